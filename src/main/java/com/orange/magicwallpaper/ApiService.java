/*
 * Retrofit interface for the wallpaper backend: each method describes one HTTP call and returns an
 * RxJava Observable of the parsed result, so no request is sent until a caller subscribes.
 * Pictures, users, categories, discoveries, orders, prices, configs and versions are each read
 * from their own resource path, and the picture list is paged by skip and limit.
 */
package com.orange.magicwallpaper;

import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.Config;
import com.orange.magicwallpaper.model.bmob.Discovery;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.Price;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.bmob.Version;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @classname: ApiService
 * @description: 壁纸服务端接口，每个接口直接返回数据本身
 */
public interface ApiService {

    /** field: viewCounts, downloadCounts or favCounts; answers the updated picture */
    @POST("pictures/{id}/increment")
    Observable<Picture> incrementField(@Path("id") String pictureId, @Query("field") String field);

    /**
     * Retrofit fills the {id} placeholder from userId and URL-encodes it.
     */
    @GET("users/{id}")
    Observable<User> getUserInfo(@Path("id") String userId);

    /**
     * The login body is sent exactly as given, so the caller builds the JSON and chooses its media
     * type.
     */
    @POST("users/login")
    Observable<User> loginUser(@Body RequestBody jsonBody);

    @GET("categories")
    Observable<List<Category>> getCategories(@Query("itemType") int itemType);

    @GET("discoveries")
    Observable<List<Discovery>> getDiscoveries();

    /** order names the field to sort by, largest first; a null categoryId is left out of the query */
    @GET("pictures")
    Observable<List<Picture>> getPictures(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order,
                                          @Query("itemType") int itemType, @Query("categoryId") String categoryId);

    /** productType "1".."4" (month, quarter, year, forever), payWay "aliPay" or "wechatPay" */
    @FormUrlEncoded
    @POST("orders")
    Observable<String> createOrder(@Field("productType") String productType, @Field("userId") String userId,
                                   @Field("payWay") String payWay);

    @GET("prices")
    Observable<Price> queryPrice();

    @GET("configs")
    Observable<List<Config>> getConfig();

    @GET("versions")
    Observable<List<Version>> getVersion();

    /**
     * Unlike getPictures, this call takes no paging, order or filter parameters.
     */
    @GET("pictures/random")
    Observable<List<Picture>> randomPicture();
}

package com.orange.magicwallpaper.http;

import android.text.TextUtils;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * @classname: RetrofitClient
 * @description: 接口客户端。服务地址取 res/values/server.xml 的 api_base_url，
 * 系统属性 api.base.url 设置时以它为准（测试把服务替身开在空闲端口上）
 */
public class RetrofitClient {
    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static RetrofitClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Scalars first: createOrder answers a plain String, everything else is JSON.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The address setting is read on every call, so a changed setting gives a client for the new
     * address instead of a stale one.
     */
    public static synchronized RetrofitClient getInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(baseUrl)) {
            // The process's Application, as SpUtils reads it, so callers need no Context.
            baseUrl = BaseApplication.getInstance().getString(R.string.api_base_url);
        }
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitClient(baseUrl);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}

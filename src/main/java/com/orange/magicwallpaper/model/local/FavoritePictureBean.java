package com.orange.magicwallpaper.model.local;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;

/**
 * @classname: FavoritePictureBean
 * @description: 收藏表
 */
@Entity(tableName = "favorite",
        indices = {@Index(value = {"object_id"}, unique = true),
                @Index(value = {"item_type", "created_at", "copyright", "is4k", "favorite_at"})})
public class FavoritePictureBean {

    // Primary key, also covered by the unique index on object_id, so favoriting the same picture
    // again hits a conflict rather than making a duplicate row; the insert call decides how that
    // conflict resolves.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "object_id")
    public String objectId;

    // Nullable here, unlike url in the download table, so a row may lack the main image URL.
    @Nullable
    @ColumnInfo(name = "url")
    public String url;

    @Nullable
    @ColumnInfo(name = "url2")
    public String url2;

    @Nullable
    @ColumnInfo(name = "url3")
    public String url3;

    @Nullable
    @ColumnInfo(name = "tg_image_url")
    public String tgImageUrl;

    @Nullable
    @ColumnInfo(name = "tg_image_url2")
    public String tgImageUrl2;

    @Nullable
    @ColumnInfo(name = "tg_image_url3")
    public String tgImageUrl3;

    @ColumnInfo(name = "category_id")
    public String categoryId;

    @ColumnInfo(name = "category_name")
    public String categoryName;

    @ColumnInfo(name = "category_title")
    public String categoryTitle;

    @ColumnInfo(name = "thumb_url")
    public String thumbUrl;

    @Nullable
    @ColumnInfo(name = "tg_thumb_url")
    public String tgThumbUrl;

    @ColumnInfo(name = "item_type")
    public int itemType;

    // Neither conversion method sets the sg_* columns, so rows built from a Picture keep them
    // null.
    @Nullable
    @ColumnInfo(name = "sg_thumb_url")
    public String sgThumbUrl;

    @Nullable
    @ColumnInfo(name = "sg_image_url")
    public String sgImageUrl;

    @Nullable
    @ColumnInfo(name = "sg_image_url2")
    public String sgImageUrl2;

    @Nullable
    @ColumnInfo(name = "sg_image_url3")
    public String sgImageUrl3;

    @ColumnInfo(name = "view_counts")
    public int viewCounts;

    @ColumnInfo(name = "fav_counts")
    public int favCounts;

    @ColumnInfo(name = "download_counts")
    public int downloadCounts;

    @Nullable
    @ColumnInfo(name = "title")
    public String title;

    // No @ColumnInfo, so the column is named desc after the field.
    @Nullable
    public String desc;

    @ColumnInfo(name = "copyright")
    public int copyright;

    @ColumnInfo(name = "size")
    public long size;

    @ColumnInfo(name = "is4k")
    public int is4k;

    @ColumnInfo(name = "limit")
    public int limit;

    @ColumnInfo(name = "is_vip")
    public int isVip;

    // No @ColumnInfo, so the column is named verify; it is not copied in either direction and
    // stays 0 after convertFromBmobPicture.
    public int verify;

    @ColumnInfo(name = "author_id")
    public String authorId;

    // The column is named authorName in camel case, unlike its snake_case neighbours, so queries
    // must use that exact spelling.
    @ColumnInfo(name = "authorName")
    public String authorName;

    @ColumnInfo(name = "author_avatar")
    public String authorAvatar;

    @ColumnInfo(name = "created_at")
    public String createdAt;

    @ColumnInfo(name = "updated_at")
    public String updatedAt;

    // Takes the time the object is created, so convertFromBmobPicture stamps the moment of
    // conversion. Room replaces it with the stored value when loading a row.
    @ColumnInfo(name = "favorite_at")
    public long favoriteAt = System.currentTimeMillis();

    // picture.author and picture.category are dereferenced first, so either being null throws
    // NullPointerException before any field is copied. Picture.duration is not kept, and verify
    // and the sg_* fields stay unset. Example: a Picture with id "b7" yields a row with objectId
    // "b7" and favoriteAt set to the current time.
    public static FavoritePictureBean convertFromBmobPicture(Picture picture) {
        FavoritePictureBean fpb = new FavoritePictureBean();
        fpb.authorAvatar = picture.author.avatar;
        fpb.authorId = picture.author.id;
        fpb.authorName = picture.author.username;

        fpb.categoryId = picture.category.id;
        fpb.categoryName = picture.category.name;
        fpb.categoryTitle = picture.category.title;

        fpb.thumbUrl = picture.thumbUrl;
        fpb.url = picture.url;
        fpb.url2 = picture.url2;
        fpb.url3 = picture.url3;
        fpb.itemType = picture.itemType;
        fpb.viewCounts = picture.viewCounts;
        fpb.favCounts = picture.favCounts;
        fpb.downloadCounts = picture.downloadCounts;

        fpb.tgThumbUrl = picture.tgThumbUrl;
        fpb.tgImageUrl = picture.tgImageUrl;
        fpb.tgImageUrl2 = picture.tgImageUrl2;
        fpb.tgImageUrl3 = picture.tgImageUrl3;

        fpb.title = picture.title;
        fpb.desc = picture.desc;
        fpb.copyright = picture.copyright;
        fpb.size = picture.size;
        fpb.is4k = picture.is4k;
        fpb.limit = picture.limit;
        fpb.isVip = picture.isVip;
        // objectId is the NOT NULL primary key, so a Picture with a null id gives a row that
        // cannot be inserted.
        fpb.objectId = picture.id;
        fpb.updatedAt = picture.updatedAt;
        fpb.createdAt = picture.createdAt;
        return fpb;
    }

    // Creates a new User carrying only id, avatar and username, and a new Category carrying only
    // id, name and title. Every other field keeps its default, so author.isVip is false and
    // category.maxCount is 0. duration and verify on the returned Picture are 0.
    public Picture convertToPicture() {
        Picture picture = new Picture();
        User author = new User();
        author.id = this.authorId;
        author.avatar = this.authorAvatar;
        author.username = this.authorName;
        picture.author = author;

        Category category = new Category();
        category.id = this.categoryId;
        category.name = this.categoryName;
        category.title = this.categoryTitle;
        picture.category = category;

        picture.thumbUrl = this.thumbUrl;
        picture.url = this.url;
        picture.url2 = this.url2;
        picture.url3 = this.url3;
        picture.itemType = this.itemType;
        picture.viewCounts = this.viewCounts;
        picture.favCounts = this.favCounts;
        picture.downloadCounts = this.downloadCounts;

        picture.tgThumbUrl = this.tgThumbUrl;
        picture.tgImageUrl = this.tgImageUrl;
        picture.tgImageUrl2 = this.tgImageUrl2;
        picture.tgImageUrl3 = this.tgImageUrl3;

        picture.title = this.title;
        picture.desc = this.desc;
        picture.copyright = this.copyright;
        picture.size = this.size;
        picture.is4k = this.is4k;
        picture.limit = this.limit;
        picture.isVip = this.isVip;
        picture.id = this.objectId;
        picture.updatedAt = this.updatedAt;
        picture.createdAt = this.createdAt;
        return picture;

    }
}

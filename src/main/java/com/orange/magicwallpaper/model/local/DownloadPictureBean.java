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
 * @classname: DownloadPictureBean
 * @description: 已下载表
 */
@Entity(tableName = "download",
        indices = {@Index(value = {"object_id"}, unique = true),
                @Index(value = {"item_type", "created_at", "copyright", "is4k", "download_at"})})
public class DownloadPictureBean {

    // Primary key, and also under the unique index on object_id, so inserting the same picture
    // twice conflicts instead of adding a second row; how the conflict resolves depends on the
    // insert call.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "object_id")
    public String objectId;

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

    // The sg_* columns are not touched by either conversion method, so they stay null after
    // convertFromBmobPicture.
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

    // Has no @ColumnInfo, so the column takes the field name, desc.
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

    // Has no @ColumnInfo, so the column is named verify; neither conversion copies it, so it stays
    // 0 after convertFromBmobPicture.
    public int verify;

    @ColumnInfo(name = "author_id")
    public String authorId;

    // The column name is camel-case authorName, unlike the snake_case columns around it, so
    // queries must use that exact name.
    @ColumnInfo(name = "authorName")
    public String authorName;

    @ColumnInfo(name = "author_avatar")
    public String authorAvatar;

    @ColumnInfo(name = "created_at")
    public String createdAt;

    @ColumnInfo(name = "updated_at")
    public String updatedAt;

    // Set when the object is constructed, so a row made by convertFromBmobPicture gets the
    // conversion time. Room assigns the stored value when it reads a row back.
    @ColumnInfo(name = "download_at")
    public long downloadAt = System.currentTimeMillis();

    // picture.author and picture.category must be non-null, because their fields are read first; a
    // null one throws NullPointerException. Picture.duration has no column and is dropped, and
    // verify and the sg_* fields are left unset. Example: a Picture with id "a1" becomes a row
    // with objectId "a1" and downloadAt equal to the current time.
    public static DownloadPictureBean convertFromBmobPicture(Picture picture) {
        DownloadPictureBean dpb = new DownloadPictureBean();
        dpb.authorAvatar = picture.author.avatar;
        dpb.authorId = picture.author.id;
        dpb.authorName = picture.author.username;

        dpb.categoryId = picture.category.id;
        dpb.categoryName = picture.category.name;
        dpb.categoryTitle = picture.category.title;

        dpb.thumbUrl = picture.thumbUrl;
        dpb.url = picture.url;
        dpb.url2 = picture.url2;
        dpb.url3 = picture.url3;
        dpb.itemType = picture.itemType;
        dpb.viewCounts = picture.viewCounts;
        dpb.favCounts = picture.favCounts;
        dpb.downloadCounts = picture.downloadCounts;

        dpb.tgThumbUrl = picture.tgThumbUrl;
        dpb.tgImageUrl = picture.tgImageUrl;
        dpb.tgImageUrl2 = picture.tgImageUrl2;
        dpb.tgImageUrl3 = picture.tgImageUrl3;

        dpb.title = picture.title;
        dpb.desc = picture.desc;
        dpb.copyright = picture.copyright;
        dpb.size = picture.size;
        dpb.is4k = picture.is4k;
        dpb.limit = picture.limit;
        dpb.isVip = picture.isVip;
        // objectId is a NOT NULL primary key, so a Picture whose id is null produces a row that
        // the insert rejects.
        dpb.objectId = picture.id;
        dpb.updatedAt = picture.updatedAt;
        dpb.createdAt = picture.createdAt;
        return dpb;
    }

    // Builds a fresh User with only id, avatar and username, and a fresh Category with only id,
    // name and title. All their other fields keep defaults, so author.isVip is false and
    // category.weight is 0. duration and verify on the returned Picture are also 0.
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

/*
 * Plain Serializable record of one wallpaper, holding its author and category objects, thumbnail
 * and image URL variants, counters, and flags stored as ints. User and Category are Serializable
 * too, so a whole Picture can be serialized as one object graph.
 */
package com.orange.magicwallpaper.model.bmob;

import java.io.Serializable;

/**
 * @classname: Picture
 * @description: wallpaper
 */
public class Picture implements Serializable {

    public String id;
    public User author;
    public Category category;
    public String thumbUrl;
    public String url;
    public String url2;
    public String url3;
    public String tgThumbUrl;
    public String tgImageUrl;
    public String tgImageUrl2;
    public String tgImageUrl3;
    public int itemType;
    public int viewCounts;
    public int favCounts;
    public int downloadCounts;
    public String title;
    public String desc;
    public int copyright;
    public long size;
    public long duration;
    public int is4k;
    public int limit;
    public int isVip;
    public int verify;
    public String createdAt;
    public String updatedAt;
}

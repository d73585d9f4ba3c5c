/*
 * Wraps one entry of a picture list, with a kind code, an id, a thumbnail, a favorite flag and an
 * untyped payload.
 */
package com.orange.magicwallpaper.model;

import java.io.Serializable;

/**
 * @classname: OrangePictureBean
 * @description: 显示图片列表数据封装类
 */
public class OrangePictureBean implements Serializable {

    /**
     * The two values used for the type field below.
     */
    public static final int ORANGE_PICTURE_TYPE_BANNER = 0;
    public static final int ORANGE_PICTURE_TYPE_NORMAL = 1;

    public int type;
    public String id;
    public String thumbUrl;
    public boolean isFavorite;
    public Object item;

    public int itemType;

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
     * result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T> T getItem() {
        return (T) item;
    }
}

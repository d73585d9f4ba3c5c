/*
 * Event object carrying a single favorite flag, set once in the constructor.
 */
package com.orange.magicwallpaper.model.eventbus;

/**
 * @classname: FavoritePictureDeleteAllEvent
 * @description: 收藏删除全部
 */
public class FavoritePictureDeleteAllEvent {
    public FavoritePictureDeleteAllEvent(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isFavorite;
}

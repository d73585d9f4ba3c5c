/*
 * Event object pairing a Picture with a favorite flag; both are public fields set in the
 * constructor.
 */
package com.orange.magicwallpaper.model.eventbus;

import com.orange.magicwallpaper.model.bmob.Picture;

/**
 * @classname: FavoritePictureEvent
 * @description: 收藏变化
 */
public class FavoritePictureEvent {
    public FavoritePictureEvent(boolean isFavorite, Picture picture) {
        this.isFavorite = isFavorite;
        this.picture = picture;
    }

    public boolean isFavorite;
    public Picture picture;

}

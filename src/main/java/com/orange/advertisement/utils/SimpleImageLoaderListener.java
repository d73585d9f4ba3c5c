/*
 * Both callbacks are empty by default; on failure AndroidUtil passes the GlideException as
 * errorMessage and null for the other two arguments.
 */
package com.orange.advertisement.utils;

import android.widget.ImageView;

/**
 * Callback of AndroidUtil.displayImageToImageView; override what you need.
 */
public class SimpleImageLoaderListener {

    public void onFailure(String imageUrl, ImageView view, Object errorMessage, String errorMessageCode, String extra) {
    }

    public void onSuccess(String imageUrl, ImageView view, Object successInfo) {
    }
}

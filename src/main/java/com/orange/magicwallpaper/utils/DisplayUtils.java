package com.orange.magicwallpaper.utils;

import android.content.res.Resources;

/**
 * 尺寸转换
 */
public final class DisplayUtils {

    private DisplayUtils() {

    }

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

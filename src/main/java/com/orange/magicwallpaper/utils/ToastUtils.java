/*
 * Shows toasts through the application-wide context from BaseApplication, so callers need no
 * Context of their own; the two methods differ only in display duration.
 */
package com.orange.magicwallpaper.utils;

import android.widget.Toast;

import com.orange.magicwallpaper.base.BaseApplication;

public final class ToastUtils {

    /**
     * Private so the class cannot be instantiated.
     */
    private ToastUtils() {

    }

    public static void showLong(CharSequence message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void showShort(CharSequence message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}

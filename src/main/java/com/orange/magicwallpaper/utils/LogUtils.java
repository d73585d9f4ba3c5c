package com.orange.magicwallpaper.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {
    private static final String TAG = "MagicWallpaper";

    private LogUtils() {

    }

    /**
     * Logs a message, or a Throwable with its stack trace, at error level.
     */
    public static void e(Object message) {
        if (message instanceof Throwable) {
            Log.e(TAG, ((Throwable) message).getMessage(), (Throwable) message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }
}

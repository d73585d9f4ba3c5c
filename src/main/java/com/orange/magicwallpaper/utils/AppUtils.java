package com.orange.magicwallpaper.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.orange.magicwallpaper.base.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * 应用信息、文件目录与格式化
 */
public final class AppUtils {

    private AppUtils() {

    }

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * The installed version name, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A light navigation bar with dark buttons, or back to a dark one (Android 8 and later).
     */
    public static void setLightNavigationBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            activity.getWindow().setNavigationBarColor(light ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * A readable file path for a picked item: the file's own path where the system gives one,
     * else a copy of its content in the app's "picked" folder. Null when it cannot be read.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        File dir = new File(context.getFilesDir(), "picked");
        File target = new File(dir, Integer.toHexString(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null && ensureFileDirExists(dir) && FileUtils.copy(in, target)) {
                return target.getAbsolutePath();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Bytes as megabytes, e.g. "12.34MB".
     */
    public static String getFileSizeByMB(long size) {
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    /**
     * Bytes in the largest fitting unit, e.g. "512B", "3.4KB", "12.5MB", "1.02GB".
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour up.
     */
    public static String getDuration(long duration) {
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The folder the picture wallpaper's layers are kept in.
     */
    public static File getWallpaperDir(Context context) {
        File dir = new File(context.getFilesDir(), "wallpaper");
        ensureFileDirExists(dir);
        return dir;
    }

    /**
     * The folder the video wallpaper is kept in.
     */
    public static File getVideoDir(Context context) {
        File dir = new File(context.getFilesDir(), "video");
        ensureFileDirExists(dir);
        return dir;
    }

    /**
     * Makes the folder when it is missing. True when it exists afterwards.
     */
    public static boolean ensureFileDirExists(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}

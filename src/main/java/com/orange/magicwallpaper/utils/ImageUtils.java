package com.orange.magicwallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存与处理
 */
public final class ImageUtils {

    private ImageUtils() {

    }

    /**
     * Copies a picture (or a video) into the shared Pictures (Movies) folder under dirName and
     * has the media scanner add it to the gallery. Null when the copy fails.
     */
    public static Uri saveFileToSDCardGallery(Context context, File file, String fileName, String dirName, boolean isVideo) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), dirName);
        File target = new File(dir, fileName);
        if (!FileUtils.copy(file, target)) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        return Uri.fromFile(target);
    }

    /**
     * Writes the bitmap to file as a JPEG. False when it cannot be written.
     */
    public static boolean saveImage(Context context, File file, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The picture fitted to the whole screen: scaled to cover it and cropped around the centre.
     */
    public static Bitmap createMagicWallpaperBitmap(Context context, Bitmap source) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}

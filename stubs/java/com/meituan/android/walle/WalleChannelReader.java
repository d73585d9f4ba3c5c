package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.util.zip.ZipFile;

/**
 * Stand-in for Walle (com.meituan.android.walle), the channel reader: the channel is read from
 * the installed APK, whose zip comment holds it as JSON, e.g. {"channel":"huawei"}.
 */
public class WalleChannelReader {

    /** The channel written into the installed APK, or null when it has none. */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            if (comment == null || comment.isEmpty()) {
                return null;
            }
            return new JSONObject(comment).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }
}

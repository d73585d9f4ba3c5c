/*
 * handleJump reads the type once and branches on it. A fragment link becomes a Bundle whose value
 * types are guessed from their text and goes to LoginHelper.startContainerFragment. A preview link
 * is parsed by Gson into a Picture and wrapped in an OrangePictureBean extra for PreviewActivity.
 * A web link goes to LoginHelper.startWebViewActivity. An absent type, or a value matching no
 * case, opens nothing.
 */
package com.orange.magicwallpaper.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.model.JumpNativeBean;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens what a deep link's query parameters name; "type" is one of JumpNativeBean's values:
 * 0 the fragment named by "fragment" in ContainerActivity, the parameters as its arguments;
 * 1 the preview of the picture the parameters describe (Picture's field names; a link carries no
 *   author or category, so both are empty);
 * 2 the web page at "url".
 */
public class JumpHandler {

    public static void handleJump(Activity activity, JSONObject params) {
        // An absent or non-numeric type reads as -1 through optInt's default.
        switch (params.optInt("type", -1)) {
            case JumpNativeBean.TYPE_FRAGMENT:
                Bundle bundle = new Bundle();
                // Every key goes into the bundle, type and fragment included.
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = params.optString(key);
                    // Only the exact lower-case words become booleans, so "True" stays a String.
                    if ("true".equals(value) || "false".equals(value)) {
                        bundle.putBoolean(key, Boolean.parseBoolean(value));
                    } else if (value.matches("-?\\d{1,9}")) {
                        bundle.putInt(key, Integer.parseInt(value));
                    } else {
                        bundle.putString(key, value);
                    }
                }
                LoginHelper.startContainerFragment(activity, params.optString("fragment"), bundle);
                break;
            case JumpNativeBean.TYPE_PREVIEW:
                // The whole object is parsed, type included, so preview parameters must use
                // Picture's field names to be picked up.
                Picture picture = new Gson().fromJson(params.toString(), Picture.class);
                // The defaults are set only when the parsed JSON lacked these fields, so a link
                // that does carry an author keeps it.
                if (picture.author == null) {
                    picture.author = new User();
                    picture.author.username = "";
                }
                if (picture.category == null) {
                    picture.category = new Category();
                }
                OrangePictureBean pictureBean = new OrangePictureBean();
                pictureBean.itemType = picture.itemType;
                pictureBean.item = picture;
                pictureBean.thumbUrl = AppConfig.getInstance().getThumbUrl(picture);
                pictureBean.id = picture.id;
                Intent intent = new Intent(activity, PreviewActivity.class);
                // The bean travels as an Intent extra, so it has to be Serializable or Parcelable.
                intent.putExtra(PreviewActivity.PICTURE_MODEL, pictureBean);
                activity.startActivity(intent);
                break;
            case JumpNativeBean.TYPE_WEB:
                LoginHelper.startWebViewActivity(activity, params.optString("url"));
                break;
        }
    }
}

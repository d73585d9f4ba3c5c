// Stand-in for Umeng share's UMShareAPI (com.umeng.umsdk:share-core), which no registry here
// serves. Written from the app's callers. QQ and WeChat sign-in are services not rebuilt here:
// the profile is a plain local one, kept on this device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final long TOKEN_LIFETIME_S = 90L * 24 * 60 * 60;
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * The app's config asks to sign in on every profile request, which is all this stand-in does.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * True when the platform's app is installed on this device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Signs in and reports the profile: "openid" (fixed for this device and platform),
     * a new "access_token" with "expires_in" (seconds), "name", "iconurl" and "gender". WeChat
     * sign-in needs the WeChat app: without it the listener hears onError.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == SHARE_MEDIA.WEIXIN && !isInstall(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("WeChat is not installed"));
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize_signin", Context.MODE_PRIVATE);
        String key = platform.name();
        String openId = prefs.getString(key + ".openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(key + ".openid", openId).apply();
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("expires_in", String.valueOf(TOKEN_LIFETIME_S));
        data.put("name", (platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "QQ用户") + openId.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /**
     * Results of the platform apps' screens. Share and sign-in finish without one here, so there
     * is nothing to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

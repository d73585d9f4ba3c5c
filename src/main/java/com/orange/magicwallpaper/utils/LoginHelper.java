/*
 * Each method builds an explicit Intent and starts it from the given Context. WebViewActivity is
 * given its page under "url". ContainerActivity is given a fragment's canonical class name under
 * "fragment" and, when present, its arguments under "bundle".
 */
package com.orange.magicwallpaper.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orange.magicwallpaper.base.ContainerActivity;
import com.orange.magicwallpaper.ui.activity.LoginActivity;
import com.orange.magicwallpaper.ui.activity.WebViewActivity;
import com.orange.magicwallpaper.ui.fragment.WallpaperProblemFragment;

/**
 * Starts the login screen, a web page, and fragments hosted in ContainerActivity.
 */
public class LoginHelper {

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The key must stay "url", the name WebViewActivity.initData reads.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWallPaperProblemFragment(Context context) {
        startContainerFragment(context, WallpaperProblemFragment.class.getCanonicalName(), null);
    }

    public static void startContainerFragment(Context context, String canonicalName, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("fragment", canonicalName);
        // A null bundle leaves the extra out entirely, as startWallPaperProblemFragment does.
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }
}

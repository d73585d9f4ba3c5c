package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.*): SDK start-up.
 */
public class TTAdSdk {
    private static TTAdManager sAdManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        sAdManager = new TTAdManager(config);
        return sAdManager;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}

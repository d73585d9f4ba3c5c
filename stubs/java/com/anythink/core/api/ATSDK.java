package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink.*): SDK start-up, which only keeps the app id and key.
 */
public class ATSDK {
    private static String sAppId;
    private static String sAppKey;

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }
}

package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink.*): SDK start-up, which has nothing
 * to set up here.
 */
public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }
}

/*
 * Initializes the GDTAdSdk at most once per process, guarded by a static flag, before each handler
 * here builds an ad.
 */
package com.orange.advertisement.tengxun;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class TengXunAdManager {

    /**
     * Set only after GDTAdSdk.init returns, so a call that throws leaves it false and the next
     * init retries.
     */
    private static boolean init = false;

    public static void init(Context context, String appId) {
        if (!init) {
            GDTAdSdk.init(context, appId);
            init = true;
        }
    }
}

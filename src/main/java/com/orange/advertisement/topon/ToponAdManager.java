/*
 * Initializes ATSDK once per process; a static flag turns every later call into a no-op, whatever
 * ids it passes.
 */
package com.orange.advertisement.topon;

import android.content.Context;

import com.anythink.core.api.ATSDK;

public class ToponAdManager {

    private static boolean init = false;

    public static void init(Context context, String appId, String appKey) {
        if (!init) {
            ATSDK.init(context, appId, appKey);
            init = true;
        }
    }
}

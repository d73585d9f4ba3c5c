/*
 * Bundles the hosting activity and the ad container view with a mutable occasion string, which the
 * constructor leaves null for callers to set later.
 */
package com.orange.advertisement.core.config;

import android.app.Activity;

import com.orange.advertisement.core.view.AdvertisementFrameLayout;

public class AdContext implements Cloneable {

    public Activity activity;
    public AdvertisementFrameLayout containerView;

    public String occasion;

    /**
     * occasion is left null.
     */
    public AdContext(Activity act, AdvertisementFrameLayout container) {
        activity = act;
        containerView = container;
    }
}

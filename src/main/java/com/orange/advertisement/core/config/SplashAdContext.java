/*
 * Extends the base ad context with skipViewShadow, a view kept alongside the activity and ad
 * parent layout that are passed to AdContext.
 */
package com.orange.advertisement.core.config;

import android.app.Activity;
import android.view.View;

import com.orange.advertisement.core.view.AdvertisementFrameLayout;

/**
 * 含有开屏广告所需参数的 Context
 */
public class SplashAdContext extends AdContext {

  public View skipViewShadow;

  public SplashAdContext(Activity activity,
                         AdvertisementFrameLayout adViewParentLayout,
                         View skipViewShadow
                        ) {
    super(activity, adViewParentLayout);
    this.skipViewShadow = skipViewShadow;
  }
}

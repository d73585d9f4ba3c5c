/*
 * Callbacks AdManager forwards to callers when an ad is clicked, fails or is shown, each naming
 * the app position and ad config.
 */
package com.orange.advertisement.core;

import android.view.View;

import com.orange.advertisement.core.config.AdPosition;

public interface IAdListener
{
   void onAdClick(String appPositionName, AdPosition adPositionConfig, View clickedView);

   void onAdError(String appPositionName, String errCode, String errMessage,
                  AdPosition adPositionConfig);

   void onAdShow(String appPositionName, AdPosition adPositionConfig, View showingView);
}

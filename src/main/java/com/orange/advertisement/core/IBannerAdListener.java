/*
 * Adds a callback for when the banner at an app position is closed.
 */
package com.orange.advertisement.core;

public interface IBannerAdListener extends IAdListener
{
   void onBannerClose(String appPositionName);
}

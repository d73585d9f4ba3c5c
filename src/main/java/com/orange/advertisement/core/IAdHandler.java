/*
 * Platform ad contract: load fetches up to maxCounts ads for a listener, then show renders one
 * into a container.
 */
package com.orange.advertisement.core;

import android.view.ViewGroup;

public interface IAdHandler
{
   void load(String appPositionName, int maxCounts, IAdLoadListener adLoadListener, IAdListener adListener);

   void show(String appPositionName, Object advertisement, ViewGroup container, IAdListener adListener);
}

/*
 * Reports a load result to AdManager: the loaded ads with the handler that shows them, or an error
 * code and message.
 */
package com.orange.advertisement.core;

import com.orange.advertisement.core.config.AdPosition;

import java.util.Collection;

public interface IAdLoadListener
{
   void onAdLoad(Collection advertisementDataList, AdPosition config, IAdHandler handler);

   void onAdLoadError(String errCode, String errMessage, AdPosition adPositionConfig);
}

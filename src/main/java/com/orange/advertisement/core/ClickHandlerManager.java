/*
 * Opens an Orange ad's target URL when it is clicked, using the embedded or the system browser as
 * its openWith value asks.
 */
package com.orange.advertisement.core;

import android.content.Context;
import android.text.TextUtils;

import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.utils.AndroidUtil;

public class ClickHandlerManager
{
   private void handleUrlOpen(String url, String openWith, Context context)
   {
      // URLs starting with "magicwallpaper" always go to the system browser, whatever openWith
      // says.
      if (!TextUtils.isEmpty(url) && url.startsWith("magicwallpaper"))
      {
         AndroidUtil.openUrlWithSystemBrowser(url, context);
         return;
      }

      if ("embed-browser".equals(openWith))
      {
         AndroidUtil.openUrlWithEmbedBrowser(url, context);
      } else if ("system-browser".equals(openWith))
      {
         AndroidUtil.openUrlWithSystemBrowser(url, context);
      } else
      {
         AndroidUtil.openUrlWithSystemBrowser(url, context);
      }
   }

   public void handleOrangeAdPositionClick(OrangeAdPosition orangeAdPosition, Context context)
   {
      if (orangeAdPosition == null || context == null)
      {
         return;
      }
      handleUrlOpen(orangeAdPosition.targetUrl, orangeAdPosition.openWith, context);
   }
}

/*
 * Initialises the ad SDK on first use and then hands out one shared manager for every later
 * request. It also has two static helpers that put either a configured size or a fallback size on
 * an AdSlot builder. Handlers call getInstance with the activity and app id before each request.
 * The first call runs setupInstance, which builds the SDK config, initialises the SDK and only
 * then creates the singleton, whose constructor fetches the SDK's TTAdManager. Later calls return
 * the same instance and ignore their arguments, so the app id from the first call is the one the
 * SDK keeps.
 */
package com.orange.advertisement.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.orange.advertisement.R;
import com.orange.advertisement.core.config.AdPosition;

public class ToutiaoAdManager {

    private TTAdManager mTTAdManager;

    /**
     * Null until the first getInstance call, and set only in setupInstance.
     */
    private static ToutiaoAdManager sInstance;

    /**
     * 设置当前对象的广告位置（宽度、高度）
     */
    public static void setBuilderSize(AdSlot.Builder builder, AdPosition adPositionConfig, int defaultWidth, int defaultHeight) {
        // A configured loadingSize always wins over the defaults. For example, the video handlers
        // pass 1080x1920, which is used only when the position has no loadingSize. This sets the
        // image accepted size.
        if(adPositionConfig.loadingSize != null) {
            builder.setImageAcceptedSize(adPositionConfig.loadingSize.width, adPositionConfig.loadingSize.height);
        } else {
            builder.setImageAcceptedSize(defaultWidth, defaultHeight);
        }
    }

    /**
     * 设置当前对象的广告位置（宽度、高度）
     */
    public static void setModelBuilderSize(AdSlot.Builder builder, AdPosition adPositionConfig, int defaultWidth, int defaultHeight) {
        // Same choice as setBuilderSize, but it sets the express view accepted size that
        // template-rendered ads (banner, feed, interstitial) use.
        if(adPositionConfig.loadingSize != null) {
            builder.setExpressViewAcceptedSize(adPositionConfig.loadingSize.width, adPositionConfig.loadingSize.height);
        } else {
            builder.setExpressViewAcceptedSize(defaultWidth, defaultHeight);
        }
    }

    public static ToutiaoAdManager getInstance(Context context, String appId) {
        if(sInstance == null) {
            setupInstance(context, appId);
        }
        return sInstance;
    }

    private static void setupInstance(Context context, String appId) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
        // The SDK must be initialised before the constructor calls TTAdSdk.getAdManager, so the
        // singleton is created only after init.
        TTAdSdk.init(context, config);
        sInstance = new ToutiaoAdManager();
    }

    private ToutiaoAdManager() {
        // The manager is fetched once and reused by every handler that reaches it through
        // getTTAdManager.
        mTTAdManager = TTAdSdk.getAdManager();
    }

    public TTAdManager getTTAdManager() {
        return mTTAdManager;
    }
}

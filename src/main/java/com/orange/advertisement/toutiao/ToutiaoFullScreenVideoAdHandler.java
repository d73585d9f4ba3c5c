/*
 * Loads one full-screen video ad and plays it over the context activity. load builds a slot with a
 * fixed orientation value and an image size from loadingSize or 1080x1920. It wraps the loaded
 * TTFullScreenVideoAd in a one-element list for the load listener. show expects that single ad
 * object and attaches an interaction listener that forwards the first show, each bar click and the
 * close to the IAdListener. Only after that does it start playback, so no early callback can be
 * missed.
 */
package com.orange.advertisement.toutiao;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IFullScreenAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoFullScreenVideoAdHandler extends AbstractAdHandler {

    public ToutiaoFullScreenVideoAdHandler(AdPosition adPosition, AdContext adContext) {
        super(adPosition, adContext);
    }

    @Override
    public void load(final String appPositionName, int count, final IAdLoadListener adLoadListener, final IAdListener adListener) {
        // Any count other than 1 throws before a request is made.
        if(count != 1) {
            throw new RuntimeException("Toutiao banner ad can not load more than 1 ad a time");
        }
        //创建全屏视频广告请求参数AdSlot
        AdSlot.Builder builder = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setCodeId(mAdPositionConfig.positionId)
                .setOrientation(1);
        // Video slots use the image accepted size, not the express view size used by the template
        // handlers.
        ToutiaoAdManager.setBuilderSize(builder, mAdPositionConfig, 1080, 1920);
        AdSlot adSlot = builder.build();
        ToutiaoAdManager.getInstance(mAdContext.activity, mAdPositionConfig.appId).getTTAdManager().createAdNative(mAdContext.activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError(Integer.toString(code), message, mAdPositionConfig);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A null ad is reported as error 9999 through onError, so listeners see a single
                // failure path.
                if(ad == null) {
                    onError(9999, "Returning null on ToutiaoFullScreenVideoAdHandler.onFullScreenVideoAdLoad");
                } else {
                    if(adLoadListener != null) {
                        List<Object> objects = new ArrayList<>(1);
                        objects.add(ad);
                        adLoadListener.onAdLoad(objects, mAdPositionConfig, ToutiaoFullScreenVideoAdHandler.this);
                    }
                }
            }

            // Both cache callbacks are ignored. The ad is reported as soon as it loads, whether or
            // not its video has been cached.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    @Override
    public void show(final String appPositionName, final Object ad, ViewGroup container, final IAdListener adListener) {
        // ad is the single TTFullScreenVideoAd element that load placed in the list.
        TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd)ad;
        //在获取到广告后展示
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            // Belongs to this one listener, so the IAdListener's onAdShow fires at most once per
            // show call, however often the SDK calls back.
            boolean isShowCalled = false;

            @Override
            public void onAdShow() {
                if (!isShowCalled) {
                    // The view is null because the SDK presents the video itself.
                    adListener.onAdShow(appPositionName, mAdPositionConfig, null);
                    isShowCalled = true;
                }
            }

            @Override
            public void onAdVideoBarClick() {
                adListener.onAdClick(appPositionName, mAdPositionConfig, null);
            }

            @Override
            public void onAdClose() {
                // Only listeners that implement IFullScreenAdListener are told about the close.
                if(adListener instanceof IFullScreenAdListener) {
                    ((IFullScreenAdListener)adListener).onAdClose(appPositionName);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }

        });
        // Playback starts only after the listener is attached, so the first show and any click are
        // delivered.
        ttFullScreenVideoAd.showFullScreenVideoAd(mAdContext.activity);
    }
}

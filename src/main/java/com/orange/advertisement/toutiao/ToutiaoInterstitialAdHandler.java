/*
 * Loads and displays one express interstitial ad. load requests exactly one ad, sized from
 * loadingSize or 300x450, and passes the SDK list to the load listener. show takes one
 * TTNativeExpressAd, registers an interaction listener and then calls render. The SDK reports the
 * render result to that listener, and only onRenderSuccess actually pops the interstitial up over
 * the context activity. Show and click events reach the IAdListener with a null view, and render
 * failures become onAdError.
 */
package com.orange.advertisement.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;

import java.util.List;

public class ToutiaoInterstitialAdHandler extends AbstractAdHandler {

    public ToutiaoInterstitialAdHandler(AdPosition adPosition, AdContext adContext) {
        super(adPosition, adContext);
    }

    @Override
    public void load(final String appPositionName, int count, final IAdLoadListener adLoadListener, final IAdListener adListener) {
        if(count != 1) {
            // Any count other than 1 throws instead of loading a single ad.
            throw new RuntimeException("Toutiao interstitial ad can not load more than 1 ad a time");
        }
        //创建插屏广告请求参数AdSlot
        AdSlot.Builder builder = new AdSlot.Builder()
                //支持深链
                .setSupportDeepLink(true)
                //重要：请填写正确的广告代码位ID
                .setCodeId(mAdPositionConfig.positionId)
                .setAdCount(1);
        // The express view size comes from loadingSize, or 300x450 when none is configured.
        ToutiaoAdManager.setModelBuilderSize(builder, mAdPositionConfig, 300, 450);
        AdSlot adSlot = builder.build();
        //请求广告，调用个性化插屏广告异步请求接口
        ToutiaoAdManager.getInstance(mAdContext.activity, mAdPositionConfig.appId).getTTAdManager().createAdNative(mAdContext.activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError(Integer.toString(code), message, mAdPositionConfig);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Null or empty becomes error 9999. Otherwise the SDK list is passed as is, and
                // show() casts its ad argument to a single TTNativeExpressAd.
                if(ads == null || ads.isEmpty()) {
                    onError(9999, "Returning null on ToutiaoFullScreenVideoAdHandler.onFullScreenVideoAdLoad");
                } else {
                    if(adLoadListener != null) {
                        adLoadListener.onAdLoad(ads, mAdPositionConfig, ToutiaoInterstitialAdHandler.this);
                    }
                }
            }
        });
    }

    @Override
    public void show(final String appPositionName, final Object ad, ViewGroup container, final IAdListener adListener) {
        // The same ad reference is captured by the listener, so onRenderSuccess shows exactly the
        // ad that was rendered.
        TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd)ad;
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            // Per-show guard so onAdShow is forwarded once. It is set only when a listener exists,
            // so with a null listener it stays false, with nothing to notify anyway.
            boolean isShowCalled = false;

            // Dismissal is not forwarded, so callers get no close event from this handler.
            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, int type) {
                if(adListener != null) {
                    // Clicks carry a null view even though the SDK supplies one.
                    adListener.onAdClick(appPositionName, mAdPositionConfig, null);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (!isShowCalled) {
                    if(adListener != null) {
                        adListener.onAdShow(appPositionName, mAdPositionConfig, null);
                        isShowCalled = true;
                    }
                }

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if(adListener != null) {
                    // Because load already succeeded, a render failure is reported as an ad error
                    // with the SDK code as a string, not as a load error.
                    adListener.onAdError(appPositionName, Integer.toString(code), msg, mAdPositionConfig);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The ad is shown only after rendering succeeds; a failed render shows nothing and
                // is reported as an error.
                ttNativeExpressAd.showInteractionExpressAd(mAdContext.activity);
            }
        });
        //调用render方法后才可以展示插屏广告
        ttNativeExpressAd.render();
    }
}

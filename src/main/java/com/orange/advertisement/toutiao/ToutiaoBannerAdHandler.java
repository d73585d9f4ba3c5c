/*
 * Loads and shows a single express banner ad. load builds an AdSlot for exactly one ad, sized from
 * the position's loadingSize or 320x50, and requests it asynchronously. It reports back through
 * IAdLoadListener with a one-element list whose only element is the SDK's own list of ads. show
 * expects that inner list, takes its first ad, puts the express view into the container, renders
 * it, and wires click and dislike callbacks to the IAdListener. Choosing a dislike reason clears
 * the context's container view and, for banner listeners, reports a close.
 */
package com.orange.advertisement.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IBannerAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoBannerAdHandler extends AbstractAdHandler {

    public ToutiaoBannerAdHandler(AdPosition adPosition, AdContext adContext) {
        super(adPosition, adContext);
    }

    @Override
    public void load(final String appPositionName, int count, final IAdLoadListener adLoadListener, final IAdListener adListener) {
        // Any count other than 1 throws at once instead of quietly loading a single ad.
        if(count != 1) {
            throw new RuntimeException("Toutiao banner ad can not load more than 1 ad a time");
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                //支持深链
                .setSupportDeepLink(true)
                //重要：请填写正确的广告代码位ID
                .setCodeId(mAdPositionConfig.positionId)
                .setAdCount(1);
        ToutiaoAdManager.setModelBuilderSize(builder, mAdPositionConfig, 320, 50);
        AdSlot adSlot = builder.build();
        //requests ad from TT Express SDK.
        try {
            // Fetching the manager and ad native inside the try turns a failure here, such as SDK
            // setup throwing, into load error 9999. Callbacks that arrive later from the SDK are
            // outside this try.
            TTAdManager adManager = ToutiaoAdManager.getInstance(mAdContext.activity, mAdPositionConfig.appId).getTTAdManager();
            TTAdNative ttAdNative = adManager.createAdNative(mAdContext.activity);
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    // The SDK's int code is passed on as a string. With no load listener, the
                    // error is dropped.
                    if (adLoadListener != null) {
                        adLoadListener.onAdLoadError(Integer.toString(code), message, mAdPositionConfig);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is turned into a load error with code 9999.
                    if(ads == null || ads.isEmpty()) {
                        onError(9999, "Returning null on onBannerAdLoad");
                        return;
                    }
                    if(adLoadListener != null) {
                        // The whole SDK list is added as a single element, so the load listener
                        // sees one ad object, which show later casts back to a List.
                        List<Object> objects = new ArrayList<>(1);
                        objects.add(ads);
                        adLoadListener.onAdLoad(objects, mAdPositionConfig, ToutiaoBannerAdHandler.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(adLoadListener != null) {
                adLoadListener.onAdLoadError("9999", "初始化头条Banner错误", mAdPositionConfig);
            }
        }
    }

    @Override
    public void show(final String appPositionName, final Object ad, ViewGroup container, final IAdListener adListener) {
        // ad must be the list built in load. Only index 0 is used, so any further ads are ignored
        // and an empty list throws.
        List<TTNativeExpressAd> ads = (List<TTNativeExpressAd>) ad;
        TTNativeExpressAd ttNativeExpressAd = ads.get(0);
        final View adView = ttNativeExpressAd.getExpressAdView();
        // Show is reported here, before rendering, together with the express view. The SDK's own
        // onAdShow callback below is left empty.
        adListener.onAdShow(appPositionName, mAdPositionConfig, adView);
        AndroidUtil.cleanupViews(container, adView);
        ttNativeExpressAd.render();
        // MATCH_PARENT in both directions makes the view fill the container whatever size was
        // requested in load.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Clicks are forwarded with the view the SDK reports.
                adListener.onAdClick(appPositionName, mAdPositionConfig, view);
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
        // The dislike dialog is tied to the context activity, not to the container passed in.
        ttNativeExpressAd.setDislikeCallback(mAdContext.activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // This clears mAdContext.containerView, not the container argument of show, so the
                // banner disappears only if they are the same view.
                mAdContext.containerView.removeAllViews();
                // Only listeners that also implement IBannerAdListener hear about the close. A
                // plain IAdListener gets no event.
                if(adListener instanceof IBannerAdListener) {
                    ((IBannerAdListener)adListener).onBannerClose(appPositionName);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}

/*
 * Adapts a splash ad from the ad SDK to the shared handler flow. load does no network work and
 * only hands the caller a single placeholder entry. show builds an ad slot from the position
 * config, requests the splash ad, attaches its view to the context's containerView and forwards
 * error, timeout, show and click events to the listener. Callers are expected to call load with a
 * limit of one, then call show for the placeholder it returned.
 */
package com.orange.advertisement.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoSplashAdHandler extends AbstractAdHandler {

    public ToutiaoSplashAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }

    @Override
    public void load(final String appAdPositionName, int limit, IAdLoadListener adLoadListener, final IAdListener adListener) {
        // Only one splash ad per call is supported. Any other limit, including zero, fails at once
        // with an unchecked exception and never reaches either listener.
        if (limit != 1) {
            throw new RuntimeException("Toutiao splash ad can only load one ad each time");
        }
        if (adLoadListener != null) {
            // The list holds one fixed marker rather than ad data. The real request is deferred
            // until show, so the load listener gets a size-one result synchronously, before
            // anything is fetched.
            final List<String> rst = new ArrayList<>(1);
            rst.add("toutiao-splash");
            adLoadListener.onAdLoad(rst, mAdPositionConfig, ToutiaoSplashAdHandler.this);
        }
    }

    @Override
    public void show(final String appAdPositionName, Object data, ViewGroup container, final IAdListener adListener) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdPositionConfig.positionId)
                .setSupportDeepLink(true);

        ToutiaoAdManager.setBuilderSize(builder, mAdPositionConfig, 1080, 1920);

        AdSlot adSlot = builder.build();

        // The SDK manager comes from the shared ToutiaoAdManager keyed by the position's app id. A
        // new native loader is created from the context's activity on every show call.
        TTAdManager ttAdManager = ToutiaoAdManager.getInstance(mAdContext.activity, mAdPositionConfig.appId).getTTAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(mAdContext.activity);

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adListener != null) {
                    adListener.onAdError(appAdPositionName, Integer.toString(code), message, mAdPositionConfig);
                }
            }

            @Override
            public void onTimeout() {
                if (adListener != null) {
                    // Timeouts go through the same onAdError path as SDK errors, reported with the
                    // fixed code string and message shown here.
                    adListener.onAdError(appAdPositionName, "9999", "onTimeout", mAdPositionConfig);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad ends the flow quietly, and neither onAdShow nor onAdError is sent for
                // this request.
                if (ttSplashAd == null) {
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // The view goes into the context's containerView, not the container parameter.
                // onAdShow below fires only after the view is attached.
                mAdContext.containerView.addView(view);
                ttSplashAd.setNotAllowSdkCountdown();

                if (adListener != null) {
                    adListener.onAdShow(appAdPositionName, mAdPositionConfig, view);
                }

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClick(appAdPositionName, mAdPositionConfig, view);
                        }
                    }

                    // The SDK's own show, skip and time-over callbacks do nothing. Show is
                    // reported once, above, when the view is attached, and skip or countdown end
                    // are not forwarded.
                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {

                    }

                    @Override
                    public void onAdTimeOver() {

                    }
                });
            }
        }, 3500);
    }
}

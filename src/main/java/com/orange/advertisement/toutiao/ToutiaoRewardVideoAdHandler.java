/*
 * Loads one rewarded video ad and plays it, forwarding show, click, close and reward verification
 * to the IAdListener. load fixes the reward at 1 "score" with an empty user id and a fixed
 * orientation value. It sizes the slot from loadingSize or 1080x1920 and wraps the loaded
 * TTRewardVideoAd in a one-element list. show expects that ad, registers the interaction listener
 * first and then starts playback on the context activity. Close and reward events reach only
 * listeners that implement the matching sub-interfaces.
 */
package com.orange.advertisement.toutiao;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IFullScreenAdListener;
import com.orange.advertisement.core.IRewardAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoRewardVideoAdHandler extends AbstractAdHandler {

    public ToutiaoRewardVideoAdHandler(AdPosition adPosition, AdContext adContext) {
        super(adPosition, adContext);
    }

    @Override
    public void load(final String appPositionName, int count, final IAdLoadListener adLoadListener, final IAdListener adListener) {
        if(count != 1) {
            // Any count other than 1 throws before a request is made.
            throw new RuntimeException("Toutiao banner ad can not load more than 1 ad a time");
        }
        //创建激励视频广告请求参数AdSlot
        AdSlot.Builder builder = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setCodeId(mAdPositionConfig.positionId)
                .setRewardAmount(1)  //奖励的数量
                .setRewardName("score")
                .setOrientation(1) //设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                .setUserID(""); //用户id,必传参数不能为null
        // Like the full-screen handler, the image accepted size is used, with 1080x1920 when no
        // loadingSize is configured.
        ToutiaoAdManager.setBuilderSize(builder, mAdPositionConfig, 1080, 1920);
        AdSlot adSlot = builder.build();
        ToutiaoAdManager.getInstance(mAdContext.activity, mAdPositionConfig.appId).getTTAdManager().createAdNative(mAdContext.activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError(Integer.toString(code), message, mAdPositionConfig);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad becomes error 9999 through onError, so the load listener gets one
                // error callback either way.
                if(ad == null) {
                    onError(9999, "Returning null on onBannerAdLoad");
                } else {
                    if(adLoadListener != null) {
                        List<Object> objects = new ArrayList<>(1);
                        objects.add(ad);
                        adLoadListener.onAdLoad(objects, mAdPositionConfig, ToutiaoRewardVideoAdHandler.this);
                    }
                }
            }

            // Both cache callbacks are ignored. The ad is handed on as soon as it loads.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {

            }

        });
    }

    @Override
    public void show(final String appPositionName, final Object ad, ViewGroup container, final IAdListener adListener) {
        // ad is the single TTRewardVideoAd element that load placed in the list.
        TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd)ad;
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            // Per-show guard so the IAdListener's onAdShow fires at most once, however often the
            // SDK reports a show.
            boolean isShowCalled = false;

            @Override
            public void onAdShow() {
                if (!isShowCalled) {
                    adListener.onAdShow(appPositionName, mAdPositionConfig, null);
                    isShowCalled = true;
                }
            }

            @Override
            public void onAdVideoBarClick() {
                // A tap on the video bar is forwarded as an ordinary click with a null view.
                adListener.onAdClick(appPositionName, mAdPositionConfig, null);
            }

            @Override
            public void onAdClose() {
                // Only IFullScreenAdListener implementations receive the close.
                if(adListener instanceof IFullScreenAdListener) {
                    ((IFullScreenAdListener)adListener).onAdClose(appPositionName);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int error, String errorMsg) {
                // The reward result is passed on as the SDK reports it: the verify flag, amount
                // and name. The SDK's error code and message are not forwarded, and the last
                // argument is always null. Only IRewardAdListener implementations are called.
                if(adListener instanceof IRewardAdListener) {
                    ((IRewardAdListener)adListener).onAdReward(appPositionName, rewardVerify, rewardAmount, rewardName, null);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });

        // The listener is attached before playback so the first show, click and reward callbacks
        // are not missed.
        ttRewardVideoAd.showRewardVideoAd(mAdContext.activity);
    }
}

/*
 * Loads one reward video through the GDT SDK and plays it on request. load() initializes the SDK
 * and requests the video. When the SDK reports it loaded, the RewardVideoAD object itself goes to
 * the load listener. show() plays the ad kept from the latest load() unless it has already been
 * shown. Show, click and close callbacks go to the IAdListener passed to load(); errors go to the
 * load listener.
 */
package com.orange.advertisement.tengxun;

import android.view.ViewGroup;

import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IFullScreenAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TengXunRewardVideoAdHandler extends AbstractAdHandler {

    /**
     * Holds the ad from the most recent load(); show() acts on this field, not on its adObject
     * argument.
     */
    private RewardVideoAD rewardVideoAD;

    public TengXunRewardVideoAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }
    @Override
    public void load(final String appPositionName, final int count, final IAdLoadListener loaderLoadListener, final IAdListener adListener) {
        // The one rewardVideoAD field can hold only one video, so any count other than 1 is
        // rejected.
        if (count != 1) {
            throw new RuntimeException("Tengxun banner ad can not load more than 1 ad a time");
        }
        TengXunAdManager.init(mAdContext.activity, mAdPositionConfig.appId);

        // The listener reads rewardVideoAD, which is assigned before any callback can deliver the
        // loaded ad.
        rewardVideoAD = new RewardVideoAD(mAdContext.activity, mAdPositionConfig.positionId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (loaderLoadListener != null) {
                    // The list holds the SDK ad object itself as the single loaded item.
                    List<Object> objects = new ArrayList<>(1);
                    objects.add(rewardVideoAD);
                    loaderLoadListener.onAdLoad(objects, mAdPositionConfig, TengXunRewardVideoAdHandler.this);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

                // Show and click events use the listener given to load(), with no view attached.
                adListener.onAdShow(appPositionName, mAdPositionConfig, null);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {

            }

            @Override
            public void onADClick() {

                adListener.onAdClick(appPositionName, mAdPositionConfig, null);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                // Close is reported only when that listener is an IFullScreenAdListener.
                if (adListener instanceof IFullScreenAdListener) {
                    ((IFullScreenAdListener)adListener).onAdClose(appPositionName);
                }
            }

            @Override
            public void onError(AdError adError) {
                if (loaderLoadListener != null) {
                    // SDK errors are reported as load errors, even when they happen during
                    // playback.
                    loaderLoadListener.onAdLoadError(Integer.toString(adError.getErrorCode()), adError.getErrorMsg(), mAdPositionConfig);
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    @Override
    public void show(String appPositionName, Object adObject, ViewGroup viewGroup, IAdListener adListener) {
        // hasShown() prevents a second showAD() on the same loaded ad; calling show() again is
        // ignored.
        if (!rewardVideoAD.hasShown()) {
            rewardVideoAD.showAD();
        }
    }
}

/*
 * Loads and shows one rewarded video through ATRewardVideoAd under the AbstractAdHandler load/show
 * contract. load initializes the SDK, builds the ad object for the configured position, attaches a
 * listener that turns SDK callbacks into IAdLoadListener and IAdListener calls, and starts
 * loading. show must follow load, because it uses the ad object that load stores in
 * mRewardVideoAd. A successful load hands the ATRewardVideoAd itself to the load listener as the
 * only list item, and closing the video starts a new background load.
 */
package com.orange.advertisement.topon;

import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IFullScreenAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;

import java.util.ArrayList;
import java.util.List;

public class ToponRewardVideoAdHandler extends AbstractAdHandler {

    private ATRewardVideoAd mRewardVideoAd;

    public ToponRewardVideoAdHandler(AdPosition adPosition, AdContext adContext) {
        super(adPosition, adContext);
    }

    @Override
    public void load(String appPositionName, int adCount, final IAdLoadListener adLoadListener, final IAdListener adListener) {
        // Only a count of exactly 1 is accepted; 0 and 2 both throw.
        if (adCount != 1) { throw new RuntimeException("ToponRewardVideoAdHandler  ad can not load more than 1 ad a time"); }

        // The SDK is initialized before the ad object is built, and ToponAdManager skips repeat
        // calls, so later loads do not initialize it again.
        ToponAdManager.init(mAdContext.activity, mAdPositionConfig.appId, mAdPositionConfig.appKey);
        mRewardVideoAd = new ATRewardVideoAd(mAdContext.activity, mAdPositionConfig.positionId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The load listener is optional and is checked for null, while adListener is used
                // without a check in the playback callbacks below.
                if (adLoadListener != null) {
                    List<Object> ads = new ArrayList<>(1);
                    ads.add(mRewardVideoAd);
                    adLoadListener.onAdLoad(ads, mAdPositionConfig, ToponRewardVideoAdHandler.this);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError(adError.getCode(), adError.getDesc(), mAdPositionConfig);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // No view is passed because a rewarded video plays full screen rather than in a
                // container.
                adListener.onAdShow(appPositionName, mAdPositionConfig, null);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Only listeners that also implement IFullScreenAdListener hear about the close; a
                // plain IAdListener gets nothing here.
                if (adListener instanceof IFullScreenAdListener) {
                    ((IFullScreenAdListener) adListener).onAdClose(appPositionName);
                }
                // The listener is detached before the new load starts, so callbacks from this
                // reload no longer reach the listeners passed to load.
                mRewardVideoAd.setAdListener(null);
                mRewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                adListener.onAdClick(appPositionName, mAdPositionConfig, null);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {

            }
        });

        mRewardVideoAd.load();
    }

    @Override
    public void show(String appPositionName, Object adData, ViewGroup container, IAdListener adShowListener) {
        // If the ad is not ready, a load starts instead and nothing is shown, so the caller must
        // call show again. Playback events go to the listener given to load, not to
        // adShowListener.
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(mAdContext.activity);
        } else {
            mRewardVideoAd.load();
        }
    }
}

/*
 * Loads and displays one unified interstitial through the GDT SDK entirely within load(). load()
 * initializes the SDK, builds the ad with a default VideoOption and requests it. As soon as the
 * SDK reports the ad received, the listener shows it as a popup. Errors, clicks and close go to
 * the IAdListener given to load(), and several lifecycle callbacks only log the eCPM level.
 */
package com.orange.advertisement.tengxun;

import android.util.Log;
import android.view.ViewGroup;

import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IFullScreenAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class TengXunInterstitialAdHandler extends AbstractAdHandler {

    /**
     * Holds the ad from the latest load(); the listener callbacks read this field, so a later
     * load() replaces what they see.
     */
    private UnifiedInterstitialAD iad;

    public TengXunInterstitialAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }

    @Override
    public void load(final String appPositionName, final int count, final IAdLoadListener loaderLoadListener, final IAdListener adListener) {
        // The handler tracks a single ad in iad, so any count other than 1 is rejected.
        if (count != 1) {
            throw new RuntimeException("Tengxun interstitial ad can not load more than 1 ad a time");
        }
        TengXunAdManager.init(mAdContext.activity, mAdPositionConfig.appId);

        iad = new UnifiedInterstitialAD(mAdContext.activity, mAdPositionConfig.positionId, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (adListener != null) {
                    // Errors go to the show listener rather than the load listener, with the code
                    // turned into a string by concatenating it onto "".
                    adListener.onAdError(appPositionName, "" + adError.getErrorCode(), adError.getErrorMsg(), mAdPositionConfig);
                }
            }

            @Override
            public void onADReceive() {
                // Display happens right here once the ad arrives, so a successful load() both
                // fetches and shows the interstitial.
                iad.showAsPopupWindow();
            }

            @Override
            public void onVideoCached() {
                // These callbacks only log the current eCPM level under the "ss" tag.
                Log.d("ss", "eCPMLevel = " + iad.getECPMLevel());
            }

            @Override
            public void onADLeftApplication() {
                Log.d("ss", "eCPMLevel = " + iad.getECPMLevel());
            }

            @Override
            public void onADOpened() {
                Log.d("ss", "eCPMLevel = " + iad.getECPMLevel());
            }

            @Override
            public void onADExposure() {
                Log.d("ss", "eCPMLevel = " + iad.getECPMLevel());
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClick(appPositionName, mAdPositionConfig, null);
                }
            }

            @Override
            public void onADClosed() {
                // Only an IFullScreenAdListener hears about the close; the eCPM level is logged in
                // either case.
                if (adListener instanceof IFullScreenAdListener) {
                    ((IFullScreenAdListener)adListener).onAdClose(appPositionName);
                }
                Log.d("ss", "eCPMLevel = " + iad.getECPMLevel());
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });

        // A builder with no settings yields the SDK's default video options.
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        iad.setVideoOption(videoOption);

        // iad and its listener must be fully set up before this request, since the callbacks use
        // the field.
        iad.loadAD();
    }

    @Override
    public void show(String appPositionName, Object adObject, ViewGroup viewGroup, IAdListener adListener) {
    }
}

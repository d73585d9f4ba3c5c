package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*): an interstitial shown as a screen that says
 * it is an ad, with a close button.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD() {
        StandInAd.post(listener::onADReceive);
    }

    public void showAsPopupWindow() {
        StandInAd.showFullScreen(activity, "GDT interstitial " + posId, v -> listener.onADClicked(),
                listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    /**
     * The ad's price level; a stand-in ad has none.
     */
    public String getECPMLevel() {
        return null;
    }
}

package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink.*): a reward video shown as a screen
 * that says it is an ad; closing it ends the video and gives the reward.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Loading always succeeds on the next main-thread turn in this stub, so
        // onRewardedVideoAdFailed and onRewardedVideoAdPlayFailed are never called, while TopOn
        // reports no-fill and playback errors through them.
        StandInAd.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        final ATRewardVideoListener showListener = listener;
        final ATAdInfo info = new ATAdInfo();
        StandInAd.showFullScreen(activity, "TopOn reward video " + placementId, v -> {
            if (showListener != null) {
                showListener.onRewardedVideoAdPlayClicked(info);
            }
        }, () -> {
            if (showListener != null) {
                showListener.onRewardedVideoAdPlayEnd(info);
                showListener.onReward(info);
                showListener.onRewardedVideoAdClosed(info);
            }
        });
        if (showListener != null) {
            showListener.onRewardedVideoAdPlayStart(info);
        }
    }
}

package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.*): a full-screen video, shown as a
 * screen that says it is an ad; closing it completes the video.
 */
public class TTFullScreenVideoAd {
    private final String what;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String what) {
        this.what = what;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInAd.showFullScreen(activity, what, v -> listener.onAdVideoBarClick(), () -> {
            listener.onVideoComplete();
            listener.onAdClose();
        });
        listener.onAdShow();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}

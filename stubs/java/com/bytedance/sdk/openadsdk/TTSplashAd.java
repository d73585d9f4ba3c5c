package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.*): a splash ad, a plain view that
 * says it is an ad (tap: click, long press: skip).
 */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String what) {
        view = StandInAd.view(context, what + " · 长按跳过", v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onAdSkip();
            }
            return true;
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

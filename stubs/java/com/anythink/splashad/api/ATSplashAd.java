package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink.*): a splash ad, requested when
 * made and shown in the container as a plain view that says it is an ad (long press: skip).
 */
public class ATSplashAd {

    public ATSplashAd(Activity activity, ViewGroup container, String placementId, ATSplashAdListener listener) {
        final ATAdInfo info = new ATAdInfo();
        StandInAd.post(() -> {
            listener.onAdLoaded();
            TextView view = StandInAd.view(activity, "TopOn splash " + placementId + " · 长按跳过",
                    v -> listener.onAdClick(info));
            view.setOnLongClickListener(v -> {
                container.removeView(view);
                listener.onAdDismiss(info);
                return true;
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow(info);
        });
    }
}

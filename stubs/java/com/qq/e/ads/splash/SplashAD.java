package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*): a splash ad shown in the given container as a
 * plain view that says it is an ad; a long press skips it.
 */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandInAd.post(() -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            TextView view = StandInAd.view(context, "GDT splash " + posId + " · 长按跳过", v -> listener.onADClicked());
            view.setOnLongClickListener(v -> {
                container.removeView(view);
                listener.onADDismissed();
                return true;
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
        });
    }
}

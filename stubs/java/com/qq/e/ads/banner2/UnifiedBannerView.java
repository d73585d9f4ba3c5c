package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*): a banner that shows a plain "ad" view; a tap
 * counts as a click and a long press closes it.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.post(() -> {
            removeAllViews();
            addView(StandInAd.view(getContext(), "GDT banner " + posId + " · 长按关闭", v -> listener.onADClicked()));
            getChildAt(0).setOnLongClickListener(v -> {
                removeAllViews();
                listener.onADClosed();
                return true;
            });
            listener.onADReceive();
            listener.onADExposure();
        });
    }
}

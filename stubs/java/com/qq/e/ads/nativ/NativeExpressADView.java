package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*): one native express ad; render() fills it with
 * a plain view that says it is an ad.
 */
public class NativeExpressADView extends FrameLayout {
    private final ADSize adSize;
    private final String what;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize adSize, String what, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.what = what;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        int height = adSize.height > 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                adSize.height, getResources().getDisplayMetrics()) : LayoutParams.WRAP_CONTENT;
        addView(StandInAd.view(getContext(), what, v -> listener.onADClicked(this)),
                new LayoutParams(LayoutParams.MATCH_PARENT, height));
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }
}

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.orange.magicwallpaper.standin.StandInAd;

/**
 * Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.*): an express ad, a plain view that
 * says it is an ad (tap: click, long press: "not interested"), or as an interstitial a screen
 * with a close button.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final String what;
    private final float width;
    private final float height;
    private View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, String what, float width, float height) {
        this.context = context;
        this.what = what;
        this.width = width;
        this.height = height;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = StandInAd.view(context, what + " · 长按关闭", v -> {
                if (listener != null) {
                    listener.onAdClicked(v, 1);
                }
            });
            // A long press reports the first reason at once in this stub, while Pangle opens its
            // dislike dialog and reports what the user picks, or onCancel.
            view.setOnLongClickListener(v -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "不感兴趣", false);
                }
                return true;
            });
        }
        return view;
    }

    public void render() {
        StandInAd.post(() -> {
            if (listener != null) {
                // Rendering always succeeds and returns the requested size, so onRenderFail never
                // fires here, and banner or feed views never get onAdShow.
                listener.onRenderSuccess(getExpressAdView(), width, height);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void showInteractionExpressAd(Activity activity) {
        StandInAd.showFullScreen(activity, what, v -> listener.onAdClicked(v, 1), () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        if (listener != null) {
            listener.onAdShow(getExpressAdView(), 1);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}

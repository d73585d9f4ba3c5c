package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.orange.magicwallpaper.standin.StandInAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.*): loads each kind of ad; results
 * come back later on the main thread.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private void loadExpress(AdSlot slot, String kind, int count, NativeExpressAdListener listener) {
        // No request is made: each load succeeds on the next main-thread turn, so onError comes
        // only from a count below 1, where Pangle also reports fill and network failures.
        StandInAd.post(() -> {
            if (count < 1) {
                listener.onError(40006, "ad count must be at least 1");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeExpressAd(context, kind + " " + slot.codeId, slot.expressWidth, slot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, "Pangle banner", slot.adCount, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, "Pangle feed", slot.adCount, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, "Pangle interstitial", 1, listener);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandInAd.post(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd("Pangle full screen video " + slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StandInAd.post(() -> {
            TTRewardVideoAd ad = new TTRewardVideoAd("Pangle reward video " + slot.codeId, slot.rewardAmount, slot.rewardName);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * The timeout is ignored and onTimeout is never called in this stub, unlike Pangle, which
     * calls onTimeout when no splash arrives within that many milliseconds.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        StandInAd.post(() -> listener.onSplashAdLoad(new TTSplashAd(context, "Pangle splash " + slot.codeId)));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}

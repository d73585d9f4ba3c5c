/*
 * Shows one unified banner through the GDT SDK in two steps. load() fetches nothing and hands the
 * loader the placeholder name "tengxun-banner". show() must receive that same name back as
 * adObject, and only then initializes the SDK, builds the UnifiedBannerView, attaches it to fill
 * viewGroup and starts its load. SDK callbacks go to the IAdListener passed to show(): no-ad
 * becomes onAdError, exposure becomes onAdShow, click becomes onAdClick, and close becomes
 * onBannerClose when that listener is an IBannerAdListener.
 */
package com.orange.advertisement.tengxun;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IBannerAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.utils.AndroidUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TengXunBannerAdHandler extends AbstractAdHandler {

    public TengXunBannerAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }

    @Override
    public void load(final String appPositionName, final int count, final IAdLoadListener loaderLoadListener, final IAdListener loaderAdListener) {
        // The placeholder stands for exactly one banner, so any other count (0, 2, ...) fails at
        // once instead of reporting a wrong number of ads.
        if (count != 1) {
            throw new RuntimeException("TengXunBannderAd can only display one ad each time");
        }
        // The banner is fetched in show(); only a placeholder name is reported here.
        if (loaderLoadListener != null) {
            List<String> names = new ArrayList<>(1);
            names.add("tengxun-banner");
            loaderLoadListener.onAdLoad(names, mAdPositionConfig, TengXunBannerAdHandler.this);
        }
    }

    @Override
    public void show(final String appPositionName, final Object adObject, ViewGroup viewGroup, final IAdListener adListener) {
        // adObject must be the String that load() reported; any other type fails here with
        // ClassCastException, and a null fails on equals.
        String name = (String) adObject;
        if (!name.equals("tengxun-banner")) {
            throw new RuntimeException("Wrong name passed to TengXunBannerAdHandler " + name);
        }
        // SDK setup happens here rather than in load(), because show() is the first place that
        // talks to the SDK.
        TengXunAdManager.init(mAdContext.activity, mAdPositionConfig.appId);
        // Each show() creates a new banner view bound to the configured positionId, and the
        // listener captures appPositionName and adListener from this call.
        UnifiedBannerView bv = new UnifiedBannerView(mAdContext.activity, mAdPositionConfig.positionId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                String errorId;
                String errorMessage;
                // Without an AdError the listener still gets an error, with the fixed id "-1".
                if (error != null){
                    errorId = Integer.toString(error.getErrorCode());
                    errorMessage = error.getErrorMsg();
                } else {
                    errorId = "-1";
                    errorMessage = "unknown-platform-not-tell";
                }
                if (adListener != null) {
                    adListener.onAdError(appPositionName, errorId, errorMessage, mAdPositionConfig);
                }
            }

            @Override
            public void onADClosed() {
                // Only listeners that implement IBannerAdListener learn about the close; a plain
                // IAdListener gets no close event.
                if (adListener instanceof IBannerAdListener) {
                    ((IBannerAdListener)adListener).onBannerClose(appPositionName);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {
                // The one onAdShow per banner, once it is on screen, with a null view.
                if (adListener != null) {
                    adListener.onAdShow(appPositionName, mAdPositionConfig, null);
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    // Unlike onAdShow, the click reports mAdContext.containerView as the view.
                    adListener.onAdClick(appPositionName, mAdPositionConfig, mAdContext.containerView);
                }
            }

            public void onADOpenOverlay() {

            }

            public void onADCloseOverlay() {

            }
        });

        // AndroidUtil.cleanupViews gets viewGroup and bv before bv is attached.
        AndroidUtil.cleanupViews(viewGroup, bv);

        viewGroup.addView(bv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The request starts only after the view is in the hierarchy, so every callback above
        // refers to an attached banner.
        bv.loadAD();
    }
}

/*
 * Adapts ATSplashAd to the AbstractAdHandler load/show contract. load does no SDK work: it reports
 * one marker string as the loaded ad. show checks that marker, initializes the SDK and builds the
 * ATSplashAd with the splash container, so all SDK work happens during show. SDK callbacks go to
 * the IAdListener given to show, so a missing ad arrives as onAdError on that listener rather than
 * through the load listener.
 */
package com.orange.advertisement.topon;

import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.SplashAdContext;

import java.util.ArrayList;
import java.util.List;

public class ToponSplashAdHandler extends AbstractAdHandler {
    public ToponSplashAdHandler(AdPosition adPosition, AdContext adContext) {
        super(adPosition, adContext);
    }

    @Override
    public void load(String appPositionName, int adCount, IAdLoadListener adLoadListener, final IAdListener adListener) {
        // Any count other than 1 throws.
        if (adCount != 1) {
            throw new RuntimeException("ToponSplashAdHandler can only display one ad each time");
        }

        if (adLoadListener != null) {
            List<Object> ads = new ArrayList<>(1);
            // The string is a token, not ad content; show rejects any other value, so callers must
            // pass this list item back unchanged.
            ads.add("topon-splash");
            adLoadListener.onAdLoad(ads, mAdPositionConfig, this);
        }
    }

    @Override
    public void show(final String appPositionName, Object adData, ViewGroup container, final IAdListener adShowListener) {
        // A non-String adData fails here with ClassCastException, and a null one fails on equals
        // with NullPointerException.
        String name = (String) adData;
        if (!name.equals("topon-splash")) {
            throw new RuntimeException("Wrong name passed to ToponSplashAdHandler " + name);
        }

        ToponAdManager.init(mAdContext.activity, mAdPositionConfig.appId, mAdPositionConfig.appKey);
        // mAdContext must be a SplashAdContext because its containerView is passed to the SDK as
        // the container; any other AdContext throws ClassCastException.
        new ATSplashAd(mAdContext.activity, ((SplashAdContext) mAdContext).containerView, mAdPositionConfig.positionId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onNoAdError(AdError adError) {
                // These defaults cover a null AdError, so the listener always gets a code and a
                // message; a non-null error replaces both with the SDK's values.
                String code = "-1";
                String msg = "unknown-platform-not-tell";
                if (adError != null) {
                    code = adError.getCode();
                    msg = adError.getDesc();
                }

                adShowListener.onAdError(appPositionName, code, msg, mAdPositionConfig);
                System.out.println("hahahahha:" + (adError != null ? adError.printStackTrace() : null));
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // Show and click reports pass the context's containerView, so listeners learn
                // which view holds the splash.
                adShowListener.onAdShow(appPositionName, mAdPositionConfig, mAdContext.containerView);
            }

            @Override
            public void onAdTick(long millisUntilFinished) {

            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                adShowListener.onAdClick(appPositionName, mAdPositionConfig, mAdContext.containerView);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {

            }
        });
    }
}

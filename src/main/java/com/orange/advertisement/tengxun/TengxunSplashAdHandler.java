/*
 * Shows one splash ad through the GDT SDK in two steps. load() only reports the placeholder name
 * "tengxun-splash". show() requires that name back, initializes the SDK and fetches and displays
 * the splash inside mAdContext.containerView. SDK events go to the listener given to show(): no-ad
 * becomes onAdError, presentation becomes onAdShow, click becomes onAdClick, and dismissal becomes
 * onSplashDismiss when the listener is an ISplashAdListener.
 */
package com.orange.advertisement.tengxun;

import android.view.ViewGroup;

import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.ISplashAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TengxunSplashAdHandler extends AbstractAdHandler {

    public TengxunSplashAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }
    @Override
    public void load(final String appPositionName, final int count, final IAdLoadListener loaderLoadListener, final IAdListener loaderAdListener) {
        // The placeholder stands for exactly one splash, so any other count is rejected.
        if (count != 1) {
            throw new RuntimeException("TengXunBannderAd can only display one ad each time");
        }
        // The splash ad is fetched in show(); only a placeholder name is reported here.
        if (loaderLoadListener != null) {
            List<String> names = new ArrayList<>(1);
            names.add("tengxun-splash");
            loaderLoadListener.onAdLoad(names, mAdPositionConfig, TengxunSplashAdHandler.this);
        }
    }

    @Override
    public void show(final String appPositionName, final Object adObject, ViewGroup viewGroup, final IAdListener adShowListener) {
        // adObject must be the String reported by load(); a different type or a null fails before
        // any SDK call.
        String name = (String) adObject;
        if (!name.equals("tengxun-splash")) {
            throw new RuntimeException("Wrong name passed to TengxunSplashAdHandler " + name);
        }
        // SDK setup is deferred to show(), the first point where the SDK is used.
        TengXunAdManager.init(mAdContext.activity, mAdPositionConfig.appId);
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Only an ISplashAdListener is told about dismissal.
                if (adShowListener instanceof ISplashAdListener) {
                    ((ISplashAdListener)adShowListener).onSplashDismiss(appPositionName);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                String errorId;
                String errorMessage;
                // A missing AdError still produces an error report, with the fixed id "-1".
                if (adError != null){
                    errorId = Integer.toString(adError.getErrorCode());
                    errorMessage = adError.getErrorMsg();
                } else {
                    errorId = "-1";
                    errorMessage = "unknown-platform-not-tell";
                }
                adShowListener.onAdError(appPositionName, errorId, errorMessage, mAdPositionConfig);

            }

            @Override
            public void onADPresent() {
                // Presentation and click both report mAdContext.containerView, the container the
                // splash is drawn in.
                adShowListener.onAdShow(appPositionName, mAdPositionConfig, mAdContext.containerView);
            }

            @Override
            public void onADClicked() {
                adShowListener.onAdClick(appPositionName, mAdPositionConfig, mAdContext.containerView);
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        };

        // The last argument, 3000, is passed to the SplashAD constructor as given.
        SplashAD splashAD = new SplashAD(mAdContext.activity, mAdPositionConfig.positionId, splashADListener, 3000);
        // The splash is fetched and drawn into mAdContext.containerView; the viewGroup parameter
        // of show() is not used.
        splashAD.fetchAndShowIn(mAdContext.containerView);
    }
}

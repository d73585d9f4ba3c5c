/*
 * Loads native express ads for a single container and displays one per show() call. load() uses
 * the configured loadingSize or full width with automatic height, initializes the SDK and requests
 * count ads. The NativeExpressADView list goes to the load listener, which later passes one view
 * back to show(). show() attaches that view to fill the container, renders it and reports onAdShow
 * immediately. Load failures go to onAdLoadError, with a fixed "-1" id when the SDK gives no
 * AdError.
 */
package com.orange.advertisement.tengxun;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.Size;
import com.orange.advertisement.utils.AndroidUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class TengXunNativeExpressADHandler extends AbstractAdHandler {

    public TengXunNativeExpressADHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }

    @Override
    public void load(final String appPositionName, final int count, final IAdLoadListener loaderLoadListener, final IAdListener loaderAdListener) {
        ADSize adSize;
        Size size = mAdPositionConfig.loadingSize;
        // A configured loadingSize wins; otherwise the SDK's full-width, auto-height constants let
        // the view size itself.
        if (size != null) {
            adSize = new ADSize(size.width, size.height);
        } else {
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }
        // The SDK must be initialized before NativeExpressAD is built.
        TengXunAdManager.init(mAdContext.activity, mAdPositionConfig.appId);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mAdContext.activity, adSize, mAdPositionConfig.positionId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (loaderLoadListener != null) {
                    // The SDK's view list is passed through unchanged, with this handler as the
                    // one to call back for display.
                    loaderLoadListener.onAdLoad(list, mAdPositionConfig, TengXunNativeExpressADHandler.this);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (loaderAdListener != null) {
                    // The click is reported with the clicked ad view, using the listener captured
                    // by load().
                    loaderAdListener.onAdClick(appPositionName, mAdPositionConfig, nativeExpressADView);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                String errorId;
                String errorMessage;
                // A missing AdError still yields an error report, with id "-1".
                if (adError != null){
                    errorId = Integer.toString(adError.getErrorCode());
                    errorMessage = adError.getErrorMsg();
                } else {
                    errorId = "-1";
                    errorMessage = "unknown-platform-not-tell";
                }
                // Logged under the "adman" tag before the load listener is told.
                Log.d("adman", "TengxunNativeAd - on no ad " + errorId + "," + errorMessage);
                if (loaderLoadListener != null) {
                    loaderLoadListener.onAdLoadError(errorId, errorMessage, mAdPositionConfig);
                }
            }
        });
        // count goes straight to the SDK as the number of ads to request.
        nativeExpressAD.loadAD(count);
    }

    @Override
    public void show(String appPositionName, Object adObject, ViewGroup viewGroup, IAdListener adListener) {

        // adObject must be one of the views reported by load(); any other type fails with
        // ClassCastException.
        NativeExpressADView adView = (NativeExpressADView) adObject;
        AndroidUtil.cleanupViews(viewGroup, adView);
        // The ad view is added to fill viewGroup before render() is called.
        viewGroup.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.render();
        if (adListener != null) {
            // onAdShow fires right after render() is requested, reporting
            // mAdContext.containerView, not the ad view.
            adListener.onAdShow(appPositionName, mAdPositionConfig, mAdContext.containerView);
        }
    }
}

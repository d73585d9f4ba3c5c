/*
 * Loads native express ads for a recycled feed list and binds them into holder views. load() picks
 * an ADSize, either the configured loadingSize or a width fitting three items per row, then
 * initializes the SDK and asks for count ads. The NativeExpressADView list is handed unchanged to
 * the load listener, and bind() or show() later attaches one of those views. As an
 * IRecyclableAdHandler it reports one fixed view type, so every ad from this handler shares one
 * recycler pool.
 */
package com.orange.advertisement.tengxun;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IRecyclableAdHandler;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.Size;
import com.orange.advertisement.utils.AndroidUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class TengXunFeedAdHandler extends AbstractAdHandler implements IRecyclableAdHandler {
    /**
     * The only view type this handler reports, returned both by getAllPossibleViewTypes and by
     * getViewType.
     */
    private static final int VIEW_TYPE_TENGXUN_FEED = 99992;

    public TengXunFeedAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }

    @Override
    public void bind(final String appPositionName, Object adObject, View cachedView, ViewGroup holderView, IAdListener loaderAdListener) {
        // adObject must be one of the NativeExpressADView items that load() passed to onAdLoad;
        // cachedView and loaderAdListener are not used.
        NativeExpressADView adView = (NativeExpressADView) adObject;
        AndroidUtil.cleanupViews(holderView, adView);
        // render() is called before the view is added to holderView.
        adView.render();
        holderView.addView(adView);
    }

    @Override
    public void load(final String appPositionName, final int count, final IAdLoadListener loaderLoadListener, final IAdListener loaderAdListener) {
        ADSize adSize;
        Size size = mAdPositionConfig.loadingSize;
        // A configured loadingSize is used as given; otherwise the size is derived from the screen
        // width.
        if (size != null) {
            adSize = new ADSize(size.width, size.height);
        } else {
            // Three items per row with a 1.74 height/width ratio
            int pixelWidth = (QMUIDisplayHelper.getScreenWidth(mAdContext.activity) - QMUIDisplayHelper.dp2px(mAdContext.activity, 16)) / 3;
            int dpWidth = QMUIDisplayHelper.px2dp(mAdContext.activity, pixelWidth);
            int dpHeight = QMUIDisplayHelper.px2dp(mAdContext.activity, (int)(pixelWidth * 1.74f));
            adSize = new ADSize(dpWidth, dpHeight);
        }

        // The SDK must be set up before the NativeExpressAD is built.
        TengXunAdManager.init(mAdContext.activity, mAdPositionConfig.appId);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(mAdContext.activity, adSize, mAdPositionConfig.positionId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                String errorId;
                String errorMessage;
                if (adError != null){
                    errorId = Integer.toString(adError.getErrorCode());
                    errorMessage = adError.getErrorMsg();
                } else {
                    errorId = "-1";
                    errorMessage = "unknown-platform-not-tell";
                }

                // Failures are logged under the "adman" tag and then reported as load errors, not
                // show errors.
                Log.d("adman", "TengxunFeedAd - on no ad " + errorId + "," + errorMessage);
                if (loaderLoadListener != null) {
                    loaderLoadListener.onAdLoadError(errorId, errorMessage, mAdPositionConfig);
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (loaderLoadListener != null) {
                    // The SDK's list goes on as is; its size may differ from the requested count.
                    loaderLoadListener.onAdLoad(list, mAdPositionConfig, TengXunFeedAdHandler.this);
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
                    // Clicks go to the listener captured at load() time, not the one later given
                    // to show() or bind(), and report the clicked ad view itself.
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
        });
        // count is passed straight to the SDK as the number of ads requested.
        nativeExpressAD.loadAD(count);
    }

    @Override
    public void show(String position, Object adObject, ViewGroup viewGroup, final IAdListener adListener) {
        // show() is bind() with no cached view, so both paths attach the view in the same way.
        bind(position, adObject, null, viewGroup, adListener);
    }

    @Override
    public int[] getAllPossibleViewTypes() {
        return new int[] { VIEW_TYPE_TENGXUN_FEED };
    }

    /**
     * adObject and position are ignored.
     */
    @Override
    public int getViewType(Object adObject, int position) {
        // The same type for every ad and position.
        return VIEW_TYPE_TENGXUN_FEED;
    }
}

/*
 * Loads express feed ads for list or grid slots and binds each one into a recyclable item
 * container. load asks for count ads, sized from loadingSize or from a three-column grid cell
 * derived from the screen width. It hands the SDK's list straight to the load listener, so each
 * element is a single TTNativeExpressAd ready for bind. show just delegates to bind with no
 * convertView. Every ad from this handler reports the same single view type, so a recycling
 * adapter treats all feed ad cells alike.
 */
package com.orange.advertisement.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IRecyclableAdHandler;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.utils.AndroidUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class ToutiaoFeedAdHandler extends AbstractAdHandler implements IRecyclableAdHandler {

    public ToutiaoFeedAdHandler(AdPosition adPosition, AdContext adContext) {
        super(adPosition, adContext);
    }

    @Override
    public void bind(final String appPositionName, final Object ad, View convertView, ViewGroup containerView, final IAdListener adListener) {
        // ad is one element of the list passed on in load, not the list itself.
        TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) ad;
        AndroidUtil.cleanupViews(containerView, ttNativeExpressAd.getExpressAdView());
        // The ad is rendered before its view is attached to the container.
        ttNativeExpressAd.render();
        containerView.addView(ttNativeExpressAd.getExpressAdView());
    }

    @Override
    public void load(final String appPositionName, int count, final IAdLoadListener adLoadListener, final IAdListener adListener) {
        AdSlot.Builder builder = new AdSlot.Builder()
                                    //支持深链
                                .setSupportDeepLink(true)
                                    //重要：请填写正确的广告代码位ID
                                .setCodeId(mAdPositionConfig.positionId)
                                .setAdCount(count);
        if(mAdPositionConfig.loadingSize != null) {
            ToutiaoAdManager.setModelBuilderSize(builder, mAdPositionConfig, 350, 300);
        } else {
            // 三列布局：屏幕宽度减去16dp后的三分之一
            int gridWidth = (QMUIDisplayHelper.getScreenWidth(mAdContext.activity) - QMUIDisplayHelper.dp2px(mAdContext.activity, 16)) / 3;
            // The grid cell is computed in px and converted to dp. For example, a 1080 px wide
            // screen at density 3 gives 16dp = 48 px, so gridWidth = (1080 - 48) / 3 = 344 px. The
            // height is 344 * 1.74 = 598.56, cast to 598 px. That comes to roughly 115 x 199 dp,
            // depending on the helper's rounding.
            ToutiaoAdManager.setModelBuilderSize(builder, mAdPositionConfig, QMUIDisplayHelper.px2dp(mAdContext.activity, gridWidth), QMUIDisplayHelper.px2dp(mAdContext.activity, (int)(gridWidth * 1.74f)));
        }
        AdSlot adSlot = builder.build();
        //requests ad from TT Express SDK.
        ToutiaoAdManager.getInstance(mAdContext.activity, mAdPositionConfig.appId).getTTAdManager().createAdNative(mAdContext.activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError(Integer.toString(code), message, mAdPositionConfig);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result goes through the same onError path as an SDK failure,
                // with code 9999.
                if(ads == null || ads.size() == 0) {
                    onError(9999, "no data returned from onAdLoad");
                    return;
                }
                if(adLoadListener != null) {
                    // The SDK list is passed on unchanged, one ad per element, which is what bind
                    // expects.
                    adLoadListener.onAdLoad(ads, mAdPositionConfig, ToutiaoFeedAdHandler.this);
                }
            }
        });

    }

    @Override
    public void show(String appPositionName, Object ad, ViewGroup container, IAdListener adListener) {
        bind(appPositionName, ad, null, container, adListener);
    }

    /**
     * One fixed view type id for every feed ad. getViewType ignores both the ad and the position.
     */
    private static final int VIEW_TYPE_TOUTIAO_FEED = 99991;

    @Override
    public int[] getAllPossibleViewTypes() {
        return new int[] { VIEW_TYPE_TOUTIAO_FEED };
    }

    @Override
    public int getViewType(Object ad, int position) {
        return VIEW_TYPE_TOUTIAO_FEED;
    }

}

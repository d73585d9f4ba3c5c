/*
 * Base layout for feed ads from the SDK. bindTTFeedAd sets the ad type icon, registers this whole
 * view as both the click target and the creative target, and forwards click, creative click and
 * impression events to the app listener. It then hands the ad to the subclass's doBindTTFeedAd to
 * fill in the content. Subclass layouts must contain the ivType image view, since it is looked up
 * by id on every bind.
 */
package com.orange.advertisement.toutiao.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.orange.advertisement.R;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.config.AdPosition;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractToutiaoFeedAdView extends RelativeLayout {

    public AbstractToutiaoFeedAdView(Context context) {
        super(context);
    }

    public AbstractToutiaoFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractToutiaoFeedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AbstractToutiaoFeedAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bindTTFeedAd(TTFeedAd ad, final String appPositionName, final AdPosition adPositionConfig, final IAdListener adListener) {
        // findViewById returns null if the inflated layout lacks ivType, and the next line would
        // then throw, so every subclass layout must define it.
        ImageView typeImageView = findViewById(R.id.ivType);
        typeImageView.setImageResource(R.mipmap.icon_type_csj);

        //可以被点击的view, 也可以把convertView传进去
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(this);

        // Plain clicks and creative clicks (download or call) both map to the same onAdClick, so
        // the listener cannot tell them apart.
        ad.registerViewForInteraction(this, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    adListener.onAdClick(appPositionName, adPositionConfig, view);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    adListener.onAdClick(appPositionName, adPositionConfig, view);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    // The impression is reported with a null view, unlike clicks, which pass the
                    // clicked view.
                    adListener.onAdShow(appPositionName, adPositionConfig, null);
                }
            }
        });

        doBindTTFeedAd(ad);
    }

    /**
     * Called last in bindTTFeedAd, after interaction registration. Implementations fill the ad's
     * content into their own child views.
     */
    protected abstract void doBindTTFeedAd(TTFeedAd ad);
}

/*
 * An ad handler that serves one text ad from an OrangeAdPosition config. load only reports the
 * fixed name orange-text to the load listener; show ignores the name it is given, inflates a
 * TextView template, applies the configured text and optional colours, places it in the container
 * and reports the impression at once. A click goes first to the AdManager click handler, then to
 * the listener.
 */
package com.orange.advertisement.orange;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orange.advertisement.R;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.utils.AndroidUtil;

import java.util.ArrayList;

public class OrangeTextAdHandler extends AbstractAdHandler{

    public OrangeTextAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }

    @Override
    public void load(String appPositionName, int number, IAdLoadListener adLoadListener, IAdListener adShowListener) {
        // Exactly one ad per call; any other count throws before the listener is called.
        if (number != 1) {
            throw new RuntimeException("OrangeTextAd can only load one ad each time");
        }
        if (adLoadListener != null) {
            ArrayList<String> list = new ArrayList<>(1);
            list.add("orange-text");
            adLoadListener.onAdLoad(list, mAdPositionConfig, this);
        }
    }

    @Override
    public void show(final String appPositionName, Object adName, ViewGroup adContainer, final IAdListener adShowListener) {
        // The container supplies layout params only, since attachToRoot is false; the view is
        // added further down.
        TextView textView = (TextView) LayoutInflater.from(mAdContext.activity)
                .inflate(R.layout.ad_orange_text_template, adContainer, false);
        // The configured position must be an OrangeAdPosition, or this cast throws.
        final OrangeAdPosition orangeAdPositionConfig = (OrangeAdPosition) mAdPositionConfig;
        textView.setText(orangeAdPositionConfig.text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().getClickHandlerManager()
                        .handleOrangeAdPositionClick(orangeAdPositionConfig, mAdContext.activity);
                if (adShowListener != null)
                    adShowListener.onAdClick(appPositionName, mAdPositionConfig, v);
            }
        });
        // Colours are optional; when present they must be strings Color.parseColor accepts, such
        // as #RRGGBB, or it throws IllegalArgumentException.
        if(!TextUtils.isEmpty(orangeAdPositionConfig.textColor))
            textView.setTextColor(Color.parseColor(orangeAdPositionConfig.textColor));
        if(!TextUtils.isEmpty(orangeAdPositionConfig.backgroundColor))
            textView.setBackgroundColor(Color.parseColor(orangeAdPositionConfig.backgroundColor));
        AndroidUtil.cleanupViews(adContainer, textView);
        adContainer.addView(textView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.requestFocus();

        // The impression is reported synchronously, because text needs no loading.
        if (adShowListener != null) {
            adShowListener.onAdShow(appPositionName, mAdPositionConfig, textView);
        }
    }
}

/*
 * An ad handler that serves one image ad from an OrangeAdPosition config. load fetches nothing and
 * only reports one fixed ad name to the load listener; show must then be called with that name,
 * adds a stretched full-size ImageView to the parent and starts loading the configured image. The
 * listener receives onAdShow only once the image loads, onAdError if it fails, and onAdClick after
 * a click has been passed to the AdManager click handler.
 */
package com.orange.advertisement.orange;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.utils.AndroidUtil;
import com.orange.advertisement.utils.SimpleImageLoaderListener;

import java.util.ArrayList;
import java.util.List;

public class OrangeImageAdHandler extends AbstractAdHandler{

    public OrangeImageAdHandler(AdPosition adPositionConfig, AdContext adContext) {
        super(adPositionConfig, adContext);
    }

    @Override
    public void load(String appPositionName, int number, IAdLoadListener adLoadListener, IAdListener adListener) {
        // Only a count of exactly one is accepted; any other value throws before the listener is
        // called.
        if (number != 1)
            throw new RuntimeException("OrangeSplashBannerCustomSizeAd can only load one ad each time");
        if (adLoadListener != null) {
            List<String> adNameList = new ArrayList<>(1);
            // This name is the token that show checks for.
            adNameList.add("orange-three-in-one");
            // The handler itself is passed back so the caller can later call show on it.
            adLoadListener.onAdLoad(adNameList, mAdPositionConfig, this);
        }
    }

    @Override
    public void show(String appPositionName, Object adName, ViewGroup parentView, final IAdListener adListener) {
        // A name that is not a String throws ClassCastException here, and a null name throws on
        // equals.
        final String name = (String) adName;
        if (!name.equals("orange-three-in-one")) {
            throw new RuntimeException("Wrong name passed to OrangeImageAdHandler " + name);
        }
        // The configured position must be an OrangeAdPosition, or this cast throws.
        final OrangeAdPosition adPositionConfig = (OrangeAdPosition) mAdPositionConfig;
        final ImageView imageView = new ImageView(parentView.getContext());
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handle click
                AdManager.getInstance().getClickHandlerManager()
                        .handleOrangeAdPositionClick(adPositionConfig, mAdContext.activity);
                // The click is handled before the listener hears of it, using the activity held by
                // the ad context.
                if (adListener != null)
                    adListener.onAdClick(appPositionName , adPositionConfig, imageView);
            }
        });
        // Existing children of the parent are kept; the image is added to fill the parent.
        parentView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AndroidUtil.displayImageToImageView(adPositionConfig.imageUrl,
                imageView, null, parentView.getContext(), new SimpleImageLoaderListener() {
                    @Override
                    public void onFailure(String imageUrl, ImageView view, Object errorMessage, String errorMessageCode
                            , String extra) {
                        if (adListener != null) {
                            // Code "1" marks an image load failure.
                            adListener.onAdError(appPositionName, "1",
                                    "Failed loading image", mAdPositionConfig);
                        }
                    }

                    @Override
                    public void onSuccess(String imageUrl, ImageView view, Object successInfo) {
                        if (adListener != null)
                            adListener.onAdShow(appPositionName, adPositionConfig, view);
                    }
                });
    }
}

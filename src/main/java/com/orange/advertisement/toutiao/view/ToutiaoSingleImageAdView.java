/*
 * Feed ad view that loads the ad's first image into the iv_listitem_image view. The type icon and
 * the interaction wiring come from the base class's bind, which calls doBindTTFeedAd at its end.
 */
package com.orange.advertisement.toutiao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.orange.advertisement.R;
import com.orange.advertisement.utils.AndroidUtil;

import java.util.List;

public class ToutiaoSingleImageAdView extends AbstractToutiaoFeedAdView {
    public ToutiaoSingleImageAdView(Context context) {
        super(context);
    }

    public ToutiaoSingleImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToutiaoSingleImageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToutiaoSingleImageAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void doBindTTFeedAd(TTFeedAd ttFeedAd) {
        List<TTImage> imageList = ttFeedAd.getImageList();
        // Only the first image is used. A null or empty list, a null first entry, or an entry
        // reported invalid leaves the image view unchanged.
        if (imageList != null && imageList.size() > 0) {
            TTImage image = imageList.get(0);
            if (image != null && image.isValid()) {
                // The image URL, the target view and the context go to AndroidUtil, which does the
                // actual display.
                AndroidUtil.displayImageToImageView(image.getImageUrl(), findViewById(R.id.iv_listitem_image), null, getContext(), null);
            }
        }
    }
}

/*
 * A popup dialog that cannot be cancelled and shows one ad image from an OrangeAdPosition config.
 * show inflates the layout, starts the image load, wires the close button and, only when a target
 * URL exists, the image click, then reports the impression to the IAdListener. An image click
 * reports the click, hands the config and holding activity to the AdManager click handler, and
 * dismisses.
 */
package com.orange.advertisement.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.orange.advertisement.R;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.IAdListener;
import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.utils.AndroidUtil;

public class ControlledAdDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays null in this class, and this is the view onAdClick receives.
     */
    private View targetView = null;
    private String mAppPositionName;
    private OrangeAdPosition mOrangeAdPositionConfig;
    private IAdListener mAdListener;
    private Activity mHoldingActivity;

    public ControlledAdDialog(String appPositionName, OrangeAdPosition orangeAdPositionConfig, IAdListener adListener, Activity holdingActivity) {
        super(holdingActivity, R.style.AdPopupDialog);
        this.mAppPositionName = appPositionName;
        this.mOrangeAdPositionConfig = orangeAdPositionConfig;
        mAdListener = adListener;
        mHoldingActivity = holdingActivity;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.close) {
            dismiss();
        }else if(vid == R.id.image) {
            mAdListener.onAdClick(mAppPositionName, mOrangeAdPositionConfig, targetView);
            AdManager.getInstance().getClickHandlerManager()
                    .handleOrangeAdPositionClick(mOrangeAdPositionConfig, mHoldingActivity);
            dismiss();
        }
    }

    @Override
    public void show() {
        // Touches outside and the back key cannot close it; only the close button or an image
        // click dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.ad_popup_dialog);

        boolean needClickListener = !TextUtils.isEmpty(mOrangeAdPositionConfig.targetUrl);

        // Without an image URL nothing is wired, super.show is never called and no impression is
        // reported, so the dialog stays hidden.
        if(!TextUtils.isEmpty(mOrangeAdPositionConfig.imageUrl)) {
            ImageView iv = findViewById(R.id.image);
            AndroidUtil.displayImageToImageView(mOrangeAdPositionConfig.imageUrl, iv, null, getContext(), null);
            iv.setVisibility(View.VISIBLE);
            if (needClickListener)
                iv.setOnClickListener(this);
            findViewById(R.id.close).setOnClickListener(this);
            // The impression is reported right after the load is started, since the image call
            // gets no completion listener.
            mAdListener.onAdShow(mAppPositionName, mOrangeAdPositionConfig, iv);
            super.show();
        }
    }
}

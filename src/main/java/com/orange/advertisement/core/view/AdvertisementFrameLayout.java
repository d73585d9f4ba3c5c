/*
 * A FrameLayout that, once an aspect ratio is set, derives its height spec from its width spec
 * before normal measuring. setAspectRatio stores the two ratio parts and turns the ratio on,
 * clearSizeRatio turns it off and resets both parts to -1, and onMeasure reads these fields on
 * every pass.
 */
package com.orange.advertisement.core.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * take aspect ratio into account
 */
public class AdvertisementFrameLayout extends FrameLayout {

	/**
	 * Ratio parts, read only while mIsRatioSet is true; -1 marks them unset.
	 */
	private int mSuggestedWidth = -1;
	private int mSuggestedHeight = -1;
	private boolean mIsRatioSet = false;

	public AdvertisementFrameLayout(@NonNull Context context){
		super(context);
	}

	public AdvertisementFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
	}

	public AdvertisementFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public AdvertisementFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a ratio, measuring is left entirely to FrameLayout.
        if (!mIsRatioSet) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode, heightSize;
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
                // The height spec copies the width mode, so an AT_MOST width yields an AT_MOST
                // height bound.
                heightMode = widthMode;
                // Integer division truncates: a 1080 width with ratio 16:9 gives 1080*9/16 = 607.
                // The width part is the divisor, so setAspectRatio must be given a non-zero width.
                heightSize = (widthSize * mSuggestedHeight) / mSuggestedWidth;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            } else {
                // An UNSPECIFIED width gives no size to scale from, so the original height spec is
                // passed through unchanged.
                Log.e("adman", "Error, ratio is set but layout go wrong");
                // error, should be exactly or at_most
                // ignore ratio
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }

	/**
	 * No layout is requested here; the ratio takes effect on the next measure pass.
	 */
	public void setAspectRatio(int width, int height) {
		mSuggestedWidth = width;
		mSuggestedHeight = height;

		mIsRatioSet = true;
	}

	public void clearSizeRatio() {
		mIsRatioSet = false;
		mSuggestedWidth = mSuggestedHeight = -1;
	}

	/**
	 * use to indicate if we use aspect ratio to force resize
	 * @return true if we use aspect ratio to force resize
	 */
	public boolean isRatioSet() {
		return mIsRatioSet;
	}

}

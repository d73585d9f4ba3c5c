/*
 * A QMUI rounded-corner image view that can force its height to a fixed multiple of its width. The
 * multiple comes from the aspectRation styleable attribute or from setRatio; zero leaves measuring
 * to the parent class.
 */
package com.orange.advertisement.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.orange.advertisement.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class ResizeImageView extends QMUIRadiusImageView2 {

    public static final float DEFAULT_ASPECT_RATIO = 0f;
    
    private float ratio;

    public ResizeImageView(Context context) {
        this(context, null);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
    }

    private void setup(Context context, AttributeSet attrs, int defStyle){
        TypedArray attrArray =context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ResizeImageView, defStyle, 0);
        // The ratio is height over width: 0.5 with a 600 px width measures 300 px tall.
        ratio = attrArray.getFloat(R.styleable.ResizeImageView_aspectRation, DEFAULT_ASPECT_RATIO);
        attrArray.recycle();
    }

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        if(ratio == 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Only the spec size is used, whatever its mode; an UNSPECIFIED spec may carry size 0,
            // giving a 0x0 view.
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = (int) (width * ratio);
            setMeasuredDimension(width, height);
        }
    }

    public void setRatio(float ratio) {
        // A relayout is requested only when the value actually changes.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

}

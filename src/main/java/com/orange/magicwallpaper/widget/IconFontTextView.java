/*
 * Text view that draws its text with an icon font loaded from the app's assets, so the characters
 * set as text render as glyphs from that font. Each of the three constructors applies the font
 * right after the parent constructor.
 */
package com.orange.magicwallpaper.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
        this.setupIconFont();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupIconFont();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupIconFont();
    }

    /**
     * Loads the typeface from the assets folder every time a view is constructed; no instance is
     * shared between views.
     */
    private void setupIconFont() {
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        this.setTypeface(iconfont);
    }
}

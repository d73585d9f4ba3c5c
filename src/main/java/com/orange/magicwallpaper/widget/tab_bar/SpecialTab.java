/*
 * A tab item that inflates a layout into itself, stores two icon resources and two text colours,
 * and shows one pair according to the checked state. A subclass may pass its own layout, which
 * must still contain the icon and title views. The colour setters only store values, so they take
 * effect at the next setChecked call.
 */
package com.orange.magicwallpaper.widget.tab_bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.orange.magicwallpaper.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Bottom tab with an icon over its title; icon and text colour follow the checked state.
 */
public class SpecialTab extends BaseTabItem {
    private ImageView mIcon;
    private TextView mTitle;
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    private int mDefaultTextColor;
    private int mCheckedTextColor;

    public SpecialTab(Context context) {
        this(context, R.layout.special_tab);
    }

    /**
     * Protected so subclasses can swap the layout; ids other than icon and title leave the fields
     * null and later calls fail.
     */
    protected SpecialTab(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
    }

    public void initialize(@DrawableRes int drawableRes, @DrawableRes int checkedDrawableRes, String title) {
        mDefaultDrawable = drawableRes;
        mCheckedDrawable = checkedDrawableRes;
        mTitle.setText(title);
        // Shows the unchecked look at once; colours set after initialize appear only at the next
        // setChecked call, so set them before it.
        setChecked(false);
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
    }

    @Override
    public void setChecked(boolean checked) {
        mIcon.setImageResource(checked ? mCheckedDrawable : mDefaultDrawable);
        mTitle.setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}

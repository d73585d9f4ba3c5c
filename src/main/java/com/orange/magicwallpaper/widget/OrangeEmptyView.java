/*
 * Status view that shows a loading spinner, a title, a detail line and a button in any
 * combination, and toggles its own visibility on show and hide. The constructor inflates the
 * layout, reads the QMUIEmptyView style attributes and passes them to the full show overload, so a
 * view declared in XML appears at once with those values and no button listener. Each text part is
 * hidden when its string is null or its resource id is 0. The show overloads that take content
 * also reset the parts they do not take, so earlier text does not linger.
 */
package com.orange.magicwallpaper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.orange.magicwallpaper.R;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class OrangeEmptyView extends ConstraintLayout {

    private QMUILoadingView mLoadingView;
    private IconFontTextView mTitleTextView, mDetailTextView;
    protected Button mButton;

    public OrangeEmptyView(Context context) {
        this(context, null);
    }

    public OrangeEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrangeEmptyView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init must run first so the child view fields exist before show uses them.
        init();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QMUIEmptyView);

        boolean loading = a.getBoolean(R.styleable.QMUIEmptyView_qmui_show_loading, false);
        String title = a.getString(R.styleable.QMUIEmptyView_qmui_title_text);
        String details = a.getString(R.styleable.QMUIEmptyView_qmui_detail_text);
        String buttonText = a.getString(R.styleable.QMUIEmptyView_qmui_btn_text);


        // The TypedArray is released once the values are read and must not be used after this.
        a.recycle();

        // Attributes missing from the XML come back as null or false, which hides those parts.
        show(loading, title, details, buttonText, null);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.orange_multi_status_view, this, true);
        mLoadingView = findViewById(R.id.empty_view_loading);
        mTitleTextView = findViewById(R.id.empty_view_title);
        mDetailTextView = findViewById(R.id.empty_view_detail);
        mButton = findViewById(R.id.empty_view_button);
    }

    /**
     * Besides hiding the view, this clears the loading state, texts and button, so a later show()
     * with no arguments displays an empty view.
     */
    public void hide() {
        setVisibility(View.GONE);
        setLoadingShowing(false);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
    }

    /**
     * 显示加载中 View
     *
     * @param show - 是否展示
     */
    public void setLoadingShowing(boolean show) {
        mLoadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Uses a fixed size of 70 in scaled pixels, while the string overload uses the theme's size;
     * the size stays 70 until the string overload resets it. When id is 0 the old text is kept but
     * hidden.
     */
    public void setTitleText(@StringRes int id) {
        if (id != 0) {
            mTitleTextView.setTextSize(70.0f);
            mTitleTextView.setText(id);
        }
        mTitleTextView.setVisibility(id != 0 ? VISIBLE : GONE);
    }

    public void setTitleText(String text) {
        int defaultStyle = R.attr.qmui_empty_view_title_text_size;
        // The size is resolved in pixels from the theme attribute, which undoes the fixed size set
        // by the id overload.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIResHelper.getAttrDimen(getContext(), defaultStyle));
        mTitleTextView.setText(text);
        mTitleTextView.setVisibility(text == null ? GONE : VISIBLE);
    }


    public void setDetailText(@StringRes int id) {
        if (id != 0) {
            mDetailTextView.setText(id);
        }
        mDetailTextView.setVisibility(id != 0 ? VISIBLE : GONE);
    }

    /**
     * Only null hides the line; an empty string still leaves it visible.
     */
    public void setDetailText(String text) {
        mDetailTextView.setText(text);
        mDetailTextView.setVisibility(text == null ? GONE : VISIBLE);

    }


    /**
     * A null text hides the button. The listener is replaced even when it is null, which removes
     * any earlier listener.
     */
    public void setButton(String text, OnClickListener listener) {
        mButton.setText(text);
        mButton.setVisibility(text != null ? VISIBLE : GONE);
        mButton.setOnClickListener(listener);
    }

    /**
     * The loading state is read from the spinner's visibility; no separate flag is kept.
     */
    public boolean isLoading() {
        return mLoadingView.getVisibility() == VISIBLE;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Clears the title, detail and button, so only the spinner, when requested, remains.
     */
    public void show(boolean isLoading) {
        setLoadingShowing(isLoading);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
        show();
    }

    public void show(String title, String detail) {
        setLoadingShowing(false);
        setTitleText(title);
        setDetailText(detail);
        setButton(null, null);
        show();
    }

    public void show(@StringRes int title, @StringRes int detail) {
        setLoadingShowing(false);
        setTitleText(title);
        setDetailText(detail);
        setButton(null, null);
        show();
    }

    public void show(boolean isLoading, String title, String detail, String buttonText, OnClickListener onClickListener) {
        setLoadingShowing(isLoading);
        setTitleText(title);
        setDetailText(detail);
        setButton(buttonText, onClickListener);
        show();
    }
}

/*
 * Wraps an AlertDialog whose view is an inflated layout holding a content LinearLayout 85% of the
 * screen wide, into which callers place their own view. Both constructors store the context, theme
 * and cancelability, inflate the layout, and then call initDialog, which builds the dialog at
 * once. The setters return this so calls can be chained, usually ending with show.
 */
package com.orange.magicwallpaper.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseApplication;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class CenterDialog {
    private Context mContext;
    private AlertDialog.Builder builder;// 获得构造器
    private AlertDialog dlg;
    private LinearLayout llContent;
    /**
     * Defaults to true, and only the three-argument constructor changes it. It must be set before
     * initDialog runs, because the builder reads it there.
     */
    private boolean cancelable = true;
    private ViewGroup parentLayout;

    private int theme;

    public CenterDialog(Context context, int theme) {

        this.mContext = context;
        this.theme = theme;
        parentLayout = (ViewGroup) View.inflate(mContext, R.layout.ll_center_dlg, null);

        initDialog();
    }

    public CenterDialog(Context context, int theme, boolean cancelable) {
        this.mContext = context;
        this.theme = theme;

        this.cancelable = cancelable;
        parentLayout = (ViewGroup) View.inflate(mContext, R.layout.ll_center_dlg, null);

        initDialog();

    }

    /**
     * The builder reads theme, cancelable and parentLayout, so all three must be set before this
     * runs. The dialog is created immediately, so changing those fields later has no effect on it.
     */
    private void initDialog() {
        builder = new AlertDialog.Builder(mContext, theme);
        builder.setCancelable(cancelable);
        builder.setView(parentLayout);
        dlg = builder.create();

        llContent = parentLayout.findViewById(R.id.ll_content);
        // The width is the screen width times 0.85, truncated to int: on a 1080-pixel-wide screen
        // the content is 918 pixels wide. The height follows the content.
        LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(
                (int) (QMUIDisplayHelper.getScreenWidth(BaseApplication.getInstance()) * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llContent.setLayoutParams(paramsContent);
    }

    /**
     * Does nothing when the dialog is not showing, and dismiss below behaves the same way, so
     * either can be called repeatedly.
     */
    public CenterDialog cancel() {
        if (dlg.isShowing())
            dlg.cancel();
        return this;
    }

    public CenterDialog dismiss() {
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
        return this;
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }

    /**
     * Removes the old children first, so the content area holds at most one caller view.
     */
    public CenterDialog setContentView(View view) {
        llContent.removeAllViews();
        llContent.addView(view);
        return this;
    }

    public CenterDialog setKeyListener(DialogInterface.OnKeyListener listener) {
        if (dlg != null) {
            dlg.setOnKeyListener(listener);
        }
        return this;
    }

    public CenterDialog setWindowAnimations(int startAnimationResId) {
        if (dlg != null) {
            dlg.getWindow().setWindowAnimations(startAnimationResId);
        }
        return this;
    }

    public CenterDialog show() {
        dlg.show();
        return this;
    }

    /**
     * Works like the single-argument setContentView, but the added view uses the given layout
     * params instead of its own.
     */
    public CenterDialog setContentView(View view, LinearLayout.LayoutParams params) {
        llContent.removeAllViews();
        llContent.addView(view, params);
        return this;
    }
}

/*
 * A popup that fills the screen with one plain view over a translucent black backdrop. init must
 * run before showMoreWindow, because it sets the content and the size the popup is shown with.
 */
package com.orange.magicwallpaper.widget.plusmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup over the activity; a tap dismisses it.
 */
public class MoreWindow extends PopupWindow {
    private Activity mActivity;

    public MoreWindow(Activity activity) {
        mActivity = activity;
    }

    public void init() {
        View content = new View(mActivity);
        // The single view covers the whole popup, so a tap anywhere dismisses it.
        content.setOnClickListener(v -> dismiss());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        // Focusable, so the back key goes to the popup and closes it instead of reaching the
        // activity.
        setFocusable(true);
    }

    public void showMoreWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}

package com.orange.magicwallpaper.standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins (GDT com.qq.e.*, Pangle com.bytedance.sdk.openadsdk.*, TopOn
 * com.anythink.*): the plain views and screens their ads are shown as here (the text names the SDK),
 * and the main-thread posting their callbacks use.
 */
public final class StandInAd {

    private StandInAd() {
    }

    /** A plain view that says it is an ad. */
    public static TextView view(Context context, String what, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("广告 Ad\n" + what);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(0xFFDDE7F5);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(onClick);
        return view;
    }

    /** A full-screen ad; onClose runs when its close button is tapped. */
    public static Dialog showFullScreen(Activity activity, String what, View.OnClickListener onClick,
                                        final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(view(activity, what, onClick), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** SDK callbacks arrive later on the main thread. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}

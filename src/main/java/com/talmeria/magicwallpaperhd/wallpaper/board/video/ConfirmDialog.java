/*
 * Shows a cancelable confirm dialog, full width with a half dim. The constructor builds the
 * content and routes one view's click to the optional listener, then closes the dialog; callers
 * learn of the confirmation only through that listener.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.R;

public class ConfirmDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener confirmListener;

    public ConfirmDialog(Context context, OnConfirmListener listener) {
        super(context, R.style.Widget_AppCompat_SeekBar);
        setCanceledOnTouchOutside(true);
        setContentView(2131492929);
        confirmListener = listener;

        // The listener runs before dismiss, so it still sees the dialog showing; with a null
        // listener the click just closes the dialog.
        findViewById(2131296636).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });

        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.setDimAmount(0.5F);
        // Copying after setDimAmount carries the 0.5 dim into p, so setAttributes below keeps it
        // while changing only width and height.
        p.copyFrom(window.getAttributes());
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }
}

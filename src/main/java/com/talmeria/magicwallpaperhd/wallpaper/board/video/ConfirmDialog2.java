/*
 * A confirm/cancel dialog that runs a caller-supplied callback when the user confirms. The
 * constructor stores the listener and sets the window to full width, content height and a 0.5 dim.
 * It then wires the two buttons: cancel only dismisses, while confirm calls the listener if there
 * is one and then dismisses. A touch outside also closes it without calling the listener.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.qmuiteam.qmui.R;

public class ConfirmDialog2 extends Dialog {
  public static final String TAG = "ConfirmDialog2";

  public interface OnConfirmListener {
    void onConfirm();
  }

  /**
   * May be null, in which case confirm simply dismisses the dialog.
   */
  private OnConfirmListener listener;
  private Button confirmButton;
  private Button cancelButton;

  public ConfirmDialog2(Context context, OnConfirmListener listener) {
    super(context, R.style.Widget_AppCompat_SeekBar);
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.fragment_confirm_dialog);

    this.listener = listener;


    WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
    Window window = getWindow();
    window.setDimAmount(0.5f);

    dialogLayoutParams.copyFrom(window.getAttributes());
    dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    window.setAttributes(dialogLayoutParams);

    confirmButton = findViewById(R.id.sure);
    cancelButton = findViewById(R.id.cancel);

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener runs before dismiss, so it executes while the dialog is still on screen.
        if (ConfirmDialog2.this.listener != null) {
          ConfirmDialog2.this.listener.onConfirm();
        }
        ConfirmDialog2.this.dismiss();
      }
    });


  }

}

/*
 * A dialog whose single OK button only closes it; touches outside it do not close it. The
 * constructor loads the layout, wires the button, then stretches the window to full screen width
 * with content height and a light 0.2 dim.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.R;

public class CloseDialog extends Dialog {

  public CloseDialog(Context context) {
    super(context, R.style.Widget_AppCompat_SeekBar);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.fragment_close_dialog);

    findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
    Window window = getWindow();

    window.setDimAmount(0.2f);
    // Copying the window's current attributes keeps the theme's other settings. Only width and
    // height are overridden before the attributes are written back.
    dialogLayoutParams.copyFrom(window.getAttributes());
    dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    window.setAttributes(dialogLayoutParams);
  }

}

/*
 * A rating prompt that offers rate, later and feedback actions plus a never-ask checkbox. Building
 * it increments the stored rate-prompt count in WallpaperPrefs, so WallpaperPrefs.init must
 * already have run or the constructor throws. Every button ends in the overridden dismiss, which
 * saves the never-ask choice when the box is ticked.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.talmeria.magicwallpaperhd.wallpaper.board.utils.NetworkUtils;
import com.qmuiteam.qmui.R;

public class RatePromptDialog extends Dialog {
  public static final String TAG = "RatePromptDialog";

  private CheckBox neverAskCheckBox;
  private View feedbackButton;
  private View rateButton;
  private View laterButton;

  public RatePromptDialog(Context context) {
    super(context, R.style.Widget_AppCompat_SeekBar);
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.fragment_sorry_dialog);
    // The count rises when the dialog is constructed, not when it is shown. A dialog that is built
    // but never shown still counts.
    int preTimes = WallpaperPrefs.getInstance().getRatePopTime();
    WallpaperPrefs.getInstance().setRatePopTime(preTimes + 1);
    StatsReporter.reportStop();

    WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
    Window window = getWindow();
    window.setDimAmount(0.7f);

    dialogLayoutParams.copyFrom(window.getAttributes());
    dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    window.setAttributes(dialogLayoutParams);


    rateButton = findViewById(R.id.rate_us);
    laterButton = findViewById(R.id.later);
    feedbackButton = findViewById(R.id.feedback);
    neverAskCheckBox = findViewById(R.id.never_ask);

    laterButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    rateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatsReporter.reportPause();
        NetworkUtils.openMarket(getContext(), getContext().getApplicationContext().getPackageName());
        dismiss();
      }
    });

    feedbackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The feedback dialog is shown first; dismiss then still saves the checkbox state for this
        // prompt.
        new DetailedFeedbackDialog(getContext()).show();
        dismiss();
      }
    });
  }

  @Override
  public void dismiss() {
    // Only a ticked box writes a value (true). An unticked box leaves any earlier never-ask value
    // unchanged. A touch-outside cancel also reaches this method.
    if (neverAskCheckBox.isChecked()) {
      StatsReporter.reportResume();
      WallpaperPrefs.getInstance().setNeverAskRate(true);
    }
    super.dismiss();
  }
}

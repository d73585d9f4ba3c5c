/*
 * A bottom-anchored, two-step dialog that sends the user either to the app's store page or to a
 * feedback channel. It opens with the layout's own text. The primary button switches it in place
 * to a rate screen and the secondary button to a feedback screen; each switch replaces the
 * message, both labels and both click listeners. On the feedback screen a Firebase Remote Config
 * flag chooses between composing an email and showing a DetailedFeedbackDialog. If no app can take
 * the email, a SimpleFeedbackDialog is shown instead.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talmeria.magicwallpaperhd.wallpaper.board.utils.NetworkUtils;
import com.qmuiteam.qmui.R;

public class FeedbackDialog extends Dialog {
  public static final String TAG = "FeedbackDialog";

  private TextView primaryButton;
  private TextView secondaryButton;
  private TextView messageView;

  public FeedbackDialog(Context context) {
    super(context, R.style.Widget_AppCompat_SeekBar);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.fragment_sure_close);

    WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
    Window window = getWindow();

    window.setDimAmount(0.6f);
    dialogLayoutParams.copyFrom(window.getAttributes());
    dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Gravity.BOTTOM pins the full-width dialog to the bottom edge of the screen instead of the
    // centre.
    dialogLayoutParams.gravity = Gravity.BOTTOM;

    window.setAttributes(dialogLayoutParams);

    primaryButton = findViewById(R.id.btn_sure);
    secondaryButton = findViewById(R.id.btn_close);
    messageView = findViewById(R.id.textView);

    // These first listeners only swap the content; the dialog stays open until a button on the
    // second screen is pressed.
    primaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showRateContent();
      }
    });

    secondaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showFeedbackContent();
      }
    });
  }

  private void showRateContent() {
    messageView.setText(com.orange.advertisement.R.string.tt_ad);
    primaryButton.setText(com.orange.advertisement.R.string.tt_app_name);
    secondaryButton.setText(com.orange.advertisement.R.string.tt_ad_logo_txt);

    // Replacing the listeners means the next tap on the same button acts, instead of switching
    // screens again.
    primaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the store listing for this app's own package name, then closes the dialog.
        NetworkUtils.openMarket(getContext(), getContext().getApplicationContext().getPackageName());
        dismiss();
      }
    });
    secondaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  private void showFeedbackContent() {
    messageView.setText(com.orange.magicwallpaper.R.string.tips_not_wifi_confirm);
    primaryButton.setText(com.orange.advertisement.R.string.tt_app_name);
    secondaryButton.setText(com.orange.advertisement.R.string.tt_ad_logo_txt);

    primaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is read at click time, so a Remote Config value fetched while the dialog is
        // open still applies; false selects the in-app DetailedFeedbackDialog.
        boolean useEmailFeedback = FirebaseRemoteConfig.getInstance().getBoolean("pop_email_feedback");
        if (useEmailFeedback) {
          sendFeedbackEmail(getContext());
        } else {
          new DetailedFeedbackDialog(getContext()).show();
        }
        dismiss();
      }
    });
    secondaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  /**
   * Builds a mailto intent addressed to the Remote Config "feedback_email" value. The body is two
   * blank lines followed by device info, which leaves room for the user to type above it.
   * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context.
   */
  public void sendFeedbackEmail(Context context) {
    String email = FirebaseRemoteConfig.getInstance().getString("feedback_email");
    String subject = "Feedback - " + context.getString(com.zhihu.matisse.R.string.button_sure_default);

    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.setType("message/rfc822");
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + SimpleFeedbackDialog.deviceInfo(context.getApplicationContext()));
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    Uri data = Uri.parse("mailto:" + email);
    // ACTION_SENDTO with a mailto: URI limits matching to apps that handle mail links; setData
    // also clears the type set earlier.
    emailIntent.setAction(Intent.ACTION_SENDTO);
    emailIntent.setData(data);
    // startActivity throws when no activity matches the intent. The event is then reported and the
    // in-app SimpleFeedbackDialog is shown instead.
    try {
      context.startActivity(emailIntent);
    } catch (Exception e) {
      StatsReporter.reportEvent("PopRateDialog136");
      //跳转到不自带email客户端问题的 方案
      new SimpleFeedbackDialog(getContext()).show();
    }
  }
}

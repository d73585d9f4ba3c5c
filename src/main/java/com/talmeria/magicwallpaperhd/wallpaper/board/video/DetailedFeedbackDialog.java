/*
 * Collects feedback as free text plus four checkable problem rows. Submit, from the button or the
 * keyboard's send action, posts the text, a numbered problem report and device details as a form
 * to a URL read from Firebase Remote Config; a third view opens a mail app with the same report
 * instead. The checkbox fields are shared state read by hasNoSelection and buildProblemReport, so
 * both rely on the constructor having looked the boxes up. The static deviceInfo and countryCode
 * helpers need only a Context.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talmeria.magicwallpaperhd.wallpaper.board.utils.NetworkUtils;
import com.qmuiteam.qmui.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

public class DetailedFeedbackDialog extends Dialog implements TextView.OnEditorActionListener {
    private View submitButton;
    private View cancelButton;
    private EditText feedbackInput;
    /**
     * Requests go through enqueue, so they run on OkHttp's own threads and submit never blocks the
     * UI thread waiting for the server.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * Each box maps to one numbered line, #1 to #4, in buildProblemReport.
     */
    private CheckBox installOpenBox;
    private CheckBox spaceErrorBox;
    private CheckBox wifiBox;
    private CheckBox networkErrorBox;

    public DetailedFeedbackDialog(Context context) {
        super(context, R.style.Widget_AppCompat_SeekBar);
        setCanceledOnTouchOutside(true);
        setContentView(2131492928);

        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Set before copyFrom below so the copied attributes keep the 0.7 dim.
        window.setDimAmount(0.7F);
        p.copyFrom(window.getAttributes());
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        submitButton = findViewById(2131296441);
        cancelButton = findViewById(2131296438);
        feedbackInput = findViewById(2131296439);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dialog itself handles the keyboard action; see onEditorAction.
        feedbackInput.setOnEditorActionListener(this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Mail path: builds the report and opens a mail app, then dismisses even when no app was
        // found and only the error toast appeared.
        findViewById(2131296440).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendByEmail(getContext());
                dismiss();
            }
        });

        installOpenBox = findViewById(2131296470);
        spaceErrorBox = findViewById(2131296474);
        wifiBox = findViewById(2131296472);
        networkErrorBox = findViewById(2131296476);

        // The boxes don't take clicks themselves; their rows toggle them.
        installOpenBox.setClickable(false);
        spaceErrorBox.setClickable(false);
        wifiBox.setClickable(false);
        networkErrorBox.setClickable(false);

        // Toggling by negation means repeated taps on a row alternate its box between checked and
        // unchecked.
        findViewById(2131296469).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installOpenBox.setChecked(!installOpenBox.isChecked());
            }
        });

        findViewById(2131296473).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spaceErrorBox.setChecked(!spaceErrorBox.isChecked());
            }
        });

        findViewById(2131296471).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiBox.setChecked(!wifiBox.isChecked());
            }
        });

        findViewById(2131296475).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorBox.setChecked(!networkErrorBox.isChecked());
            }
        });
    }

    /**
     * Only the send action submits; returning false leaves the event unconsumed, so the editor's
     * default handling still runs afterwards.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submit();
        }
        return false;
    }

    /**
     * True only when all four boxes are unchecked; submit pairs it with an empty-text check so a
     * report with no content at all is dropped.
     */
    private boolean hasNoSelection() {
        return !installOpenBox.isChecked() && !spaceErrorBox.isChecked() && !wifiBox.isChecked() && !networkErrorBox.isChecked();
    }

    /**
     * Proceeds if there is text or at least one ticked box. With a network, it enqueues the POST,
     * shows a toast and dismisses at once, so the toast does not wait for the server's answer.
     * Without a network, an error toast shows and the dialog stays open with its input kept.
     */
    private void submit() {
        Log.d("FeedbackDialog", "send");
        String feedbackContent = feedbackInput.getText().toString();
        // Example: empty text with only the wifi box ticked still sends, and the report then holds
        // just the #3 line.
        if (feedbackContent.isEmpty() && hasNoSelection()) {
            return;
        } else {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                // Report and device info are joined into the single feedback_device field; each
                // part starts with a newline, so they read as separate lines.
                sendFeedback(feedbackContent, buildProblemReport(getContext()) + deviceInfo(getContext()));
                Toast.makeText(getContext(), getContext().getString(com.orange.magicwallpaper.R.string.exo_controls_shuffle_off_description), Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                Toast.makeText(getContext(), getContext().getString(com.orange.magicwallpaper.R.string.srl_footer_release), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts three form fields, with feedback_email always the literal "feedback". Outcomes are
     * only logged, never shown to the user, and the response is closed to release its connection.
     */
    private void sendFeedback(String feedbackContent, String deviceInfo) {
        FormBody formBody = new FormBody.Builder()
                .add("feedback_email", "feedback")
                .add("feedback_content", feedbackContent)
                .add("feedback_device", deviceInfo)
                .build();
        // The URL is read from Remote Config at send time, so it is whatever value is active then.
        Request request = new Request.Builder()
                .url(FirebaseRemoteConfig.getInstance().getString("feedback_url"))
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("FeedbackDialog", "send feedback err");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("FeedbackDialog", "send feedback succ");
                response.close();
            }
        });
    }

    /**
     * Starts with a newline, then appends one "#n text" line per ticked box in fixed order #1 to
     * #4. Example: with #2 and #4 ticked, the result is a newline, the #2 line and the #4 line,
     * each ending in a newline; with no box ticked it is just the newline. Each call also reports
     * every ticked number to StatsReporter, so the submit and mail paths each report them again.
     */
    private String buildProblemReport(Context context) {
        StringBuilder report = new StringBuilder();
        report.append('\n');
        if (installOpenBox.isChecked()) {
            report.append("#1 ");
            report.append(context.getString(com.orange.advertisement.R.string.tt_appdownloader_notification_install_finished_open));
            report.append('\n');
            StatsReporter.reportReason("#1");
        }
        if (spaceErrorBox.isChecked()) {
            report.append("#2 ");
            report.append(context.getString(com.orange.advertisement.R.string.tt_appdownloader_notification_insufficient_space_error));
            report.append('\n');
            StatsReporter.reportReason("#2");
        }
        if (wifiBox.isChecked()) {
            report.append("#3 ");
            report.append(context.getString(com.orange.advertisement.R.string.tt_appdownloader_notification_need_wifi_for_size));
            report.append('\n');
            StatsReporter.reportReason("#3");
        }
        if (networkErrorBox.isChecked()) {
            report.append("#4 ");
            report.append(context.getString(com.orange.advertisement.R.string.tt_appdownloader_notification_no_internet_error));
            report.append('\n');
            StatsReporter.reportReason("#4");
        }
        return report.toString();
    }

    /**
     * Builds newline-prefixed key=value lines for model, display build, density, OS release,
     * country, package name and app version. If the package lookup fails, the stack trace is
     * printed and AppVersion stays empty rather than the report failing.
     */
    public static String deviceInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("\nPhoneModel=" + android.os.Build.MODEL);
        sb.append("\nROM=" + android.os.Build.DISPLAY);
        sb.append("\nDensity=" + context.getResources().getDisplayMetrics().density);
        sb.append("\nAndroidVersion=" + Build.VERSION.RELEASE);
        sb.append("\nCountry=" + countryCode(context));
        sb.append("\npkg=" + context.getApplicationContext().getPackageName());
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append("\nAppVersion=" + versionName);
        return sb.toString();
    }

    /**
     * Prefers the SIM's country code, lowercased. A missing telephony service, any exception (a
     * null code would throw at toLowerCase and be caught) or an empty code falls back to the
     * default locale's country. Example: with an empty SIM code on a de_DE locale, the result is
     * "de".
     */
    public static String countryCode(Context context) {
        String countryIso = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                countryIso = telephonyManager.getSimCountryIso().toLowerCase();
            }
        } catch (Throwable ignored) {
        }

        // countryIso is assigned only after toLowerCase succeeds, so a null here covers both a
        // missing service and any thrown lookup.
        if (countryIso == null || countryIso.equals("")) {
            countryIso = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryIso;
    }

    /**
     * Opens a mail composer addressed to the Remote Config feedback_email value, with the report
     * and device info as the body. The intent starts as ACTION_SEND with an rfc822 type, but it is
     * switched to ACTION_SENDTO with a mailto URI before launch, and setData also clears that
     * type. NEW_TASK lets a non-activity context start it. If no app can handle it, a long toast
     * is shown instead.
     */
    public void sendByEmail(Context context) {
        String email = FirebaseRemoteConfig.getInstance().getString("feedback_email");
        String subject = "Feedback - " + context.getString(com.zhihu.matisse.R.string.button_sure_default);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The body uses SimpleFeedbackDialog.deviceInfo, which has no pkg line, so mailed reports
        // lack the package name that posted ones carry.
        i.putExtra(Intent.EXTRA_TEXT, "\n\n" + buildProblemReport(context) + SimpleFeedbackDialog.deviceInfo(context.getApplicationContext()));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        Uri uri = Uri.parse("mailto:" + email);
        i.setAction(Intent.ACTION_SENDTO);
        i.setData(uri);
        try {
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getContext(), com.orange.magicwallpaper.R.string.exo_controls_play_description, Toast.LENGTH_LONG).show();
        }
    }
}

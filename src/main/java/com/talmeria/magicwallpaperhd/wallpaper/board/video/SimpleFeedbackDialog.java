/*
 * Collects text-only feedback. Submit, from the button or the keyboard's send action, posts the
 * typed text and device details as a form to a fixed address and then closes the dialog. It
 * follows the same window setup and sending pattern as DetailedFeedbackDialog but has no problem
 * checkboxes or mail option. Its static deviceInfo is also used by that class for mailed reports.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class SimpleFeedbackDialog extends Dialog implements TextView.OnEditorActionListener {
    private View submitButton;
    private View cancelButton;
    private EditText feedbackInput;
    /**
     * Each dialog owns its client; calls are enqueued, so the UI thread never waits on the
     * network.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    public SimpleFeedbackDialog(Context context) {
        super(context, R.style.Widget_AppCompat_SeekBar);
        setCanceledOnTouchOutside(true);
        setContentView(2131492927);

        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window window = getWindow();
        // The dim is lighter here, at 0.3; it is set before copyFrom so the copied attributes keep
        // it.
        window.setDimAmount(0.3F);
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

        feedbackInput.setOnEditorActionListener(this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submit();
        }
        return false;
    }

    /**
     * Empty text does nothing and leaves the dialog open; whitespace-only text is not empty and is
     * sent. With text but no network, an error toast shows and the text stays for a retry.
     * Otherwise the POST is enqueued, and the confirmation toast and dismiss happen at once, not
     * after the server replies.
     */
    private void submit() {
        Log.d("FeedbackDialog", "send");
        String feedbackContent = feedbackInput.getText().toString();
        if (feedbackContent.isEmpty()) {
            return;
        } else {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                sendFeedback(feedbackContent, deviceInfo(getContext()));
                Toast.makeText(getContext(), getContext().getString(com.orange.magicwallpaper.R.string.exo_controls_shuffle_off_description), Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                Toast.makeText(getContext(), getContext().getString(com.orange.magicwallpaper.R.string.srl_footer_release), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the same three form fields as the detailed dialog, but to a fixed address rather than
     * a Remote Config value. Success and failure are only logged, and the response is closed to
     * free the connection.
     */
    private void sendFeedback(String feedbackContent, String deviceInfo) {
        FormBody formBody = new FormBody.Builder()
                .add("feedback_email", "feedback")
                .add("feedback_content", feedbackContent)
                .add("feedback_device", deviceInfo)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10/feedback.php")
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
     * Works like the detailed dialog's version but has no pkg line. Each entry begins with a
     * newline, so the result looks like "\nPhoneModel=...\nROM=..." and starts with one. If the
     * version lookup fails, AppVersion is left empty.
     */
    public static String deviceInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("\nPhoneModel=" + android.os.Build.MODEL);
        sb.append("\nROM=" + android.os.Build.DISPLAY);
        sb.append("\nDensity=" + context.getResources().getDisplayMetrics().density);
        sb.append("\nAndroidVersion=" + Build.VERSION.RELEASE);
        sb.append("\nCountry=" + countryCode(context));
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
     * Uses the same SIM-then-locale fallback as in DetailedFeedbackDialog. An exception, a missing
     * service or an empty SIM code all lead to the locale's lowercased country, which can itself
     * be empty.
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

        if (countryIso == null || countryIso.equals("")) {
            countryIso = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryIso;
    }
}

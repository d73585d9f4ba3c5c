/*
 * Shows a modal consent dialog for the user agreement and privacy notice. The content view is
 * inflated, and its text view gets rich text from a chained builder with bold phrases and two
 * tappable links that open web pages inside the app. The two buttons then decide the outcome:
 * declining finishes the host activity, and accepting dismisses the dialog and hands control to
 * the caller's listener, so the caller's next step runs only after consent.
 */
package com.orange.magicwallpaper.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.widget.CenterDialog;

public class DialogUtils {
    public static void showPrivacyAgreeDlg(final Activity activity, final View.OnClickListener onClickListener) {
        CenterDialog dialog = new CenterDialog(activity, R.style.me_card, false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ll_agree_layout,null);
        TextView tvContent = contentView.findViewById(R.id.tvContent);
        // Without LinkMovementMethod the clickable spans would still be drawn but taps on them
        // would not reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(SpanTextBuilder.getBuilder("\t\t\t感谢您信任并使用我们的软件！\n")
                .append("\t\t\t我们非常重视保障用户的权利。依据责任一致原则，在您自由使用本软件时（非商用），应当出于")
                .append("合法目的 ，").setBold().append("发布")
                .append("合规内容 ，").setBold().append("上传")
                .append("原创或合法授权作品").setBold()
                .append("。在明确接受协议全部条款后，您方可使用云朵工坊提供的服务。有关用户协议具体内容，您可以阅读完整版的")
                .append("《用户服务协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Opens the full terms of service through LoginHelper's in-app web view,
                        // started from the host activity.
                        LoginHelper.startWebViewActivity(activity, "https://www.sample-studio.example/about/services");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The super call sets the default link styling first, and only the color
                        // is then overridden, so the link keeps its usual decoration in a fixed
                        // color.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#80cbc4"));
                    }
                }).append("了解。\n")
                .append("\t\t\t同时，我们也在保护用户隐私。依据最小够用原则，在您使用具体的服务功能时，我们会获取相关权限，使用相关必要信息。未经您的授权，我们不会获取额外的权限与个人信息，也不会向第三方提供您的信息。有关隐私保护的具体内容，您可以阅读完整版的")
                .append("《隐私声明》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        LoginHelper.startWebViewActivity(activity, "https://www.sample-studio.example/about/privacy");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#80cbc4"));
                    }
                }).append("了解。")
                .create());
        // Declining closes the dialog and ends the activity, so the user cannot go on without
        // agreeing.
        contentView.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        // The dialog is dismissed before the listener runs, so the listener's work happens with
        // the dialog gone, and it receives the continue button as its view.
        contentView.findViewById(R.id.tvContinue).setOnClickListener(v -> {
            dialog.dismiss();
            onClickListener.onClick(v);
        });
        // The content must be attached before show, or the dialog would appear without this
        // layout.
        dialog.setContentView(contentView);
        dialog.show();
    }
}

/*
 * Builds three pieces of UI on an Activity: a privacy consent dialog with tappable agreement
 * links, a two-option unlock dialog, and a bottom grid sheet that shares a web link through the
 * Umeng share SDK. Each method inflates or builds its view, attaches click handlers, and then
 * shows the dialog. The handlers dismiss the dialog before passing control to the caller's
 * callback. No state is kept between calls, and as Android UI code these methods belong on the
 * main thread.
 */
package com.orange.magicwallpaper.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.widget.CenterDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class DialogHelper {

    public static void showPrivacyAgreeDlg(Activity activity, View.OnClickListener clickListener) {
        CenterDialog dialog = new CenterDialog(activity, R.style.me_card, false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ll_agree_layout, null);
        TextView tvContent = contentView.findViewById(R.id.tvContent);
        // LinkMovementMethod lets the ClickableSpans below receive taps; without it the agreement
        // titles would render but not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(SpanTextBuilder.getBuilder("个人信息保护指引\n\n我们非常重视您的个人信息和隐私保护，在您使用之前请认真阅读:")
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Tapping the agreement title opens the hosted user agreement page through
                        // LoginHelper's web view screen, using the same Activity as context.
                        LoginHelper.startWebViewActivity(activity, "http://data.wallpaper.example/common/user_policy_app_cn.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Calling super first keeps the default link styling, such as the
                        // underline, and only the text colour is replaced afterwards.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#80cbc4"));//设置字体颜色
                    }
                }).append("和").append("《隐私政策》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        LoginHelper.startWebViewActivity(activity, "http://data.wallpaper.example/common/privacy_policy_app_cn.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#80cbc4"));//设置字体颜色
                    }
                }).append("。在您使用本软件时，部分功能需要您自行开启以下权限：" +
                        "\n1、手机设备信息：手机设备信息记录用户装机量，匿名统计，便于优化产品体验。" +
                        "\n2、存储权限：存储用户设置的3D/4D以及视频壁纸到本机。" +
                        "\n如您同意用户协议和隐私政策，请点击\"同意\"按钮并使用本软件。").create());
        // Declining dismisses the dialog and finishes the host Activity, so the caller's listener
        // is never invoked on this path.
        contentView.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        // The dialog is dismissed before the callback runs, so the listener sees it already
        // closed; clickListener is not checked for null here, unlike in the unlock dialog.
        contentView.findViewById(R.id.tvContinue).setOnClickListener(v -> {
            dialog.dismiss();
            clickListener.onClick(v);
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void showShareUnlockPictureDlg(Activity activity, View.OnClickListener clickListener) {
        CenterDialog dialog = new CenterDialog(activity, R.style.me_card, true);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ll_share_unlock_picture_layout, null);
        ImageView ivClose = contentView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        // Both unlock options pass the clicked view to the same listener, which lets the caller
        // tell the share option from the ad option by that view.
        contentView.findViewById(R.id.fmShareUnlock).setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        contentView.findViewById(R.id.fmAdUnlock).setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void showUnlockAdBottomSheetGrid(Activity activity, UMShareListener umShareListener) {
        // The third addItem argument becomes the item's tag, 1 or 2, which the click handler reads
        // back to choose a platform.
        new QMUIBottomSheet.BottomGridSheetBuilder(activity)
                .addItem(R.mipmap.icon_more_operation_share_moment, "分享到朋友圈", 1, 0)
                .addItem(R.mipmap.icon_more_operation_share_qzone, "分享到空间", 2, 0)
                .setAddCancelBtn(true)
                .setOnSheetItemClickListener((dialog, itemView) -> {
                    dialog.dismiss();
                    // With the tag cast to int, 1 selects WeChat Moments and 2 selects Qzone; any
                    // other tag keeps the initial QQ value. For example, tapping the second item
                    // gives tag 2, which maps to QZONE.
                    int tag = (int) itemView.getTag();
                    SHARE_MEDIA shareTarget = SHARE_MEDIA.QQ;
                    if (tag == 1) {
                        shareTarget = SHARE_MEDIA.WEIXIN_CIRCLE;
                    } else if (tag == 2) {
                        shareTarget = SHARE_MEDIA.QZONE;
                    }

                    final UMWeb web = new UMWeb("https://wallpaper.example/?from=share");
                    // Only the Moments target gets the long title that includes the tagline; QQ
                    // and Qzone get just the app name, with the tagline carried in the
                    // description.
                    if (shareTarget == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        web.setTitle("橙子4D动态壁纸 - 炫酷个性的4D动态壁纸，超帅装逼神器等你体验，快来试试吧~");
                    } else {
                        web.setTitle("橙子4D动态壁纸");
                    }
                    web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
                    web.setDescription("炫酷个性的4D动态壁纸，装逼神器等你体验，快来试试吧~");
                    // The share runs asynchronously, and its success, error or cancel outcome is
                    // reported to the supplied umShareListener.
                    new ShareAction(activity)
                            .setPlatform(shareTarget)
                            .setCallback(umShareListener)
                            .withMedia(web).share();
                })
                .build()
                .show();
    }

}

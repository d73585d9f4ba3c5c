/*
 * Login screen that signs a user in through QQ or WeChat and closes once the backend accepts the
 * login. A tap on either button first checks the agreement toggle and then shows the spinner. It
 * then asks the Umeng share SDK for that platform's user info. On completion the returned fields
 * are posted as JSON to the backend login call, and the resulting User is saved before the screen
 * finishes. A cancel or error at either stage restores the button label and hides the spinner.
 * initView wires the views and reloads the agreement toggle from preferences, so an earlier
 * agreement carries over to later visits.
 */
package com.orange.magicwallpaper.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.orange.magicwallpaper.ApiService;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseActivity;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.SpanTextBuilder;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";


    private ImageView ivClose;
    private ImageView ivAgree;
    private TextView tvAgree;
    private TextView tvLogin;
    private QMUILoadingView loadView;
    private RelativeLayout rootView;
    private QMUIRoundFrameLayout QQLogin;
    private QMUIRoundFrameLayout weChatLogin;
    private View viewAgree;


    /**
     * Whether the user has ticked the agreement; both login paths refuse to start while it is
     * false. It is read from and written to preferences under "agee_xieyi".
     */
    private boolean agree = false;

    @Override
    public int initContentLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    /**
     * qq登录点击
     */
    private void onQQLoginClick(View view) {
        doQQLogin();
    }

    /**
     * 微信登录点击
     */
    private void onWeChatLoginClick(View view) {
        doWeChatLogin();
    }

    private void doQQLogin() {
        // The guard runs before any UI change, so a refused tap leaves the button label and
        // spinner untouched.
        if (!agree) {
            ToastUtils.showLong("请先勾选同意《用户协议》和《隐私政策》");
            return;
        }
        tvLogin.setText("正在登录中");
        loadView.setVisibility(View.VISIBLE);
        // The colour is read from the current skin attribute on each tap, so the spinner follows
        // whichever theme is active.
        loadView.setColor(QMUIResHelper.getAttrColor(mActivity, R.attr.qmui_skin_support_tip_dialog_loading_color));
        loadView.start();
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to run authorization as part of getPlatformInfo; the config is applied to
        // the SDK instance on every tap, before the request.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mActivity).setShareConfig(config);
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                // Values are looked up by the SDK's key names; a missing key gives null, which is
                // passed on unchanged to the login request.
                String openId = data.get("openid");
                String accessToken = data.get("access_token");
                String expiresIn = data.get("expires_in");
                String name = data.get("name");
                String iconUrl = data.get("iconurl");
                String gender = data.get("gender");
                // The spinner keeps running here; it is stopped only when the backend call
                // returns.
                thirdSingupLogin("qq", accessToken, expiresIn, openId, name, iconUrl, gender);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Error and cancel both put back the idle label and hide the spinner that the tap
                // had shown.
                tvLogin.setText("快速登录");
                loadView.setVisibility(View.GONE);
                loadView.stop();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                tvLogin.setText("快速登录");
                loadView.setVisibility(View.GONE);
                loadView.stop();
            }
        });
    }

    private void doWeChatLogin() {
        if (!agree) {
            ToastUtils.showLong("请先勾选同意《用户协议》和《隐私政策》");
            return;
        }
        // The WeChat client must be installed, so this check fails fast with a hint instead of
        // starting an authorization; the QQ path has no such check.
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showLong("请先安装微信客户端");
            return;
        }
        tvLogin.setText("正在登录中");
        loadView.setVisibility(View.VISIBLE);
        loadView.setColor(QMUIResHelper.getAttrColor(mActivity, R.attr.qmui_skin_support_tip_dialog_loading_color));
        loadView.start();
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mActivity).setShareConfig(config);
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                String openId = data.get("openid");
                String accessToken = data.get("access_token");
                String expiresIn = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconUrl = data.get("iconurl");
                // Same field set as the QQ path; only the type tag "weixin" differs.
                thirdSingupLogin("weixin", accessToken, expiresIn, openId, name, iconUrl, gender);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                tvLogin.setText("快速登录");
                loadView.setVisibility(View.GONE);
                loadView.stop();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                tvLogin.setText("快速登录");
                loadView.setVisibility(View.GONE);
                loadView.stop();
            }
        });
    }

    /**
     * 关闭点击
     */
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 根布局点击
     */
    private void onRootClick(View view) {
        // A tap on the background outside the child views also closes the screen, the same as the
        // close button.
        finish();
    }

    /**
     * 同意点击
     */
    private void onAgreeClick(View view) {
        // Flip, persist and redraw together, so the stored flag, the field and the check icon
        // always match.
        agree = !agree;
        SpUtils.getInstance().put("agee_xieyi", agree);
        ivAgree.setImageResource(agree ? R.mipmap.icon_dl_xz : R.mipmap.icon_dl_wxz);
    }

    /**
     * 第三方登录接口
     *
     * @param type     登录类型-QQ:qq,微信:weixin
     * @param token    成功登录的token
     * @param expires  expire时间
     * @param openId   openid
     * @param userName 昵称
     * @param avatar   头像
     * @param gender   性别
     */
    @SuppressLint("CheckResult")
    private void thirdSingupLogin(String type, String token, String expires, String openId, String userName, String avatar, String gender) {
        // The fields go into a String map, which Gson turns into one JSON object sent as an
        // application/json UTF-8 request body.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("access_token", token);
        map.put("expires_in", expires);
        map.put("openid", openId);
        map.put("username", userName);
        map.put("avatar", avatar);
        map.put("gender", gender);
        String content = gson.toJson(map);
        // The RxUtils transformers bind the call to this activity's lifecycle provider and apply
        // the shared scheduler setup before the observer is attached.
        RetrofitClient.getInstance().create(ApiService.class)
                .loginUser(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), content))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<User>() {
                    @Override
                    public void onResult(User user) {
                        // The user is stored before finish, so the logged-in state is in place by
                        // the time the screen closes.
                        User.saveUser(user);
                        loadView.stop();
                        finish();
                        ToastUtils.showLong("登录成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base observer's handling first, then this screen
                        // shows its own toast and resets the button.
                        super.onError(e);
                        ToastUtils.showLong("登录失败，请重试");
                        tvLogin.setText("快速登录");
                        loadView.stop();
                        loadView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void initView() {
        // Translucent navigation and status bars with light status mode let the layout draw behind
        // the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ivClose = findViewById(R.id.ivClose);
        ivAgree = findViewById(R.id.ivAgree);
        tvAgree = findViewById(R.id.tvAgree);
        tvLogin = findViewById(R.id.tvLogin);
        loadView = findViewById(R.id.loadView);
        rootView = findViewById(R.id.rootView);
        QQLogin = findViewById(R.id.QQLogin);
        weChatLogin = findViewById(R.id.weChatLogin);
        viewAgree = findViewById(R.id.viewAgree);

        QQLogin.setOnClickListener(this::onQQLoginClick);
        weChatLogin.setOnClickListener(this::onWeChatLoginClick);
        ivClose.setOnClickListener(this::onCloseClick);
        rootView.setOnClickListener(this::onRootClick);
        // LinkMovementMethod is what routes taps to the ClickableSpans below; without it the links
        // render but do nothing.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgree.setText(SpanTextBuilder.getBuilder("登录即同意")
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the user agreement page in the in-app web view; the privacy span
                        // below does the same for the privacy page.
                        LoginHelper.startWebViewActivity(mActivity, "http://data.policy.example/common/user_policy_cn.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // super keeps the standard link styling, and this call then replaces the
                        // colour with the fixed blue.
                        ds.setColor(Color.parseColor("#67a4ff"));
                    }
                })
                .append("及")
                .append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        LoginHelper.startWebViewActivity(mActivity, "http://data.policy.example/common/privacy_policy_cn.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#67a4ff"));
                    }
                })
                .create());
        // Restores the stored agreement choice and draws the matching icon. On first launch
        // nothing is stored, so the default is not agreed.
        agree = SpUtils.getInstance().getBoolean("agee_xieyi", false);
        ivAgree.setImageResource(agree ? R.mipmap.icon_dl_xz : R.mipmap.icon_dl_wxz);
        // The toggle listens on viewAgree rather than on the icon, so the whole area around the
        // check mark acts as the touch target.
        viewAgree.setOnClickListener(this::onAgreeClick);
    }
    @Override
    public void initData() {

    }
}

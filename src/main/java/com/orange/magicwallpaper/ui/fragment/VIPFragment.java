/*
 * Runs a VIP purchase screen: it loads plan prices from the server, lets the user pick one of four
 * plans and a payment channel, then creates a server order and hands it to the Alipay or WeChat
 * SDK. The chosen plan and channel live in productType and payWay, which the select click handlers
 * change together with the selected state of their buttons, and which aliPay and weixinPay send to
 * createOrder. Alipay runs on a background thread and reports back to the main thread through
 * mHandler, while WeChat results arrive as a WechatPayEvent through EventBus, registered in
 * initData and unregistered in onDestroy. Both success paths call paySuccess, which refetches the
 * user, saves it and redraws the membership panel through refreshUser, which also runs on every
 * resume.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseApplication;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.bmob.Price;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.local.PayResult;
import com.orange.magicwallpaper.utils.Base64Utils;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.utils.SpanTextBuilder;
import com.orange.magicwallpaper.ApiService;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.orange.magicwallpaper.model.eventbus.WechatPayEvent;

public class VIPFragment extends BaseFragment {

    //月分的icon_vip_month
    // 季分的icon_vip_ji
    // 年分的icon_vip_year
    // 永久的icon_vip_yj
    private QMUITopBarLayout mTopBar;
    private QMUIEmptyView emptyView;
    private NestedScrollView scrollView;
    private QMUIRoundButton btnBuy;
    private ImageView ivVipLogo;
    private QMUIRoundLinearLayout btnBuyYear,btnBuyThreeMonth,btnBuyOneMonth, btnBuyForever;
    private QMUIRoundFrameLayout fmPayAli,fmPayWechat;
    private TextView tvThreeMonth,tvYear,tvForever,tvXxYi,tvQQ;
    private TextView tvThreeMonthPrice,tvYearPrice,tvForeverPrice,tvMonthPrice,tvForeverDesc;

    private QMUIRadiusImageView ivUserAvatar;
    private TextView tvUserName,tvVipEndTime,tvYearDesc;
    private LinearLayout llUserInfo;
    /**
     * Plan code sent as the first createOrder argument: "1" one month, "2" three months, "3" year,
     * "4" forever, as set by the select methods. The default "3" matches the year button that
     * initView marks selected.
     */
    private String productType = "3";
    /**
     * Either "aliPay" or "wechatPay", sent as the third createOrder argument; onBuyClick treats
     * any value other than "wechatPay" as Alipay. The default matches the Alipay frame that
     * initView marks selected.
     */
    private String payWay = "aliPay";
    /**
     * Stays null until queryPrice succeeds; isBackPressed shows the leave dialog only once this is
     * set.
     */
    private Price price;

    private void onBackClick(View view){
        mActivity.finish();
    }

    /**
     * Creates an order for the current productType and payWay, then runs the Alipay SDK with the
     * returned order string. It reads User.getCurrentUser().id without a null check, so it relies
     * on onBuyClick having checked the login first. An empty order string ends the flow with no
     * message.
     */
    private void aliPay(){
        RetrofitClient.getInstance().create(ApiService.class)
                .createOrder(productType,User.getCurrentUser().id,payWay)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BaseApplication.getInstance(),"创建订单失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResult(String orderInfo) {
                        if (!TextUtils.isEmpty(orderInfo)){
                            // payV2 blocks until the SDK's payment screen finishes, so it runs on
                            // a new thread rather than on the main thread that delivers onResult.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(mActivity);
                                    Map<String, String> result = alipay.payV2(orderInfo,true);
                                    Log.i("msp", result.toString());

                                    // what = 1 is the only case mHandler acts on, and obj carries
                                    // the raw result map that the handler casts back to
                                    // Map<String, String>.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                });
    }

    /**
     * Each of the four select methods sets productType and marks exactly one plan button selected,
     * so the highlight always matches the code that will be ordered.
     */
    private void selectForeverPlan(View view){
        productType = "4";
        btnBuyForever.setSelected(true);
        btnBuyOneMonth.setSelected(false);
        btnBuyThreeMonth.setSelected(false);
        btnBuyYear.setSelected(false);
    }

    private void selectYearPlan(View view){
        productType = "3";
        btnBuyYear.setSelected(true);
        btnBuyForever.setSelected(false);
        btnBuyThreeMonth.setSelected(false);
        btnBuyOneMonth.setSelected(false);
    }

    private void selectThreeMonthPlan(View view){
        productType = "2";
        btnBuyThreeMonth.setSelected(true);
        btnBuyForever.setSelected(false);
        btnBuyYear.setSelected(false);
        btnBuyOneMonth.setSelected(false);
    }

    private void selectOneMonthPlan(View view){
        productType = "1";
        btnBuyOneMonth.setSelected(true);
        btnBuyForever.setSelected(false);
        btnBuyThreeMonth.setSelected(false);
        btnBuyYear.setSelected(false);
    }

    /**
     * Checks for null first because getCurrentUser is called again and dereferenced.
     */
    private boolean isVip(){
        return User.getCurrentUser() != null && User.getCurrentUser().isVip();
    }

    /**
     * The two channel handlers switch the selected state of both frames and set payWay, so only
     * one channel looks chosen at a time.
     */
    private void selectWechatPay(View view){
        fmPayAli.setSelected(false);
        fmPayWechat.setSelected(true);
        payWay = "wechatPay";
    }

    private void selectAliPay(View view){
        fmPayWechat.setSelected(false);
        fmPayAli.setSelected(true);
        payWay = "aliPay";
    }

    /**
     * A missing user or a logged-out state opens the login screen and orders nothing; once the
     * user comes back, onResume calls refreshUser to redraw the panel.
     */
    private void onBuyClick(View view){
        if (User.getCurrentUser() == null || !User.isLogin()){
            LoginHelper.startLoginActivity(mActivity);
        }else {
            if ("wechatPay".equals(payWay)){
                weixinPay();
            }else {
                aliPay();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // Any status other than the success code shows the SDK's memo text instead
                        // of refreshing the user.
                        Toast.makeText(mActivity, payResult.getMemo(),Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * VIP state is not set locally after a payment; it is fetched again from the server by user
     * id, saved through User.saveUser, and then drawn by refreshUser. If that fetch fails, the
     * payment still stands and only the screen is out of date, which the error toast tells the
     * user.
     */
    private void paySuccess(){
        Toast.makeText(mActivity, "支付成功",Toast.LENGTH_LONG).show();
        RetrofitClient.getInstance().create(ApiService.class)
                .getUserInfo(User.getCurrentUser().id)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<User>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BaseApplication.getInstance(),"支付已成功，但界面未刷新成功，请返回重进页面", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResult(User user) {
                        User.saveUser(user);
                        refreshUser();
                    }
                });
    }
    /**
     * Shows a dialog with a single button that only dismisses it.
     */
    private void showCustomerService(View view){
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("联系客服")
                .setMessage("如遇充值问题请及时联系客服\n客服QQ: 1234567890\n周一至周五 8:00-18:00")
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .addAction(0, "确定",
                        0,(dialog, index) -> dialog.dismiss())
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * Draws the membership panel from the saved user. For a VIP it shows the avatar, name, expiry
     * and plan icon; otherwise it hides the panel and offers a first purchase. For example,
     * productType "2" shows the quarter icon, a formatted end date and a renew label on an enabled
     * buy button.
     */
    private void refreshUser(){
        if (User.getCurrentUser() != null && isVip()){
            llUserInfo.setVisibility(View.VISIBLE);

            // If the avatar fails to load, the orange mipmap is shown in its place.
            Glide.with(mActivity).load(User.getCurrentUser().avatar).error(R.mipmap.orange).into(ivUserAvatar);
            tvUserName.setText(User.getCurrentUser().username);
            // A forever plan has no end date, so the date formatting below is skipped.
            if ("4".equals(User.getCurrentUser().productType)){
                tvVipEndTime.setText("会员有效期: 永久使用");
            }else {
                // vipEndTime goes to new Date(long), which reads it as epoch milliseconds and
                // formats it as year-month-day. Any exception during formatting shows a dash
                // instead.
                try {
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    tvVipEndTime.setText("会员有效期: " + sdf.format(new Date(User.getCurrentUser().vipEndTime)));
                }catch (Exception e){
                    tvVipEndTime.setText("会员有效期: -");
                }
            }
            // Plans "1" to "3" keep the button enabled so the user can renew. Plan "4" disables it
            // because nothing more can be bought. Any other code leaves the icon, label and
            // enabled state as they were.
            if ("1".equals(User.getCurrentUser().productType)){
                btnBuy.setEnabled(true);
                ivVipLogo.setImageResource(R.mipmap.icon_vip_month);
                btnBuy.setText("立即续费");
            }else if ("2".equals(User.getCurrentUser().productType)){
                btnBuy.setEnabled(true);
                ivVipLogo.setImageResource(R.mipmap.icon_vip_ji);
                btnBuy.setText("立即续费");
            }else if ("3".equals(User.getCurrentUser().productType)){
                btnBuy.setEnabled(true);
                ivVipLogo.setImageResource(R.mipmap.icon_vip_year);
                btnBuy.setText("立即续费");
            }else if ("4".equals(User.getCurrentUser().productType)){
                ivVipLogo.setImageResource(R.mipmap.icon_vip_yj);
                btnBuy.setText("您已是终身会员");
                btnBuy.setEnabled(false);
            }
        }else {
            // Re-enables the button, because an earlier refresh for a forever member may have
            // disabled it.
            llUserInfo.setVisibility(View.GONE);
            btnBuy.setEnabled(true);
            btnBuy.setText("立即开通");
        }
    }

    /**
     * Signature matches the dialog action listener, so isBackPressed can pass it as a method
     * reference.
     */
    private void dismissAndFinish(QMUIDialog dialog, int index){
        dialog.dismiss();
        mActivity.finish();
    }

    /**
     * Creates an order like aliPay does, but here the server returns Base64 text whose decoded
     * bytes are JSON holding the seven PayReq fields. The request is only handed to the WeChat
     * app; the outcome comes back later as a WechatPayEvent. Unlike aliPay, an empty order string
     * shows the failure toast.
     */
    private void weixinPay(){
        RetrofitClient.getInstance().create(ApiService.class)
                .createOrder(productType,User.getCurrentUser().id, payWay)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BaseApplication.getInstance(),"创建订单失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResult(String orderInfo) {
                        if (!TextUtils.isEmpty(orderInfo)){
                            // new String(byte[]) decodes with the platform default charset.
                            String s = new String(Base64Utils.base64Decode(orderInfo));
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                            // Stops before parsing the order when WeChat is not installed, since
                            // sendReq would have no app to open.
                            boolean isInstalled = msgApi.isWXAppInstalled();
                            if(!isInstalled){
                                Toast.makeText(getContext(),"请先安装微信客户端",Toast.LENGTH_LONG).show();
                                return;
                            }
                            // getString throws JSONException if any of the seven keys is missing,
                            // which shows the order-failure toast and sends nothing.
                            try {
                                JSONObject object = new JSONObject(s);
                                PayReq request = new PayReq();
                                request.appId = object.getString("appId");
                                request.partnerId = object.getString("partnerId");
                                request.prepayId= object.getString("prepayId");
                                request.nonceStr= object.getString("nonceStr");
                                request.packageValue = object.getString("packageValue");
                                request.timeStamp = object.getString("timeStamp");
                                request.sign= object.getString("sign");
                                msgApi.sendReq(request);
                            } catch (JSONException e) {
                                Toast.makeText(BaseApplication.getInstance(),"创建订单失败",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(BaseApplication.getInstance(),"创建订单失败",Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        // Pads the top bar by the status bar height so the title is not drawn beneath it.
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity),0,0);
        // The title reflects VIP status only at this point; a purchase made later changes the
        // panel but not the title.
        mTopBar.setTitle(isVip() ? "续费VIP会员" :  "开通VIP会员").setTextColor(getResources().getColor(R.color.text_deep));
        ImageButton button = mTopBar.addLeftBackImageButton();
        button.setColorFilter(Color.BLACK);
        button.setOnClickListener(view -> onBackClick(view));

        // Content stays hidden behind a loading view until prices arrive; on error it stays hidden
        // and the empty view shows the failure text.
        scrollView.setVisibility(View.INVISIBLE);
        emptyView.show(true);
        RetrofitClient.getInstance().create(ApiService.class)
                .queryPrice()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<Price>() {
                    @Override
                    public void onError(Throwable e) {
                        emptyView.show("加载数据失败","");
                        scrollView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onResult(Price data) {
                        emptyView.hide();
                        price = data;
                        scrollView.setVisibility(View.VISIBLE);
                        tvForeverPrice.setText("¥" + data.forever);
                        tvYearPrice.setText("¥" + data.year);
                        tvThreeMonthPrice.setText("¥" + data.quarter);
                        tvMonthPrice.setText("¥" + data.month);
                        tvForeverDesc.setText(data.foreverDesc);
                        tvYearDesc.setText(data.yearDesc);
                        tvThreeMonth.setText("原价¥" + data.quarterOriginal);
                        tvYear.setText("原价¥" + data.yearOriginal);
                        tvForever.setText("原价¥" + data.foreverOriginal);

                        // Clears all four plan buttons first so that only the server's default
                        // choice is selected, replacing the year default from initView.
                        btnBuyOneMonth.setSelected(false);
                        btnBuyThreeMonth.setSelected(false);
                        btnBuyYear.setSelected(false);
                        btnBuyForever.setSelected(false);
                        // Maps the server index to a plan: 0 is "1", 1 is "2", 2 is "3", and any
                        // other value, negative ones included, is "4". For example, selectedIndex
                        // 2 selects the year button and sets productType "3".
                        int index = data.selectedIndex;
                        if (index == 0){
                            productType = "1";
                            btnBuyOneMonth.setSelected(true);
                        }else if (index == 1){
                            productType = "2";
                            btnBuyThreeMonth.setSelected(true);
                        }else if (index == 2){
                            productType = "3";
                            btnBuyYear.setSelected(true);
                        }else {
                            productType = "4";
                            btnBuyForever.setSelected(true);
                        }
                    }
                });
        // Registration lets onWechatPayChangedEvent receive results; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @SuppressLint({"CheckResult", "SetTextI18n", "SimpleDateFormat"})
    @Override
    public void initView() {
        mTopBar = findViewById(R.id.topbar);

        btnBuy = findViewById(R.id.btnBuy);
        btnBuyYear = findViewById(R.id.btnBuyYear);
        btnBuyThreeMonth = findViewById(R.id.btnBuyThreeMonth);
        btnBuyOneMonth = findViewById(R.id.btnBuyOneMonth);
        tvThreeMonth = findViewById(R.id.tvThreeMonth);
        tvYear = findViewById(R.id.tvYear);
        tvForever = findViewById(R.id.tvForever);
        tvThreeMonthPrice = findViewById(R.id.tvThreeMonthPrice);
        tvYearPrice = findViewById(R.id.tvYearPrice);
        tvForeverPrice = findViewById(R.id.tvForeverPrice);
        tvMonthPrice = findViewById(R.id.tvMonthPrice);
        tvForeverDesc = findViewById(R.id.tvForeverDesc);
        tvYearDesc = findViewById(R.id.tvYearDesc);

        btnBuyForever = findViewById(R.id.btnBuyForever);

        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        tvUserName = findViewById(R.id.tvUserName);
        tvVipEndTime = findViewById(R.id.tvVipEndTime);
        ivVipLogo = findViewById(R.id.ivVipLogo);
        llUserInfo = findViewById(R.id.llUserInfo);

        tvQQ = findViewById(R.id.tvQQ);
        tvXxYi = findViewById(R.id.tvXxYi);
        emptyView = findViewById(R.id.emptyView);
        scrollView = findViewById(R.id.scrollView);

        fmPayAli = findViewById(R.id.fmPayAli);
        fmPayWechat = findViewById(R.id.fmPayWechat);

        refreshUser();
        btnBuyYear.setSelected(true);

        // setFlags replaces every paint flag, so anti-aliasing must be passed again alongside
        // strike-through on each original-price label.
        tvThreeMonth.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        tvYear.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        tvForever.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        btnBuyForever.setOnClickListener(view -> selectForeverPlan(view));
        btnBuyYear.setOnClickListener(view -> selectYearPlan(view));
        btnBuyThreeMonth.setOnClickListener(view -> selectThreeMonthPlan(view));
        btnBuyOneMonth.setOnClickListener(view -> selectOneMonthPlan(view));

        fmPayAli.setSelected(true);
        fmPayWechat.setOnClickListener(view -> selectWechatPay(view));
        fmPayAli.setOnClickListener(view -> selectAliPay(view));

        btnBuy.setOnClickListener(view -> onBuyClick(view));
        tvQQ.setOnClickListener(view -> showCustomerService(view));

        // Without LinkMovementMethod, the ClickableSpan below would draw but would not receive
        // taps.
        tvXxYi.setMovementMethod(LinkMovementMethod.getInstance());
        tvXxYi.setText(SpanTextBuilder.getBuilder("充值即代表同意")
                .append("《VIP会员协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        startContainerActivity(VIPFXieYiragment.class.getCanonicalName());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Colors the agreement link text red in place of the default link color.
                        ds.setColor(Color.RED);
                    }
                })
                .create());
    }

    @Override
    public boolean isBackPressed() {
        if (!isVip() && price != null){
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setMessage(price.leaveDesc)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addAction("确定", this::dismissAndFinish)
                    .addAction(0, "取消",
                            2,(dialog, index) -> dialog.dismiss())
                    .show();
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the panel each time the screen returns, for example after the login screen that
        // onBuyClick opens.
        refreshUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayChangedEvent(WechatPayEvent event) {
        if (event.errCode == 0){
            paySuccess();
        }else if (event.errCode == -1){
            Toast.makeText(BaseApplication.getInstance(),event.errMsg + "",Toast.LENGTH_LONG).show();
        }else if (event.errCode == -2){
            Toast.makeText(BaseApplication.getInstance(),"支付已取消",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_vip;
    }
}

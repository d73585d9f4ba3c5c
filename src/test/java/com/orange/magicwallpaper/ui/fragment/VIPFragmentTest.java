/*
 * Robolectric tests for VIPFragment against ApiServerStandIn, which is started before each test
 * and reset after it. vip opens the screen and waits until the plans have loaded, logIn saves a
 * local user, and weChatAnswers feeds a WeChat pay response into WXPayEntryActivity through the
 * SDK's own channel. The tests cover plan and payment choice, and the login redirect when nobody
 * is logged in. They also check that unpaid or cancelled payments leave the user without VIP, that
 * a paid result shows lifetime membership, and the service dialog, agreement page and leave
 * confirmation.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static com.orange.magicwallpaper.Screens.dialog;
import static com.orange.magicwallpaper.Screens.next;
import static com.orange.magicwallpaper.Screens.open;
import static com.orange.magicwallpaper.Screens.tap;
import static com.orange.magicwallpaper.Screens.tapLink;
import static com.orange.magicwallpaper.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.LoginActivity;
import com.orange.magicwallpaper.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VIPFragmentTest {

    @Before
    public void setUp() {
        ApiServerStandIn.start();
    }

    @After
    public void tearDown() {
        Screens.forget();
        ApiServerStandIn.reset();
    }

    private static VIPFragment vip() {
        VIPFragment vip = open(VIPFragment.class, null);
        // The scroll view stays hidden until the prices arrive, so its visibility marks the plans
        // as filled.
        waitFor("prices", () -> vip.getView().findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return vip;
    }

    private static void logIn() {
        User user = new User();
        user.id = "u1";
        user.username = "橘子壁纸";
        User.saveUser(user);
    }

    /** WeChat hands the pay result to the app's WXPayEntryActivity, as its SDK channel sends it. */
    private static void weChatAnswers(int errCode) {
        // resp.toBundle writes the response into the bundle that MMessageActV2.send puts on an
        // Intent for the target class. Robolectric records that Intent instead of launching it, so
        // the test takes it back from the application's shadow. It adds the token extra, then
        // builds and sets up WXPayEntryActivity from it by hand.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.orange.magicwallpaper";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        waitFor("pay result", () -> true);
    }

    @Test
    public void pricesFillThePlansAndPlanAndPayWayCanBeChosen() {
        View v = vip().getView();
        assertEquals("¥12", text(v, R.id.tvMonthPrice));
        assertEquals("¥30", text(v, R.id.tvThreeMonthPrice));
        assertEquals("¥68", text(v, R.id.tvYearPrice));
        assertEquals("¥128", text(v, R.id.tvForeverPrice));
        assertEquals("原价¥98", text(v, R.id.tvYear));
        assertEquals("一次开通，永久使用", text(v, R.id.tvForeverDesc));
        assertTrue(v.findViewById(R.id.btnBuyYear).isSelected()); // the server's selectedIndex 2
        v.findViewById(R.id.btnBuyOneMonth).performClick();
        assertTrue(v.findViewById(R.id.btnBuyOneMonth).isSelected());
        assertFalse(v.findViewById(R.id.btnBuyYear).isSelected());
        v.findViewById(R.id.fmPayWechat).performClick();
        assertTrue(v.findViewById(R.id.fmPayWechat).isSelected());
        assertFalse(v.findViewById(R.id.fmPayAli).isSelected());

        v.findViewById(R.id.btnBuy).performClick();
        assertEquals(LoginActivity.class.getName(), next(vip().getActivity()).getComponent().getClassName());
    }

    @Test
    public void buyingLeavesTheUserUnpaidAndOnlyAPaidResultShowsVip() {
        logIn();
        VIPFragment vip = vip();
        View v = vip.getView();
        v.findViewById(R.id.btnBuy).performClick(); // Alipay: an order on the stand-in, paid in no way
        // The clock stands still meanwhile: Alipay's SDK reads a request within 3 s of the last
        // as a repeat and answers at once, without going to its servers.
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getTextOfLatestToast() == null
                && System.currentTimeMillis() < end; ) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Alipay's own unpaid answer: the order was made, and not paid
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The toast must be neither the order-failure text nor the success text, so it came from
        // Alipay's own answer.
        assertFalse(java.util.Arrays.asList("创建订单失败", "支付成功").contains(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.getCurrentUser().isVip());
        assertEquals(View.GONE, v.findViewById(R.id.llUserInfo).getVisibility());

        v.findViewById(R.id.fmPayWechat).performClick();
        v.findViewById(R.id.btnBuy).performClick();
        // With no WeChat app installed, the fragment only shows the install prompt, so the pay
        // result is delivered by hand below.
        waitFor("WeChat missing", () -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        weChatAnswers(-2);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(User.getCurrentUser().isVip());

        // a paid result, made by this test alone, on a server that holds the user as VIP
        ApiServerStandIn.user("u1").addProperty("isVip", true);
        // With productType "4" and isVip set, the screen shows the lifetime texts checked at the
        // end of this test.
        ApiServerStandIn.user("u1").addProperty("productType", "4");
        weChatAnswers(0);
        waitFor("VIP shown", () -> v.findViewById(R.id.llUserInfo).getVisibility() == View.VISIBLE);
        assertTrue(User.getCurrentUser().isVip());
        assertEquals("您已是终身会员", text(v, R.id.btnBuy));
        assertEquals("会员有效期: 永久使用", text(v, R.id.tvVipEndTime));
    }

    @Test
    public void serviceDialogAgreementAndStayDialog() {
        VIPFragment vip = vip();
        vip.getView().findViewById(R.id.tvQQ).performClick();
        assertNotNull(Screens.find(dialog(), "如遇充值问题请及时联系客服\n客服QQ: 1234567890\n周一至周五 8:00-18:00"));
        tap(dialog(), "确定");

        tapLink(vip.getView().findViewById(R.id.tvXxYi), "《VIP会员协议》");
        VIPFXieYiragment agreement = (VIPFXieYiragment) open(next(vip.getActivity()));
        assertEquals("VIP会员协议", Screens.title(agreement.getView()));

        vip.getActivity().onBackPressed();
        // The back press is held by the screen: the activity keeps running while the dialog asks.
        assertFalse(vip.getActivity().isFinishing());
        assertNotNull(Screens.find(dialog(), "开通VIP即可使用全部会员壁纸，确定要离开吗？"));
        tap(dialog(), "取消");
        assertFalse(vip.getActivity().isFinishing());
        vip.getActivity().onBackPressed();
        tap(dialog(), "确定");
        assertTrue(vip.getActivity().isFinishing());
    }
}

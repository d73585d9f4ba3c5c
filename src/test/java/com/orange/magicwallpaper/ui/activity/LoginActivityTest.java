/*
 * Exercises LoginActivity in several parts. The agreement tick blocks login until set and stays
 * set in new instances. The test also covers the two policy links and the close actions, then both
 * login buttons against ApiServerStandIn. The login test then clears the in-memory user and runs
 * BaseApplication.onCreate again to read back what was saved. Last, it starts MainActivity and
 * checks that the saved user is refreshed from the server.
 */
package com.orange.magicwallpaper.ui.activity;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static com.orange.magicwallpaper.Screens.next;
import static com.orange.magicwallpaper.Screens.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;

import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.base.BaseApplication;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.standin.ApiServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        Screens.forget();
        ApiServerStandIn.reset();
    }

    /**
     * Each call builds a new LoginActivity through create, start and resume, so anything it shows
     * from earlier taps must come from storage.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Returns the resource id the agree icon's drawable was made from, which tells ticked
     * (icon_dl_xz) from unticked (icon_dl_wxz).
     */
    private static int agreeIcon(LoginActivity login) {
        return shadowOf(((ImageView) login.findViewById(R.id.ivAgree)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void agreementIsAskedForAndRememberedAndLinksAndCloseWork() {
        LoginActivity login = login();
        // Tapping login before agreeing only shows the toast and logs nobody in.
        login.findViewById(R.id.QQLogin).performClick();
        assertEquals("请先勾选同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(User.isLogin());
        assertEquals(R.mipmap.icon_dl_wxz, agreeIcon(login));
        login.findViewById(R.id.viewAgree).performClick();
        assertEquals(R.mipmap.icon_dl_xz, agreeIcon(login));
        // A new activity also shows the ticked icon, so the agreement is kept outside the activity
        // that set it.
        assertEquals(R.mipmap.icon_dl_xz, agreeIcon(login()));

        // tapLink taps the clickable part of tvAgree with that text. Each one starts
        // WebViewActivity with its page in the "url" extra.
        tapLink(login.findViewById(R.id.tvAgree), "《用户协议》");
        assertEquals("http://data.policy.example/common/user_policy_cn.html", next(login).getStringExtra("url"));
        tapLink(login.findViewById(R.id.tvAgree), "《隐私政策》");
        Intent page = next(login);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://data.policy.example/common/privacy_policy_cn.html", page.getStringExtra("url"));

        login.findViewById(R.id.ivClose).performClick();
        assertTrue(login.isFinishing());
        LoginActivity other = login();
        // The root view also closes the screen. A second instance is used for this because the
        // first is already finishing.
        other.findViewById(R.id.rootView).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void qqAndWeChatLoginSaveTheServersUserAndARestartRestoresAndRefreshesIt() {
        ApiServerStandIn.start();
        LoginActivity qq = login();
        // The tick is set once here. The weChatLogin screen below does not tick it again, so it
        // depends on the tick being remembered.
        qq.findViewById(R.id.viewAgree).performClick();
        qq.findViewById(R.id.QQLogin).performClick();
        // Login finishes the activity itself once done, and the test waits for that.
        waitFor("QQ login", qq::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String id = User.getCurrentUser().id;
        // The user saved locally must carry the name that ApiServerStandIn holds for the same id.
        assertEquals(ApiServerStandIn.user(id).get("username").getAsString(), User.getCurrentUser().username);
        assertTrue(User.getCurrentUser().username.startsWith("QQ用户"));

        LoginActivity weChat = login();
        weChat.findViewById(R.id.weChatLogin).performClick();
        // Without the package the app checks for, the button only shows a toast. Installing that
        // package in the shadow PackageManager lets the same tap go on to log in.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        shadowOf(weChat.getPackageManager()).installPackage(app);
        weChat.findViewById(R.id.weChatLogin).performClick();
        waitFor("WeChat login", weChat::isFinishing);
        assertTrue(User.getCurrentUser().username.startsWith("微信用户"));
        // The second login brings a different user id, which replaces the first user.
        assertFalse(id.equals(User.getCurrentUser().id));

        // a restart: the process starts again with what was saved
        id = User.getCurrentUser().id;
        // Clearing both static fields means the next onCreate must load the user from what was
        // saved.
        User.user = null;
        User.isLogin = false;
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(id, User.getCurrentUser().id);
        // The name is changed only on the server, so seeing it locally shows the MainActivity
        // start fetched the user again.
        ApiServerStandIn.user(id).addProperty("username", "改过的名字");
        AppLauncher.startMain();
        waitFor("user refreshed", () -> "改过的名字".equals(User.getCurrentUser().username));
        assertTrue(User.isLogin());
    }
}

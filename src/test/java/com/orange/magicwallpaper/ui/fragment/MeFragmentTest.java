/*
 * Tests the Me tab. The test launches the main activity and switches to bottom tab 3, keeping the
 * controller so it can pause and resume the activity as if the user came back. The tests cover the
 * user header in logged-out, logged-in and VIP states, the effect-strength and video-option
 * dialogs, the favourite and download rows, and the share, rating, update and screen rows. Tests
 * that check posted events register this instance with EventBus and collect events into a list.
 * tearDown unregisters it and restores the saved strength.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static com.orange.magicwallpaper.Screens.dialog;
import static com.orange.magicwallpaper.Screens.next;
import static com.orange.magicwallpaper.Screens.tap;
import static com.orange.magicwallpaper.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.eventbus.VideoSoundEvent;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.LoginActivity;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.utils.SpUtils;
import com.qmuiteam.qmui.widget.QMUISlider;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.WallpaperPrefs;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.SensitiveChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(SensitiveChangedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(VideoSoundEvent event) {
        events.add(event);
    }

    /**
     * The strength saved before each test, which tearDown writes back so a changed value does not
     * carry into the next test.
     */
    private int strength;

    @Before
    public void setUp() {
        strength = WallpaperPrefs.getInstance().getSensitive();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        WallpaperPrefs.getInstance().setStrength(strength);
        Screens.forget();
        ApiServerStandIn.reset();
    }

    /** The 我的 tab as the user opens it. */
    private MainActivity activity;
    /**
     * Kept so that tests can call pause().resume() and make the tab re-read the saved user.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /**
     * Launches the app, taps bottom tab 3 and waits until its fragment is added under tag "3",
     * then returns that fragment's root view.
     */
    private View meTab() {
        controller = AppLauncher.launch();
        activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.pager_bottom_tab)).getChildAt(3).performClick();
        waitFor("我的", () -> activity.getSupportFragmentManager().findFragmentByTag("3") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    @Test
    public void headerOpensLoginWhenLoggedOutAndShowsTheUserAndVipState() {
        View me = meTab();
        // With no saved user the header shows the login prompt, and tapping it starts
        // LoginActivity.
        assertEquals("点击登录", text(me, R.id.tvUserName));
        me.findViewById(R.id.llUser).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

        // User.saveUser stores the user, but the header only shows it after the pause-and-resume
        // below.
        User user = new User();
        user.id = "local-only"; // not on the server, so the resume refresh keeps it
        user.username = "橙子";
        User.saveUser(user);
        controller.pause().resume(); // back from another screen
        assertEquals("橙子", text(me, R.id.tvUserName));
        assertEquals("ID: local-only", text(me, R.id.tvUserId));
        assertEquals("去开通", text(me, R.id.btnVip));
        assertEquals(View.GONE, me.findViewById(R.id.ivVipLogo).getVisibility());
        me.findViewById(R.id.llUser).performClick();
        // Once logged in, tapping the header starts no activity.
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity() == null);

        user.isVip = true; // a VIP user, made by test code only
        // The pause-and-resume re-reads this same user object, so the VIP fields set here change
        // the button text and show the VIP logo.
        user.productType = "3";
        controller.pause().resume(); // back from another screen
        assertEquals("去续费", text(me, R.id.btnVip));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ivVipLogo).getVisibility());
    }

    @Test
    public void effectDialogSavesTheStrengthAndTellsTheWallpaper() {
        EventBus.getDefault().register(this);
        tap(meTab(), "3D/4D效果强度");
        QMUISlider slider = dialog().findViewById(R.id.slider);
        // The slider shows progress as (strength - 50) * 2 / 1.3, cut to an int. For example, a
        // strength of 76 gives 26 * 2 / 1.3 = 40.
        assertEquals((int) ((strength - 50) * 2 / 1.3f), slider.getCurrentProgress());
        slider.setCurrentProgress(40);
        // a touch that ends on the slider saves what it shows
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Progress 40 is saved as 50 + 40 * 1.3 / 2, which is 50 + 52 / 2 = 76. A
        // SensitiveChangedEvent is the first event posted.
        assertEquals(50 + 52 / 2, WallpaperPrefs.getInstance().getSensitive());
        assertTrue(events.get(0) instanceof SensitiveChangedEvent);
    }

    @Test
    public void videoOptionSwitchesAreSaved() {
        EventBus.getDefault().register(this);
        tap(meTab(), "视频桌面设置");
        View dialog = dialog();
        // Each tap flips one switch. Sound starts on and is saved as off, with a VideoSoundEvent
        // carrying soundOn false. Orientation starts off and is saved as on.
        tap(dialog, "视频桌面声音");
        tap(dialog, "视频横屏自适应");
        assertFalse(SpUtils.getInstance().getBoolean("video_sound_open", true));
        assertFalse(((VideoSoundEvent) events.get(0)).soundOn);
        assertTrue(SpUtils.getInstance().getBoolean("video_auto_orientation", false));
    }

    @Test
    public void favouriteAndDownloadRowsOpenTheirLists() {
        View me = meTab();
        String[] rows = {"我收藏的4D壁纸", "我收藏的3D壁纸", "我收藏的动态视频", "我下载的3D壁纸", "我下载的动态视频"};
        // The first three rows open favourite lists and the last two open download lists. Types
        // run 1, 0, 2, 0, 2, matching each row's label.
        int[] types = {1, 0, 2, 0, 2};
        for (int i = 0; i < rows.length; i++) {
            tap(me, rows[i]);
            Intent intent = next(activity);
            assertEquals(FavoriteFragment.class.getCanonicalName(), intent.getStringExtra("fragment"));
            assertEquals(types[i], intent.getBundleExtra("bundle").getInt("picture_type"));
            assertEquals(i < 3, intent.getBundleExtra("bundle").getBoolean("is_favorite"));
            assertTrue(intent.getBundleExtra("bundle").getBoolean("show_title"));
        }
    }

    @Test
    public void shareUpdateAndScreenRowsDoTheirJobs() {
        View me = meTab();
        tap(me, "分享给好友");
        tap(dialog(), "分享到朋友圈");
        // The share row's dialog starts a chooser, and the shared text sits in the intent wrapped
        // in EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://wallpaper.example/?from=me"));

        tap(me, "给个好评");
        assertEquals("market://details?id=com.orange.magicwallpaper", next(activity).getDataString());

        tap(me, "检查更新");
        // The update check finishes later, so the test polls for its toast instead of asserting
        // straight away.
        waitFor("up to date", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Each id is paired with the fragment its click opens, and the two VIP entries both lead
        // to VIPFragment.
        int[] ids = {R.id.ifSettings, R.id.riImage, R.id.llBuyVip, R.id.btnVip};
        Class<?>[] screens = {SettingsFragment.class, WallpaperProblemFragment.class, VIPFragment.class, VIPFragment.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getCanonicalName(), next(activity).getStringExtra("fragment"));
        }
    }
}

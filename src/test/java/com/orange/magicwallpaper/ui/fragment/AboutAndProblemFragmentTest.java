/*
 * Tests the About screen and the wallpaper-problem screen by opening each fragment through Screens
 * and driving its views directly. The About test rebuilds the app's startup from a hand-made APK
 * so the version row can report a channel, then follows the two policy links and the hidden debug
 * switch. The problem test checks the guide button and the battery-optimisation button before and
 * after the system reports the app as exempt. Started activities are read back one at a time with
 * next, and toasts through ShadowToast.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.Screens.next;
import static com.orange.magicwallpaper.Screens.open;
import static com.orange.magicwallpaper.Screens.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.base.BaseApplication;
import com.orange.magicwallpaper.ui.activity.WebViewActivity;
import com.orange.magicwallpaper.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutAndProblemFragmentTest {

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so Screens.forget runs after every test
        // in this class.
        Screens.forget();
    }

    @Test
    public void aboutShowsVersionChannelLinksAndTogglesDebugOnFiveTaps() throws Exception {
        AboutFragment about = open(AboutFragment.class, null);
        // The application context is needed because the test casts it to BaseApplication and
        // reruns its onCreate further down.
        Context app = about.getContext().getApplicationContext();
        // the app starts again from an APK whose channel block names "huawei"
        File apk = new File(app.getCacheDir(), "channel.apk");
        // The archive holds a single empty manifest entry, and the channel JSON is written as the
        // zip file comment rather than as an entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.setComment("{\"channel\":\"huawei\"}");
        }
        // sourceDir has to point at the new archive before onCreate is rerun, so that startup
        // reads this file and not the real APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
        ((BaseApplication) app).onCreate();

        TextView version = about.getView().findViewById(R.id.tvVersion);
        assertEquals("v1.0.0", version.getText().toString());
        // A long press on the version row shows the channel that startup read from the archive, so
        // this toast depends on the two steps above.
        version.performLongClick();
        assertEquals("渠道号:huawei", ShadowToast.getTextOfLatestToast());

        TextView links = about.getView().findViewById(R.id.tvPrivacy);
        // tapLink clicks the span in the text whose label matches, so both policies are reached
        // through the single tvPrivacy view.
        tapLink(links, "《用户协议》");
        assertEquals("http://data.app-vendor.example/common/user_policy_cn.html", next(about.getActivity()).getStringExtra("url"));
        tapLink(links, "《隐私政策》");
        Intent privacy = next(about.getActivity());
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://data.app-vendor.example/common/privacy_policy_cn.html", privacy.getStringExtra("url"));

        View dev = about.getView().findViewById(R.id.dev);
        // Four taps leave debug mode off and the fifth turns it on. The next five taps turn it off
        // again, so the count starts over after each switch rather than adding up.
        for (int i = 0; i < 4; i++) {
            dev.performClick();
        }
        assertFalse(SpUtils.getInstance().getBoolean("is_open_debug"));
        dev.performClick();
        assertTrue(SpUtils.getInstance().getBoolean("is_open_debug"));
        for (int i = 0; i < 5; i++) {
            dev.performClick();
        }
        assertFalse(SpUtils.getInstance().getBoolean("is_open_debug"));
    }

    @Test
    public void wallpaperProblemOpensTheGuideAndAsksToIgnoreBatteryOptimisation() throws Exception {
        WallpaperProblemFragment problem = open(WallpaperProblemFragment.class, null);
        Context app = problem.getContext();
        problem.getView().findViewById(R.id.btnMore).performClick();
        assertEquals("https://jingyan.baidu.com/article/9faa72319f8093473c28cb85.html",
                next(problem.getActivity()).getStringExtra("url"));

        // Robolectric's PowerManager reports that the app is not exempt at this point, so the tap
        // sends the system request screen for this package.
        problem.getView().findViewById(R.id.btnMiuiTip).performClick();
        Intent request = next(problem.getActivity());
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:com.orange.magicwallpaper", request.getDataString());
        // The request action only works for an app that declares
        // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, so the test also checks the merged manifest.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(permissions).contains(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));

        // Once the shadow reports the package as exempt, the same button only shows a toast and
        // starts no request screen.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        problem.getView().findViewById(R.id.btnMiuiTip).performClick();
        assertEquals("后台权限已设置", ShadowToast.getTextOfLatestToast());
    }
}

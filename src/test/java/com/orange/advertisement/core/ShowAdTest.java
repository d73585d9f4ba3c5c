/*
 * Drives AdManager and ad handlers under Robolectric and checks what a recording listener hears.
 * Each test sets up the config, either built in through updateAdvertisementConfig or written to
 * the cache file by loadConfig. It then shows an ad into an AdvertisementFrameLayout in a set-up
 * Activity, or into a dialog, and idles the main looper so posted work runs. Finally it taps views
 * and compares the recorded event list.
 */
package com.orange.advertisement.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.SplashAdContext;
import com.orange.advertisement.core.view.AdvertisementFrameLayout;
import com.orange.advertisement.tengxun.TengXunInterstitialAdHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowAdTest {
    /**
     * Events in arrival order; the per-handler test clears them for each case.
     */
    private final List<String> events = new ArrayList<>();
    private final Listener listener = new Listener();

    /**
     * Records each callback as one word: onAdClose and onBannerClose both record "close", and
     * errors keep their message.
     */
    private class Listener implements IRewardAdListener, IBannerAdListener, ISplashAdListener {
        public void onAdClick(String name, AdPosition position, View view) {
            events.add("click");
        }

        public void onAdClose(String name) {
            events.add("close");
        }

        public void onAdReward(String name, boolean valid, int amount, String rewardName, Object extra) {
            events.add("reward");
        }

        public void onSplashDismiss(String name) {
            events.add("dismiss");
        }

        public void onAdError(String name, String code, String message, AdPosition position) {
            events.add("error " + message);
        }

        public void onAdShow(String name, AdPosition position, View view) {
            events.add("show");
        }

        public void onBannerClose(String name) {
            events.add("close");
        }
    }
    private Application app;
    private Activity activity;
    private AdvertisementFrameLayout container;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the Activity through create, start and resume, so views added to the
        // container are attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new AdvertisementFrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void previewBannerShowsThroughStandInPlatform() {
        AdManager.getInstance().updateAdvertisementConfig(false, true, null, app);
        AdManager.getInstance().showAd("preview_banner", listener, new AdContext(activity, container));
        // Runs the main-thread work that showAd posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[show]", events.toString());
        assertTrue(container.isRatioSet());
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().startsWith("广告"));
        // A long press on the ad view must report close and empty the container.
        container.getChildAt(0).performLongClick();
        assertEquals("[show, close]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    /** Loads a config (from the cache file) with one single app position per given ad position. */
    private void loadConfig(String types, String platforms, String adPositions, String appPositions) throws Exception {
        String config = "{'format-version':2,'log-url':'','update-interval':1,'type':[" + types + "],'platform':["
                + platforms + "],'ad-position':[" + adPositions + "],'app-position':[" + appPositions + "]}";
        // Written under the name the loader reads as its cache; the text is ASCII, so the default
        // charset of getBytes does not change it.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "com.orange.magicwallpaper.v2.json"))) {
            out.write(config.getBytes());
        }
        AdManager.getInstance().updateAdvertisementConfig(false, true, null, app);
    }

    @Test
    public void bannerShowsOwnOrangeImageAd() throws Exception {
        loadConfig("{'name':'banner'}", "{'name':'orange'}",
                "{'name':'own','type':'banner','platform':'orange','image-url':'file:///android_asset/ads/banner.png',"
                        + "'target-url':'magicwallpaper://jump?type=2'}",
                "{'name':'preview_banner','display-type':'refer-ad-position','refer-to':'own'}");
        AdManager.getInstance().showAd("preview_banner", listener, new AdContext(activity, container));
        // Waits for the first event for at most 100 rounds of 50 ms, idling the main looper each
        // round so posted callbacks can run.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[show]", events.toString());
        assertTrue(((ImageView) container.getChildAt(0)).getDrawable() != null);
        container.getChildAt(0).performClick();
        assertEquals("[show, click]", events.toString());
        // A tap opens the target-url, which shows up as the data of the next started activity.
        assertEquals("magicwallpaper://jump?type=2", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialLoadedWithoutAListenerTakesAClick() {
        // Loads an interstitial with no listener; the test passes if tapping the first view of the
        // dialog's layout throws nothing.
        new TengXunInterstitialAdHandler(new AdPosition("i", "tengxun", "interstitial", "1", null, "1", null),
                new AdContext(activity, null)).load("i", 1, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup screen = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void everyRegisteredHandlerShowsThroughItsPlatform() throws Exception {
        // Each key is platform.type. The second column is the space-joined list of expected
        // events, empty when the handler reports nothing.
        String[][] cases = { // key, what the listener hears (after a tap on the full-screen close button)
                {"tengxun.banner", "show"}, {"tengxun.custom-size", "show"}, {"tengxun.feed", ""},
                {"toutiao.custom-size", "show"}, {"toutiao.feed", ""}, {"orange.text", "show"},
                {"tengxun.splash", "show"}, {"toutiao.splash", "show"}, {"topon.splash", "show"},
                {"tengxun.interstitial", "close"}, {"toutiao.interstitial", "show"},
                {"toutiao.fullscreenvideo", "show close"}, {"toutiao.rewardvideo", "show reward close"},
                {"tengxun.rewardvideo", "show close"}, {"topon.rewardvideo", "show close"}};
        List<String> types = new ArrayList<>(), adPositions = new ArrayList<>(), appPositions = new ArrayList<>();
        for (String[] c : cases) {
            // key[0] is the platform and key[1] the type. Each key becomes a type entry, an ad
            // position and an app position of the same name that refers to it.
            String[] key = c[0].split("\\.");
            types.add("{'name':'" + key[1] + "'}");
            adPositions.add("{'name':'" + c[0] + "','platform':'" + key[0] + "','type':'" + key[1]
                    + "','position-id':'1','text':'own text ad'}");
            appPositions.add("{'name':'" + c[0] + "','display-type':'refer-ad-position','refer-to':'" + c[0] + "'}");
        }
        loadConfig(String.join(",", types), "{'name':'orange'},{'name':'toutiao'},{'name':'tengxun'},{'name':'topon'}",
                String.join(",", adPositions), String.join(",", appPositions));

        for (String[] c : cases) {
            events.clear();
            AdvertisementFrameLayout box = new AdvertisementFrameLayout(activity);
            // Videos and interstitials appear in a dialog and get no container.
            boolean fullScreen = c[0].contains("video") || c[0].contains("interstitial");
            // Splash ads need a SplashAdContext with the box as their container.
            AdManager.getInstance().showAd(c[0], listener, c[0].contains("splash")
                    ? new SplashAdContext(activity, box, null) : new AdContext(activity, fullScreen ? null : box));
            shadowOf(Looper.getMainLooper()).idle();
            if (fullScreen) {
                // In the dialog layout, child 0 is the label TextView and child 1 the close
                // button, which is tapped before the events are compared.
                ViewGroup screen = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
                ViewGroup layout = (ViewGroup) screen.getChildAt(0);
                assertTrue(c[0], ((TextView) layout.getChildAt(0)).getText().toString().startsWith("广告"));
                layout.getChildAt(1).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // Inline ads must add exactly one view to their box.
                assertEquals(c[0], 1, box.getChildCount());
            }
            assertEquals(c[0], c[1], String.join(" ", events));
        }
    }
}

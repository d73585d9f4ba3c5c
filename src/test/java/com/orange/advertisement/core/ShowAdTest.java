package com.orange.advertisement.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.view.AdvertisementFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowAdTest {
    private final List<String> events = new ArrayList<>();
    private final IBannerAdListener listener = new IBannerAdListener() {
        public void onAdClick(String name, AdPosition position, View view) {
            events.add("click");
        }

        public void onAdError(String name, String code, String message, AdPosition position) {
            events.add("error " + message);
        }

        public void onAdShow(String name, AdPosition position, View view) {
            events.add("show " + position.platform);
        }

        public void onBannerClose(String name) {
            events.add("close");
        }
    };
    private Application app;
    private Activity activity;
    private AdvertisementFrameLayout container;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new AdvertisementFrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void previewBannerShowsThroughStandInPlatform() {
        AdManager.getInstance().updateAdvertisementConfig(false, true, null, app);
        AdManager.getInstance().showAd("preview_banner", listener, new AdContext(activity, container));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[show toutiao]", events.toString());
        assertTrue(container.isRatioSet());
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().startsWith("广告"));
        container.getChildAt(0).performLongClick();
        assertEquals("[show toutiao, close]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerShowsOwnOrangeImageAd() throws Exception {
        String config = "{'format-version':2,'log-url':'','update-interval':1,'type':[{'name':'banner'}],"
                + "'platform':[{'name':'orange'}],'ad-position':[{'name':'own','type':'banner','platform':'orange',"
                + "'image-url':'file:///android_asset/ads/banner.png'}],"
                + "'app-position':[{'name':'preview_banner','display-type':'refer-ad-position','refer-to':'own'}]}";
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "com.orange.magicwallpaper.v2.json"))) {
            out.write(config.getBytes());
        }
        AdManager.getInstance().updateAdvertisementConfig(false, true, null, app);
        AdManager.getInstance().showAd("preview_banner", listener, new AdContext(activity, container));
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[show orange]", events.toString());
        assertTrue(((ImageView) container.getChildAt(0)).getDrawable() != null);
    }
}

/*
 * Checks where AdManager takes its ad config from: the server, then the cache file, then the
 * shipped asset. Each step changes one condition (cache edited, server stopped, cache deleted) and
 * tells the sources apart by update-interval: 1800000 in the asset, 60000 in the edited cache. It
 * ends by checking the shipped asset's display types and icon tiles.
 */
package com.orange.advertisement.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.orange.advertisement.core.config.AdConfig;
import com.orange.advertisement.core.config.AdPositionItem;
import com.orange.advertisement.core.config.MultiItemAppPosition;
import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.utils.NetworkUtil;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.standin.ApiServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoadTest {

    @Test
    public void loadsRemoteThenCacheThenShippedAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String asset = NetworkUtil.inputStreamToString(app.getAssets().open("com.orange.magicwallpaper.v2.json"));
        // Same file name as the asset, in the files directory, where the fetched config is cached.
        File cache = new File(app.getFilesDir(), "com.orange.magicwallpaper.v2.json");
        ApiServerStandIn.start();
        String prefix = AppConfig.getInstance().configBaseUrl;
        AdManager ads = AdManager.getInstance();
        // The first load with the server up must write the server's copy to the cache byte for
        // byte.
        ads.updateAdvertisementConfig(false, false, prefix, app);
        assertEquals("the stand-in's copy, cached", asset, new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));

        // Changing only the interval marks the cache, so later loads show whether it or another
        // source won.
        Files.write(cache.toPath(), asset.replace("\"update-interval\": 1800000", "\"update-interval\": 60000")
                .getBytes(StandardCharsets.UTF_8));
        ads.updateAdvertisementConfig(false, false, prefix, app);
        // With the server copy unchanged, the loaded config keeps the cache's 60000.
        assertEquals("unchanged on the server: the cached copy", 60000, ads.getAdConfig().updateInterval);
        ApiServerStandIn.stop();
        // The finally block restarts the server even when the assertion fails.
        try {
            ads.updateAdvertisementConfig(false, false, prefix, app);
            assertEquals("server down: the cached copy", 60000, ads.getAdConfig().updateInterval);
        } finally {
            ApiServerStandIn.start();
        }

        // With the cache deleted, the interval must be the asset's 1800000.
        assertTrue(cache.delete());
        ads.updateAdvertisementConfig(false, false, prefix, app);
        AdConfig config = ads.getAdConfig();
        assertEquals("no cache: the shipped asset", 1800000, config.updateInterval);
        // Pairs of app-position name and expected display type.
        String[] positions = {"orange_interstitial", "single", "preview_banner", "single", "reward-rotating", "ratio",
                "home-4d-rotating", "rotating", "home-4d-rotating-no-ad", "rotating", "home-3d-rotating", "rotating",
                "home-video-rotating", "rotating", "orange_feed", "list", "orange_3d_home_icons", "list",
                "orange_4d_home_icons", "list", "orange_video_home_icons", "list"};
        for (int i = 0; i < positions.length; i += 2) {
            assertEquals(positions[i], positions[i + 1], config.getDisplayConfig(positions[i]).displayType);
        }
        // Index 16 onward holds the three icon list positions. Each tile needs a numeric position
        // id of at least 0 and a non-negative display position, and its text is the failure
        // message.
        for (int i = 16; i < positions.length; i += 2) {
            for (AdPositionItem item : ((MultiItemAppPosition) config.getDisplayConfig(positions[i])).displayConfigItemList) {
                OrangeAdPosition tile = (OrangeAdPosition) item.adPositionConfig;
                assertTrue(tile.text, Integer.parseInt(tile.positionId) >= 0 && item.displayPosition >= 0);
            }
        }
    }
}

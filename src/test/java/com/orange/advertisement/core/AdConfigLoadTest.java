package com.orange.advertisement.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.orange.advertisement.core.config.AdConfig;
import com.orange.advertisement.core.config.AdPositionItem;
import com.orange.advertisement.core.config.MultiItemAppPosition;
import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.utils.NetworkUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoadTest {

    @Test
    public void loadsRemoteThenCacheThenShippedAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String asset = NetworkUtil.inputStreamToString(app.getAssets().open("com.orange.magicwallpaper.v2.json"));
        byte[] remote = asset.replace("\"update-interval\": 1800000", "\"update-interval\": 60000")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads/com.orange.magicwallpaper.v2.json", exchange -> {
            exchange.sendResponseHeaders(200, remote.length);
            exchange.getResponseBody().write(remote);
            exchange.close();
        });
        server.start();
        String prefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
        AdManager ads = AdManager.getInstance();
        try {
            ads.updateAdvertisementConfig(false, false, prefix, app);
            assertEquals(60000, ads.getAdConfig().updateInterval);
        } finally {
            server.stop(0);
        }
        ads.updateAdvertisementConfig(false, false, prefix, app);
        assertEquals("server down: the cached copy", 60000, ads.getAdConfig().updateInterval);

        assertTrue(new File(app.getFilesDir(), "com.orange.magicwallpaper.v2.json").delete());
        ads.updateAdvertisementConfig(false, false, prefix, app);
        AdConfig config = ads.getAdConfig();
        assertEquals("no cache: the shipped asset", 1800000, config.updateInterval);
        String[] positions = {"orange_interstitial", "single", "preview_banner", "single", "reward-rotating", "ratio",
                "home-4d-rotating", "rotating", "home-4d-rotating-no-ad", "rotating", "home-3d-rotating", "rotating",
                "home-video-rotating", "rotating", "orange_feed", "list", "orange_3d_home_icons", "list",
                "orange_4d_home_icons", "list", "orange_video_home_icons", "list"};
        for (int i = 0; i < positions.length; i += 2) {
            assertEquals(positions[i], positions[i + 1], config.getDisplayConfig(positions[i]).displayType);
        }
        for (int i = 16; i < positions.length; i += 2) {
            for (AdPositionItem item : ((MultiItemAppPosition) config.getDisplayConfig(positions[i])).displayConfigItemList) {
                OrangeAdPosition tile = (OrangeAdPosition) item.adPositionConfig;
                assertTrue(tile.text, Integer.parseInt(tile.positionId) >= 0 && item.displayPosition >= 0);
            }
        }
    }
}

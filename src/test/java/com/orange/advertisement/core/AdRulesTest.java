/*
 * Checks ad rules: AdConfigParser on a small inline JSON config, weighted picking in a ratio
 * position, and how AdManager.setContainerAspectRatio sizes a container 600 px wide.
 */
package com.orange.advertisement.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;

import com.orange.advertisement.core.config.AdConfig;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.AdPositionItem;
import com.orange.advertisement.core.config.AppPosition;
import com.orange.advertisement.core.config.MultiItemAppPosition;
import com.orange.advertisement.core.config.Size;
import com.orange.advertisement.core.view.AdvertisementFrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void parserInheritsFromTypeAndPlatformAndDropsBadEntries() throws Exception {
        // org.json accepts single quotes. Of the five ad positions only 'b' should survive: 'f'
        // uses a disabled type, 'x' an unknown platform, 'off' is disabled itself, and 'short' has
        // a one-number aspect ratio.
        AdConfig config = new AdConfigParser(new JSONObject("{'format-version':2,'log':'click,show','log-url':'',"
                + "'update-interval':5,'type':[{'name':'banner','loading-size':[320,50]},{'name':'feed','enabled':false}],"
                + "'platform':[{'name':'toutiao','app-id':'A'},{'name':'orange'}],'ad-position':["
                + "{'name':'b','type':'banner','platform':'toutiao'},{'name':'f','type':'feed','platform':'toutiao'},"
                + "{'name':'x','type':'banner','platform':'other'},{'name':'off','type':'banner','platform':'orange','enabled':false},"
                + "{'name':'short','type':'banner','platform':'orange','aspect-ratio':[1]}],'app-position':["
                + "{'name':'alias','display-type':'refer-app-position','refer-to':'r'},"
                + "{'name':'r','display-type':'ratio','items':[{'ad-position':'b','display-ratio':2},{'ad-position':'off'}]},"
                + "{'name':'s','display-type':'single','refer-to':'b'}]}")).parse();

        // The log string 'click,show' sets exactly those two flags.
        assertTrue(config.logClick && config.logShow && !config.logNoAd);
        assertEquals(Collections.singleton("b"), config.adPositionMap.keySet());
        AdPosition b = config.adPositionMap.get("b");
        // 'b' sets neither value, so app-id comes from its platform entry and the loading size
        // from the banner type.
        assertEquals("A", b.appId);
        assertEquals(50, b.loadingSize.height);
        // A refer-app-position alias resolves to the same object as its target.
        assertSame(config.getDisplayConfig("r"), config.getDisplayConfig("alias"));
        // Of the two items in 'r', the one pointing at the dropped 'off' is removed.
        assertEquals(1, ((MultiItemAppPosition) config.getDisplayConfig("r")).displayConfigItemList.size());
        // A single display type given through refer-to yields no display config.
        assertNull(config.getDisplayConfig("s"));
        // Format version 3 makes parse return null.
        assertNull(new AdConfigParser(new JSONObject("{'format-version':3}")).parse());
    }

    @Test
    public void ratioPicksByWeightAndContainerTakesTheRatioByPrecedence() {
        // Two custom-size positions with no sizes; the fields are filled in step by step below.
        AdPosition never = new AdPosition("never", "toutiao", "custom-size", null, null, null, null);
        AdPosition picked = new AdPosition("picked", "toutiao", "custom-size", null, null, null, null);
        MultiItemAppPosition ratio = new MultiItemAppPosition("ratio", new ArrayList<>(Arrays.asList(
                new AdPositionItem(never, null, 0, -1), new AdPositionItem(picked, null, 3, -1))));
        // A weight of 0 is never drawn, so all twenty draws pick the weight-3 item.
        for (int i = 0; i < 20; i++) {
            assertSame(picked, ratio.nextAdToDisplay());
        }
        ratio.displayConfigItemList.remove(1);
        // With only the weight-0 item left, nothing is picked.
        assertNull("all weights 0: nothing", ratio.nextAdToDisplay());

        AdvertisementFrameLayout box = new AdvertisementFrameLayout(RuntimeEnvironment.getApplication());
        // The heights at width 600 show the precedence. A 4:1 loading size gives 150; the ad's 2:1
        // aspect ratio overrides it (300); the app position's 1:1 overrides that (600); and the
        // banner type overrides all of them at 600:90.
        picked.loadingSize = new Size(4, 1);
        assertEquals(150, heightAt600(box, picked, ratio));
        picked.aspectRatio = new Size(2, 1);
        assertEquals(300, heightAt600(box, picked, ratio));
        ratio.aspectRatio = new Size(1, 1);
        assertEquals(600, heightAt600(box, picked, ratio));
        picked.type = "banner";
        assertEquals("banners are 600:90", 90, heightAt600(box, picked, ratio));
    }

    /**
     * Applies the ratio, then measures at an exact width of 600 with an unspecified height, so the
     * height comes from the ratio alone.
     */
    private static int heightAt600(AdvertisementFrameLayout box, AdPosition ad, AppPosition app) {
        AdManager.setContainerAspectRatio(ad, app, box);
        box.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return box.getMeasuredHeight();
    }
}

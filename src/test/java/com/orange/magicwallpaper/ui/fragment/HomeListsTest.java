/*
 * Tests the home tabs' picture lists after launching the main activity. Each tab's fragment holds
 * pages that the AppLauncher helpers reach with page, read with loaded and list, and poll with
 * waitFor. The tests check item type and sort order per page, paging with load-more and refresh,
 * the error view shown while ApiServerStandIn is stopped, and the first tab's banner, icon grid
 * and feed ads. Tests can stop the server, so tearDown starts it again and resets it.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.AppLauncher.launch;
import static com.orange.magicwallpaper.AppLauncher.list;
import static com.orange.magicwallpaper.AppLauncher.loaded;
import static com.orange.magicwallpaper.AppLauncher.page;
import static com.orange.magicwallpaper.AppLauncher.pictures;
import static com.orange.magicwallpaper.AppLauncher.startMain;
import static com.orange.magicwallpaper.AppLauncher.texts;
import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.viewhoder.Orange4DBannerViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @After
    public void tearDown() {
        // start comes before reset, so the server is running for the next test even if this one
        // stopped it.
        ApiServerStandIn.start();
        ApiServerStandIn.reset();
    }

    /**
     * Clicks bottom tab index and waits until that tab's fragment is added under its index as the
     * tag, then returns it.
     */
    private static Fragment tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.pager_bottom_tab)).getChildAt(index).performClick();
        waitFor("tab " + index, () -> activity.getSupportFragmentManager().findFragmentByTag("" + index) != null);
        return activity.getSupportFragmentManager().findFragmentByTag("" + index);
    }

    @Test
    public void eachHomeTabPageListsItsItemTypeInItsOrder() {
        MainActivity activity = launch().get();
        // Tab 0 lists itemType 1, tab 1 lists type 0 and tab 2 lists type 2. On each tab page 0 is
        // sorted by view count and page 1 by creation time.
        int[] itemTypes = {1, 0, 2};
        for (int t = 0; t < 3; t++) {
            Fragment home = tab(activity, t);
            List<Picture> hot = loaded(page(home, 0));
            List<Picture> latest = loaded(page(home, 1));
            assertEquals(30, hot.size());
            assertEquals(30, latest.size());
            for (int i = 0; i < 30; i++) {
                assertEquals(itemTypes[t], hot.get(i).itemType);
                assertEquals(itemTypes[t], latest.get(i).itemType);
                // Neighbouring items are compared from i = 1 on, so any pair out of descending
                // order fails. Equal view counts or times are allowed.
                if (i > 0) {
                    assertTrue(hot.get(i - 1).viewCounts >= hot.get(i).viewCounts);
                    assertTrue(latest.get(i - 1).createdAt.compareTo(latest.get(i).createdAt) >= 0);
                }
            }
        }
    }

    @Test
    public void pullToRefreshAndLoadMore() {
        // Page 1 of tab "0" is the newest-first list, and its first load of 30 is kept to compare
        // against later.
        Fragment page = page(launch().get().getSupportFragmentManager().findFragmentByTag("0"), 1);
        List<Picture> first = loaded(page);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.smartRefreshLayout);

        // Loading more appends a second page of 30. Set.add returns false for an id already seen,
        // so the loop fails if page 2 repeats any id from page 1.
        refresh.autoLoadMore();
        waitFor("page 2", () -> pictures(list(page)).size() == 60);
        Set<String> firstIds = new HashSet<>();
        first.forEach(p -> firstIds.add(p.id));
        for (Picture p : pictures(list(page)).subList(30, 60)) {
            assertTrue(firstIds.add(p.id));
        }

        // The test waits for the layout to return to idle after loading more before it asks for a
        // refresh.
        waitFor("load-more finished", () -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // A refresh drops back to a single page of 30 that starts with the same picture as the
        // first load.
        waitFor("refreshed to page 1", () -> pictures(list(page)).size() == 30);
        assertEquals(first.get(0).id, pictures(list(page)).get(0).id);
    }

    @Test
    public void serverDownShowsErrorViewWhoseRetryLoads() {
        // Starting and then stopping leaves the server down before the main activity starts, so
        // the first load of page 0 fails.
        ApiServerStandIn.start();
        ApiServerStandIn.stop();
        Fragment page = page(startMain().get().getSupportFragmentManager().findFragmentByTag("0"), 0);
        View status = page.getView().findViewById(R.id.statusView);
        waitFor("error view", () -> texts(status).contains("获取数据失败"));

        ApiServerStandIn.start();
        // Once the server is up again, the retry button in the error view reloads the page and
        // hides the status view.
        status.findViewById(R.id.empty_view_button).performClick();
        assertEquals(30, loaded(page).size());
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void the4DListShowsRotatingBannerIconGridAndFeedAds() throws InterruptedException {
        // Page 0 of tab "0" is the 4D list. Its first load must finish before the ad checks.
        Fragment page = page(launch().get().getSupportFragmentManager().findFragmentByTag("0"), 0);
        loaded(page);
        RecyclerView list = list(page);
        // Feed ads are inserted while ads are enabled by the server config.
        waitFor("server config", () -> AppConfig.getInstance().adEnabled);
        Thread.sleep(600); // FeedAdHelper asks for more ads at most every 500 ms
        ((SmartRefreshLayout) page.getView().findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor("feed ads", () -> {
            // Any adapter item that is not an OrangePictureBean counts as a feed ad.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                Object item = ((com.orange.magicwallpaper.adapter.HomePictureAdapter) list.getAdapter()).getItem(i);
                if (!(item instanceof OrangePictureBean)) {
                    return true;
                }
            }
            return false;
        });

        // Scrolling to the top makes the list bind row 0, where the banner holder, its ad
        // container and the icon grid live.
        list.scrollToPosition(0);
        waitFor("banner row", () -> list.findViewHolderForAdapterPosition(0) instanceof Orange4DBannerViewHolder);
        Orange4DBannerViewHolder banner = (Orange4DBannerViewHolder) list.findViewHolderForAdapterPosition(0);
        waitFor("rotating banner ad", () -> banner.adContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.toolboxList.getVisibility());
        assertTrue(banner.toolboxList.getAdapter().getItemCount() > 0);
    }
}

/*
 * Tests MainActivity's shell: the four bottom tabs and the fragments they show, and re-tapping the
 * home tab. It also covers pressing back twice to exit, the update check against versions on
 * ApiServerStandIn, and the favourites button on the first three tabs. Tab fragments are found by
 * the tags "0" to "3", and the one that is not hidden is taken as the current screen. Only the
 * server data is reset between tests.
 */
package com.orange.magicwallpaper.ui.activity;

import static com.orange.magicwallpaper.AppLauncher.launch;
import static com.orange.magicwallpaper.AppLauncher.list;
import static com.orange.magicwallpaper.AppLauncher.loaded;
import static com.orange.magicwallpaper.AppLauncher.page;
import static com.orange.magicwallpaper.AppLauncher.texts;
import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseApplication;
import com.orange.magicwallpaper.base.ContainerActivity;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.fragment.FavoriteFragment;
import com.orange.magicwallpaper.ui.fragment.Home3DFragment;
import com.orange.magicwallpaper.ui.fragment.HomeFragment;
import com.orange.magicwallpaper.ui.fragment.HomeVideoFragment;
import com.orange.magicwallpaper.ui.fragment.MeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        ApiServerStandIn.reset();
    }

    private static ViewGroup tabs(MainActivity activity) {
        return activity.findViewById(R.id.pager_bottom_tab);
    }

    /**
     * Checks tags "0" to "3" in order and returns the first fragment that exists and is not
     * hidden, or null when there is none. The test relies on switching tabs hiding the other
     * fragments rather than removing them.
     */
    private static Fragment shown(MainActivity activity) {
        for (int i = 0; i < 4; i++) {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("" + i);
            if (f != null && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherStartsAppWithFourTabsThatSwitchFragments() {
        MainActivity activity = launch().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        ViewGroup tabs = tabs(activity);
        assertEquals(4, tabs.getChildCount());
        assertEquals(Arrays.asList("首页", "3D", "视频", "我的"), Arrays.asList(
                texts(tabs.getChildAt(0)).get(0), texts(tabs.getChildAt(1)).get(0),
                texts(tabs.getChildAt(2)).get(0), texts(tabs.getChildAt(3)).get(0)));
        assertTrue(shown(activity) instanceof HomeFragment);

        // The tabs are tapped in the order 1, 2, 3, then 0, each paired with the fragment class at
        // the same index, so coming back to home is checked as well.
        Class<?>[] expected = {Home3DFragment.class, HomeVideoFragment.class, MeFragment.class, HomeFragment.class};
        int[] order = {1, 2, 3, 0};
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            // The condition is already true; the call lets AppLauncher.waitFor's own steps run
            // before the shown fragment is checked.
            waitFor("tab " + order[i], () -> true);
            assertTrue(expected[i].isInstance(shown(activity)));
            // isVisible is stricter than shown(): the fragment must also be added and have a view
            // attached and visible.
            assertTrue(shown(activity).isVisible());
        }
    }

    @Test
    public void retappingHomeTabScrollsItsListToTop() {
        MainActivity activity = launch().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        RecyclerView list = list(page(home, 0));
        // Items must be loaded first so that position 25 exists to scroll to.
        loaded(page(home, 0));
        GridLayoutManager layout = (GridLayoutManager) list.getLayoutManager();
        layout.scrollToPosition(25);
        // The scroll takes effect on the next layout, so the test waits for the first visible
        // position to move off 0.
        waitFor("scrolled down", () -> layout.findFirstVisibleItemPosition() > 0);

        // Tapping the tab that is already selected is what brings the list back to position 0.
        tabs(activity).getChildAt(0).performClick();
        waitFor("back at the top", () -> layout.findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        MainActivity activity = launch().get();
        // The first back press only shows the toast. The second comes with no time passed on the
        // test clock, so it falls inside the two-second window and finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckAsksTheServerAndOffersOnlyANewerVersion() {
        MainActivity current = launch().get();
        loaded(page(current.getSupportFragmentManager().findFragmentByTag("0"), 0));
        // With the server's starting versions no dialog appears, even after the first page has
        // loaded.
        assertNull(ShadowDialog.getLatestDialog());

        // No installed build can have a version code above Integer.MAX_VALUE, so the next launch
        // must offer 9.9.9.
        ApiServerStandIn.addVersion(Integer.MAX_VALUE, "9.9.9");
        // A second launch runs the check again against the new version list.
        launch();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().contains("9.9.9"));
    }

    @Test
    public void eachHomeTabsFavouritesButtonOpensFavoriteFragment() {
        MainActivity activity = launch().get();
        // The PICTURE_TYPE expected for each tab is 1 for tab 0, 0 for tab 1 and 2 for tab 2.
        int[] pictureTypes = {1, 0, 2};
        for (int tab = 0; tab < 3; tab++) {
            tabs(activity).getChildAt(tab).performClick();
            waitFor("tab " + tab, () -> true);
            // Each tab fragment has its own ifFavorite button, so it is looked up in the view of
            // the fragment now shown.
            shown(activity).getView().findViewById(R.id.ifFavorite).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FavoriteFragment.class.getCanonicalName(), intent.getStringExtra("fragment"));
            assertEquals(pictureTypes[tab], intent.getBundleExtra("bundle").getInt(FavoriteFragment.PICTURE_TYPE));

            // The Intent is made into a real ContainerActivity to check that the fragment it names
            // is created in R.id.content.
            ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
            Fragment fragment = container.getSupportFragmentManager().findFragmentById(R.id.content);
            assertTrue(fragment instanceof FavoriteFragment);
            // Nothing is stored as a favourite, so the empty view's "暂无收藏" text must appear once
            // the query returns.
            waitFor("favourites from Room", () -> texts(fragment.getView().findViewById(R.id.emptyView)).contains("暂无收藏"));
        }
    }
}

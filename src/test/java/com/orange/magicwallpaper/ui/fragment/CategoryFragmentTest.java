/*
 * Tests the video category screen. The test launches the main activity, switches to bottom tab 2
 * and taps its logo to reach CategoryFragment. It then opens the first category to check that only
 * that category's pictures load. Fragments are recovered from the intents each screen starts, and
 * the test polls with waitFor until each list has loaded.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.AppLauncher.launch;
import static com.orange.magicwallpaper.AppLauncher.loaded;
import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static com.orange.magicwallpaper.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.adapter.CategoryAdapter;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Test
    public void videoTabListsVideoCategoriesAndOneOpensOnlyItsPictures() {
        // The bottom tab bar holds one child per tab, and each tab's fragment is added under its
        // index as the tag, so tab 2 is found under "2".
        MainActivity activity = launch().get();
        ((ViewGroup) activity.findViewById(R.id.pager_bottom_tab)).getChildAt(2).performClick();
        waitFor("video tab", () -> activity.getSupportFragmentManager().findFragmentByTag("2") != null);
        activity.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.ivLogo).performClick();

        // open builds the screen that the started intent asks for and returns its fragment, which
        // lets the test check that the logo led to CategoryFragment.
        Fragment categories = open(shadowOf(activity).getNextStartedActivity());
        assertTrue(categories instanceof CategoryFragment);
        RecyclerView grid = categories.getView().findViewById(R.id.rvCategory);
        // The test waits for both an item in the adapter and a laid-out child, because clicking
        // getChildAt(0) below needs a bound row.
        waitFor("categories", () -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        // Exactly two video categories are expected from the data the app loads here.
        assertEquals(2, grid.getAdapter().getItemCount());

        // The first category's id is kept so that every picture in the next screen can be checked
        // against it.
        String first = ((CategoryAdapter) grid.getAdapter()).getItem(0).id;
        grid.getChildAt(0).performClick();
        Fragment pictures = open(shadowOf(categories.getActivity()).getNextStartedActivity());
        assertTrue(pictures instanceof OrangeFragment);
        List<Picture> list = loaded(pictures);
        // A first page holds 30 pictures. Each must have itemType 2, the type used for video, and
        // belong to the tapped category.
        assertEquals(30, list.size());
        for (Picture p : list) {
            assertEquals(2, p.itemType);
            assertEquals(first, p.category.id);
        }

        // a pull-to-refresh with the server down ends with the error view
        AppLauncher.refreshWithServerDown(categories);
    }
}

/*
 * Robolectric tests open screens straight from their class with Screens.open and check what they
 * show. The discovery tests start ApiServerStandIn and wait for HomeAdapter to fill. They check
 * the order of section titles and picture ids, the empty view when the server sends no sections,
 * and the hand-off of a picked photo to MakerActivity. The last test opens three plain screens and
 * checks their title bars and back buttons. tearDown resets the server and Screens after each
 * test.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.MakerActivity;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.adapter.HomeAdapter;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.standin.ApiServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Screens no route leads to: they open in ContainerActivity by class name. */
@RunWith(RobolectricTestRunner.class)
public class UnroutedScreensTest {

    @After
    public void tearDown() {
        ApiServerStandIn.reset();
        Screens.forget();
    }

    @Test
    public void discoveryListsTheServersSectionsAfterTheToolRow() {
        ApiServerStandIn.start();
        DiscoveryFragment discovery = Screens.open(DiscoveryFragment.class, null);
        RecyclerView list = discovery.getView().findViewById(R.id.recyclerView);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        waitFor("discoveries", () -> adapter.getItemCount() > 1);

        assertEquals(HomeAdapter.FUNC_MARKER, adapter.getItem(0));
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Any item that is not a Picture is cast to String, so an item of any other type fails
            // the test here.
            rows.add(item instanceof Picture ? ((Picture) item).id : (String) item);
        }
        assertEquals(Arrays.asList("热门4D", "p1-01", "p1-02", "p1-03", "p1-04", "p1-05", "p1-06",
                "精选3D", "p0-01", "p0-02", "p0-03", "p0-04", "p0-05", "p0-06",
                "动态视频", "p2-01", "p2-02", "p2-03", "p2-04"), rows);
        // Besides the adapter data, the title must actually be drawn into the list's views.
        assertTrue(AppLauncher.texts(list).contains("热门4D"));

        // a pull-to-refresh with the server down ends with the error view
        AppLauncher.refreshWithServerDown(discovery);
    }

    @Test
    public void discoveryWithNoSectionsSaysSo() {
        ApiServerStandIn.start();
        ((JsonObject) ReflectionHelpers.getStaticField(ApiServerStandIn.class, "data")).add("discoveries", new JsonArray());
        DiscoveryFragment discovery = Screens.open(DiscoveryFragment.class, null);
        View empty = discovery.getView().findViewById(R.id.emptyView);
        waitFor("no data", () -> AppLauncher.texts(empty).contains("暂无数据~"));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void discoveryPhotoToolHandsThePickedPhotoToMaker() {
        ApiServerStandIn.start();
        // The photo tool is used with a user logged in, built from the server's JSON record for
        // "u1".
        User.saveUser(new Gson().fromJson(ApiServerStandIn.user("u1"), User.class));
        DiscoveryFragment discovery = Screens.open(DiscoveryFragment.class, null);
        View list = discovery.getView().findViewById(R.id.recyclerView);
        // Tool rows are bound only once the list has data, so the test waits until the tool's
        // title can be found.
        waitFor("tools", () -> Screens.find(list, "照片壁纸") != null);
        Screens.tap(list, "照片壁纸");
        Activity container = discovery.requireActivity();
        // The tool starts an activity for a result. The test answers it with RESULT_OK and a
        // content Uri, and the fragment must then start MakerActivity with that same Uri as
        // "picture_uri".
        Intent pick = shadowOf(container).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/1");
        shadowOf(container).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent maker = Screens.next(container);
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals(photo, maker.getParcelableExtra("picture_uri"));
    }

    @Test
    public void emptyTestAndUploadScreensShowTheirTitleBarsAndGoBack() {
        String[] titles = {"empty", "张三", "网络视频资源上传"};
        Class<?>[] screens = {EmptyFragment.class, TestFragment.class, UploadNetVideoFragment.class};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Fragment screen = Screens.open((Class<Fragment>) screens[i], null);
            assertTrue(screen.isResumed());
            assertEquals(titles[i], Screens.title(screen.getView()));
            if (screens[i] != TestFragment.class) { // its bar has no back button
                screen.getView().findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
                assertTrue(screen.getActivity().isFinishing());
            }
        }
    }
}

package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.Screens.open;
import static com.orange.magicwallpaper.Screens.title;
import static com.orange.magicwallpaper.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.standin.ApiServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens no route leads to: they open through ContainerActivity by class name. */
@RunWith(RobolectricTestRunner.class)
public class UnroutedScreensTest {

    @Test
    public void emptyTestAndUploadScreensOpenWithTheirTitles() {
        assertEquals("张三", title(open(TestFragment.class, null).getView()));
        Fragment empty = open(EmptyFragment.class, null);
        assertEquals("empty", title(empty.getView()));
        Fragment upload = open(UploadNetVideoFragment.class, null);
        assertEquals("网络视频资源上传", title(upload.getView()));
        for (Fragment screen : new Fragment[]{empty, upload}) {
            screen.getView().findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
            assertTrue(screen.getActivity().isFinishing());
        }
    }

    @Test
    public void discoveryListsTheServersSections() {
        ApiServerStandIn.start();
        Fragment discovery = open(DiscoveryFragment.class, null);
        assertEquals("发现", title(discovery.getView()));
        RecyclerView list = discovery.getView().findViewById(R.id.recyclerView);
        // the function row, then each section's title and pictures: 热门4D 6, 精选3D 6, 动态视频 4
        waitFor("sections", () -> list.getAdapter().getItemCount() == 1 + 3 + 16);
        waitFor("laid out", () -> Screens.find(list, "热门4D") != null);
    }
}

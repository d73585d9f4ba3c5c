package com.orange.magicwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in a test the way a user does: API stand-in up, MainActivity from the launcher
 * intent. Also waits for async work (HTTP on RxJava threads, results posted to the main looper).
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static ActivityController<MainActivity> launch() {
        ApiServerStandIn.start();
        return startMain();
    }

    /** MainActivity from the launcher intent, with the API stand-in as it is (up or down). */
    public static ActivityController<MainActivity> startMain() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The OrangeFragment page at {@code index} of a home tab fragment. */
    public static OrangeFragment page(Fragment homeTab, int index) {
        List<OrangeFragment> pages = new ArrayList<>();
        for (Fragment f : homeTab.getChildFragmentManager().getFragments()) {
            if (f instanceof OrangeFragment) {
                pages.add((OrangeFragment) f);
            }
        }
        pages.sort((a, b) -> Integer.compare(a.getArguments().getInt(OrangeFragment.ITEM_TYPE),
                b.getArguments().getInt(OrangeFragment.ITEM_TYPE)));
        return pages.get(index);
    }

    public static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The pictures a list's adapter holds, in order (banner and ad rows left out). */
    public static List<Picture> pictures(RecyclerView list) {
        List<Picture> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = ((com.orange.magicwallpaper.adapter.HomePictureAdapter) adapter).getItem(i);
            if (item instanceof OrangePictureBean && ((OrangePictureBean) item).type == OrangePictureBean.ORANGE_PICTURE_TYPE_NORMAL) {
                out.add((Picture) ((OrangePictureBean) item).item);
            }
        }
        return out;
    }

    /** Loads a page's first list and returns its pictures. */
    public static List<Picture> loaded(Fragment page) {
        waitFor("pictures in " + page, () -> page.getView() != null && !pictures(list(page)).isEmpty());
        return pictures(list(page));
    }

    /** Shows bottom tab {@code tab} and returns the tile row (ToolboxAdapter) atop its first list. */
    public static RecyclerView toolbox(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.pager_bottom_tab)).getChildAt(tab).performClick();
        waitFor("tab " + tab, () -> main.getSupportFragmentManager().findFragmentByTag("" + tab) != null);
        RecyclerView list = list(page(main.getSupportFragmentManager().findFragmentByTag("" + tab), 0));
        waitFor("tiles", () -> list.findViewById(R.id.toolboxList) != null
                && list.findViewById(R.id.toolboxList).getVisibility() == View.VISIBLE
                && ((RecyclerView) list.findViewById(R.id.toolboxList)).getChildCount() > 0);
        return list.findViewById(R.id.toolboxList);
    }

    /** A pull-to-refresh with the server down: waits for the error view and the refresh's end. */
    public static void refreshWithServerDown(Fragment screen) {
        ApiServerStandIn.stop();
        SmartRefreshLayout refresh = screen.getView().findViewById(R.id.smartRefreshLayout);
        refresh.autoRefresh();
        waitFor("error view", () -> texts(screen.getView()).contains("获取数据失败"));
        waitFor("refresh ended", () -> refresh.getState() == RefreshState.None);
        ApiServerStandIn.start();
    }

    /** All texts of TextViews under a view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

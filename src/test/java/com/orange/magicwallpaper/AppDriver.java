package com.orange.magicwallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.adapter.HomePictureAdapter;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app in tests as a user does and finds its home lists (taps and screens: Screens). */
public final class AppDriver {
    private AppDriver() {
    }

    /** The API stand-in up, MainActivity started from the launcher intent. */
    public static MainActivity launch() {
        ApiServerStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The first page (hottest) of home tab {@code tab}'s lists, once it shows pictures. */
    public static OrangeFragment homeList(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.pager_bottom_tab)).getChildAt(tab).performClick();
        OrangeFragment[] page = new OrangeFragment[1];
        Screens.waitFor("home list", () -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag("" + tab);
            for (Fragment f : home == null ? new ArrayList<Fragment>() : home.getChildFragmentManager().getFragments()) {
                if (f instanceof OrangeFragment && f.getArguments().getInt(OrangeFragment.ITEM_TYPE) == 0) {
                    page[0] = (OrangeFragment) f;
                }
            }
            return page[0] != null && page[0].getView() != null && !pictures(page[0]).isEmpty();
        });
        return page[0];
    }

    /** The pictures a list page holds, in order. */
    public static List<Picture> pictures(Fragment page) {
        List<Picture> out = new ArrayList<>();
        HomePictureAdapter adapter = (HomePictureAdapter) list(page).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OrangePictureBean && ((OrangePictureBean) item).type == 1) {
                out.add((Picture) ((OrangePictureBean) item).item);
            }
        }
        return out;
    }

    public static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

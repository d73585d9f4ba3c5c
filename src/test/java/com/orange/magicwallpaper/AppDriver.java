package com.orange.magicwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.adapter.HomePictureAdapter;
import com.orange.magicwallpaper.base.ContainerActivity;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app in tests as a user does: launch, wait, tap what shows a text, follow screens. */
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

    /** Runs the main looper until the condition holds (HTTP answers arrive on it); fails after 20 s. */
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

    /** The first page (hottest) of home tab {@code tab}'s lists, once it shows pictures. */
    public static OrangeFragment homeList(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.pager_bottom_tab)).getChildAt(tab).performClick();
        OrangeFragment[] page = new OrangeFragment[1];
        waitFor("home list", () -> {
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

    /** Clicks the nearest view with a click listener around the text; fails if the text is absent. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor("tap " + text, () -> true);
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /** The latest dialog's view, after checking it shows. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog.getWindow().getDecorView();
    }

    /** The next screen started from the activity's app; fails if none. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }

    /** Starts ContainerActivity as the app does (fragment class name, arguments); its fragment. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(Class<F> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra("fragment", fragment.getCanonicalName());
        if (args != null) {
            intent.putExtra("bundle", args);
        }
        return (F) open(intent);
    }

    public static Fragment open(Intent intent) {
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        waitFor("screen", () -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}

package com.orange.magicwallpaper;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orange.magicwallpaper.base.ContainerActivity;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.utils.SpUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Taps and screens for the 我的 tab tests: what a user touches, found by its text. */
public final class Screens {
    private Screens() {
    }

    /**
     * After a test: logged out and the default settings file empty again. User and SpUtils keep
     * state in statics, which outlive the test's Application (a new process would start clean).
     */
    public static void forget() {
        User.logout();
        SpUtils.getInstance().clear();
    }

    /** Clicks the nearest clickable view holding a TextView with this text; fails if none. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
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
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The views of this type under root (root too), depth first. */
    public static <T extends View> List<T> allViews(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(allViews(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The title of the screen's top bar. */
    public static String title(View root) {
        return ((QMUITopBarLayout) root.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    /** The latest dialog's view, after checking it shows. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog.getWindow().getDecorView();
    }

    /** Taps the link span with this text, as a tap on it in the TextView does. */
    public static void tapLink(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (text.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + text);
    }

    /** The next screen the activity started. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }

    /** Starts ContainerActivity the way the app does, with the fragment and bundle. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(Class<F> fragment, android.os.Bundle bundle) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra("fragment", fragment.getCanonicalName());
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        return (F) open(intent);
    }

    public static Fragment open(Intent intent) {
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        waitFor("screen", () -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}

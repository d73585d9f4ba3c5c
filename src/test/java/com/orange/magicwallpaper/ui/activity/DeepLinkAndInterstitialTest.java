package com.orange.magicwallpaper.ui.activity;

import static com.orange.magicwallpaper.Screens.waitFor;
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
import com.google.gson.JsonObject;
import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.fragment.CategoryFragment;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkAndInterstitialTest {

    @After
    public void tearDown() {
        ApiServerStandIn.reset();
        Screens.forget();
    }

    @Test
    public void deepLinkOpensTheScreenOrPictureItsParametersName() {
        ApiServerStandIn.start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("magicwallpaper://open?type=0&fragment="
                + CategoryFragment.class.getCanonicalName() + "&ItemType=2"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        Fragment screen = Screens.open(Screens.next(controller.get()));
        assertEquals(CategoryFragment.class, screen.getClass());
        assertEquals(2, screen.getArguments().getInt("ItemType"));

        // a link arriving while the app runs (singleTask) opens the preview of the picture it names
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("magicwallpaper://open?type=1&id=p1-01&itemType=1&tgThumbUrl=t.png")));
        Intent preview = Screens.next(controller.get());
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        OrangePictureBean bean = (OrangePictureBean) preview.getSerializableExtra(PreviewActivity.PICTURE_MODEL);
        assertEquals("p1-01", ((Picture) bean.item).id);
        assertEquals(1, bean.itemType);
        assertEquals("t.png", bean.thumbUrl);
    }

    @Test
    public void everyIntervalthReturnFromAHomePreviewShowsTheInterstitialToNonVip() {
        MainActivity main = AppLauncher.launch().get();
        ReflectionHelpers.setStaticField(MainActivity.class, "newStartCounts", 0);
        Fragment page = AppLauncher.page(main.getSupportFragmentManager().findFragmentByTag("0"), 0);
        AppLauncher.loaded(page);
        RecyclerView list = AppLauncher.list(page);
        waitFor("server config", () -> AppConfig.getInstance().adInterstitialInterval == 3);

        List<Integer> shownAt = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            if (i == 7) { // a VIP sees none
                JsonObject user = ApiServerStandIn.user("u1");
                user.addProperty("isVip", true);
                User.saveUser(new Gson().fromJson(user, User.class));
            }
            // position 0 is the banner row, 1 the first picture
            ((OrangeNormalViewHolder) list.findViewHolderForAdapterPosition(1)).resizePicture.performClick();
            ShadowActivity.IntentForResult preview = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(PreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
            int dialogs = ShadowDialog.getShownDialogs().size();
            shadowOf(main).receiveResult(preview.intent, Activity.RESULT_CANCELED, null);
            waitFor("return", () -> true);
            if (ShadowDialog.getShownDialogs().size() > dialogs) {
                shownAt.add(i);
            }
        }
        assertEquals(Arrays.asList(3, 6), shownAt);
        View ad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppLauncher.texts(ad).get(0).startsWith("广告 Ad"));
    }
}

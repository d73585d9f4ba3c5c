/*
 * Covers MainActivity features outside the bottom tabs. These are the home toolbox tiles for
 * ranking, categories, DIY pictures and a random picture, and the interstitial shown on returns
 * from a home preview. They also include the results of the photo and video pickers and a deep
 * link naming a fragment. Each test launches its own MainActivity and reads the Intents it starts
 * through the Robolectric shadow. Where a flow goes on, the test builds the next activity from
 * that Intent, as when MakerActivity sets the system wallpaper.
 */
package com.orange.magicwallpaper.ui.activity;

import static com.orange.magicwallpaper.AppLauncher.launch;
import static com.orange.magicwallpaper.AppLauncher.loaded;
import static com.orange.magicwallpaper.AppLauncher.page;
import static com.orange.magicwallpaper.AppLauncher.toolbox;
import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static com.orange.magicwallpaper.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.MakerActivity;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.engine.VideoLiveWallPaper;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.ContainerActivity;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.fragment.CategoryFragment;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;
import com.orange.magicwallpaper.ui.fragment.VIPFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

    /**
     * Returns page 0 of the fragment tagged "0" only after AppLauncher.loaded has run on it, so
     * callers can use its list straight away.
     */
    private static Fragment homeList(MainActivity activity) {
        Fragment page = page(activity.getSupportFragmentManager().findFragmentByTag("0"), 0);
        loaded(page);
        return page;
    }

    @Test
    public void toolboxTilesOpenRankingCategoriesAndVipScreens() {
        MainActivity activity = launch().get();
        RecyclerView toolbox = toolbox(activity, 0);

        tap(toolbox, "热度排行");
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrangeFragment.class.getCanonicalName(), ranking.getStringExtra("fragment"));
        assertEquals(0, ranking.getBundleExtra("bundle").getInt(OrangeFragment.ITEM_TYPE));
        Category category = (Category) ranking.getBundleExtra("bundle").getSerializable(OrangeFragment.ITEM_CATEGORY);
        assertEquals(1, category.itemType);
        // Opening the ranking Intent and loading its list checks that the first item has the
        // category's itemType, 1.
        assertEquals(1, loaded(Screens.open(ranking)).get(0).itemType);

        tap(toolbox, "分类");
        Intent categories = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryFragment.class.getCanonicalName(), categories.getStringExtra("fragment"));
        assertEquals(1, categories.getBundleExtra("bundle").getInt("ItemType"));

        // Not a VIP user: the DIY picture tile offers VIP instead of the picker.
        tap(toolbox, "DIY图片");
        assertEquals(VIPFragment.class.getCanonicalName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void randomTileOpensThePreviewOfAPictureFromTheServer() {
        MainActivity activity = launch().get();
        tap(toolbox(activity, 0), "随机壁纸");
        // The random tile starts the preview only after a reply, so the test waits until a started
        // activity is queued. Peeking leaves that activity for the get below.
        waitFor("preview", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        OrangePictureBean bean = (OrangePictureBean) preview.getSerializableExtra(PreviewActivity.PICTURE_MODEL);
        // The chosen id must exist in ApiServerStandIn's data, so the picture came from there.
        assertNotNull(ApiServerStandIn.picture(bean.id));

        // a thumbnail that cannot load closes the loading tip and opens nothing
        for (JsonElement p : ((JsonObject) ReflectionHelpers.getStaticField(ApiServerStandIn.class, "data")).getAsJsonArray("pictures")) {
            // The static data is changed in place by reflection so every thumbnail points at a
            // missing file. This is why the test calls ApiServerStandIn.reset() before it ends.
            p.getAsJsonObject().addProperty("thumbUrl", "files/missing.jpg");
        }
        tap(toolbox(activity, 0), "随机壁纸");
        waitFor("tip closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取随机壁纸失败", ShadowToast.getTextOfLatestToast());
        // null shows the second tap started nothing. The first tap's Intent was already taken
        // above, so it cannot show up here.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ApiServerStandIn.reset();
    }

    @Test
    public void everyThirdReturnFromAHomePreviewShowsTheInterstitial() {
        MainActivity activity = launch().get();
        RecyclerView list = AppLauncher.list(homeList(activity));
        // The interval comes from the config, so the test waits until AppConfig holds 3 before it
        // counts returns.
        waitFor("server config", () -> AppConfig.getInstance().adInterstitialInterval == 3);
        // The clicks below all go to adapter position 1, so the test waits until that position is
        // bound as a picture row.
        waitFor("a picture row", () -> list.findViewHolderForAdapterPosition(1) instanceof OrangeNormalViewHolder);
        // Dialogs already shown are counted first, so only the dialogs caused by the three returns
        // are measured.
        int before = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < 3; i++) {
            ((OrangeNormalViewHolder) list.findViewHolderForAdapterPosition(1)).resizePicture.performClick();
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            // Each cancelled result counts as one return. With an interval of 3, the first two
            // returns show nothing and the third shows a dialog, so the total rises by exactly
            // one.
            shadowOf(activity).receiveResult(preview, Activity.RESULT_CANCELED, null);
            waitFor("return " + i, () -> true);
        }
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pickedVideoIsSavedAndTheVideoWallpaperAskedFor() {
        MainActivity activity = launch().get();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        // onActivityResult is called directly with the video picker's request code and a file Uri,
        // as if the user had picked that file.
        activity.onActivityResult(MainActivity.REQUEST_CODE_CHOOSE_VIDEO, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        assertEquals(video.getAbsolutePath(), SpUtils.getInstance().getString("video_wallpaper_path"));
        // The started Intent asks the system live-wallpaper chooser for VideoLiveWallPaper; the
        // app does not start the engine itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName engine = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoLiveWallPaper.class.getName(), engine.getClassName());
    }

    @Test
    public void deepLinkOpensTheFragmentItNames() {
        // This test builds MainActivity itself from a link instead of through AppLauncher.launch,
        // so it starts ApiServerStandIn on its own.
        ApiServerStandIn.start();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("magicwallpaper://jump?type=0&fragment=" + VIPFragment.class.getCanonicalName()));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // With type=0 the link names a fragment class, and during setup MainActivity starts
        // ContainerActivity for it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(VIPFragment.class.getCanonicalName(), started.getStringExtra("fragment"));
    }

    @Test
    public void pickedPhotoOpensMakerWhichSetsItAsWallpaper() throws Exception {
        MainActivity activity = launch().get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real 40x80 PNG is written to the cache dir, so the photo result points at an image
        // that can be decoded.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(MainActivity.REQUEST_CODE_CHOOSE_PHOTO, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent maker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakerActivity.class.getName(), maker.getComponent().getClassName());

        MakerActivity makerActivity = Robolectric.buildActivity(MakerActivity.class, maker).setup().get();
        ImageView picture = makerActivity.findViewById(R.id.ivPicture);
        // The picked photo is not shown at once, so the test waits for a drawable before tapping
        // the set button.
        waitFor("picked photo shown", () -> picture.getDrawable() != null);
        makerActivity.findViewById(R.id.btnSetWallpaper).performClick();
        // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, so a non-null value
        // means the tap set the home screen wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(makerActivity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(makerActivity.isFinishing());
    }
}

package com.orange.magicwallpaper.adapter;

import static com.orange.magicwallpaper.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.MakerActivity;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.engine.CameraLiveWallpaper;
import com.orange.magicwallpaper.engine.VideoLiveWallPaper;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.ui.fragment.CategoryFragment;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;
import com.orange.magicwallpaper.ui.fragment.VIPFragment;
import com.orange.magicwallpaper.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The home lists' tile row (ToolboxAdapter), tapped as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxAdapterTest {
    private MainActivity main;

    @After
    public void tearDown() {
        ApiServerStandIn.reset();
        Screens.forget();
    }

    /** Starts the app, shows bottom tab {@code tab} and returns its first list's tile row. */
    private View tiles(int tab) {
        main = AppLauncher.launch().get();
        ((ViewGroup) main.findViewById(R.id.pager_bottom_tab)).getChildAt(tab).performClick();
        waitFor("tab", () -> main.getSupportFragmentManager().findFragmentByTag("" + tab) != null);
        Fragment page = AppLauncher.page(main.getSupportFragmentManager().findFragmentByTag("" + tab), 0);
        AppLauncher.loaded(page);
        View tiles = AppLauncher.list(page).findViewById(R.id.toolboxList);
        waitFor("tiles", () -> tiles.getVisibility() == View.VISIBLE);
        return tiles;
    }

    private Intent tap(View tiles, String title) {
        Screens.tap(tiles, title);
        return Screens.next(main);
    }

    private static String fragment(Intent intent) {
        return intent.getStringExtra("fragment");
    }

    private static void assertList(Intent intent, int itemType, int pictureType) {
        assertEquals(OrangeFragment.class.getCanonicalName(), fragment(intent));
        Bundle args = intent.getBundleExtra("bundle");
        assertEquals(itemType, args.getInt("item_type"));
        assertEquals(pictureType, ((Category) args.getSerializable("item_category")).itemType);
    }

    /** Makes the stand-in's user u1 a VIP and signs it in: test code only. */
    private static void signInVip() {
        ApiServerStandIn.start();
        JsonObject user = ApiServerStandIn.user("u1");
        user.addProperty("isVip", true);
        User.saveUser(new Gson().fromJson(user, User.class));
    }

    @Test
    public void tilesOpenListsCategoriesRandomPictureShareAndVipScreenForNonVip() {
        View tiles = tiles(0);
        String[] ranked = {"热度排行", "最近更新", "下载排行", "收藏排行"};
        for (int i = 0; i < ranked.length; i++) {
            assertList(tap(tiles, ranked[i]), i, 1);
        }
        Intent categories = tap(tiles, "分类");
        assertEquals(CategoryFragment.class.getCanonicalName(), fragment(categories));
        assertEquals(1, categories.getBundleExtra("bundle").getInt("ItemType"));
        assertEquals(VIPFragment.class.getCanonicalName(), fragment(tap(tiles, "DIY图片")));
        assertEquals(VIPFragment.class.getCanonicalName(), fragment(tap(tiles, "实景桌面")));

        // the ranked list opens in ContainerActivity with the 4D pictures, most viewed first
        List<Picture> hot = AppLauncher.loaded(Screens.open(tap(tiles, "热度排行")));
        for (int i = 0; i < hot.size(); i++) {
            assertEquals(1, hot.get(i).itemType);
            assertTrue(i == 0 || hot.get(i - 1).viewCounts >= hot.get(i).viewCounts);
        }

        Screens.tap(tiles, "随机壁纸");
        waitFor("preview", () -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent preview = Screens.next(main);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Picture random = (Picture) ((OrangePictureBean) preview.getSerializableExtra("picture_model")).item;
        assertNotNull(ApiServerStandIn.picture(random.id));

        Screens.tap(tiles, "分享好友");
        Screens.tap(Screens.dialog(), "确定");
        Screens.tap(Screens.dialog(), "分享到QQ");
        Intent send = Screens.next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("蓝鲸4D动态壁纸"));
    }

    @Test
    public void videoTabTilesOpenVideoListAndVipScreenForNonVip() {
        View tiles = tiles(2);
        assertList(tap(tiles, "动态视频"), 4, 2);
        assertEquals(VIPFragment.class.getCanonicalName(), fragment(tap(tiles, "DIY视频")));
    }

    @Test
    public void diyPhotoOpensMakerWhichShowsThePictureAndSetsTheWallpaper() throws Exception {
        signInVip();
        View tiles = tiles(0);
        Screens.tap(tiles, "DIY图片");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent open = Screens.next(main);
        assertEquals(Uri.fromFile(photo), open.getParcelableExtra("picture_uri"));
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, open).setup().get();
        ImageView picture = maker.findViewById(R.id.ivPicture);
        waitFor("picture", () -> picture.getDrawable() != null);
        Screens.tap(maker.getWindow().getDecorView(), "设为壁纸");
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(maker)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(100, wallpaper.getHeight());
        assertTrue(maker.isFinishing());
    }

    @Test
    public void diyVideoSavesThePickedPathAndAsksForTheVideoWallpaper() throws Exception {
        signInVip();
        View tiles = tiles(2);
        Screens.tap(tiles, "DIY视频");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("video/mp4", pick.intent.getType());
        File video = new File(main.getCacheDir(), "mine.mp4");
        new FileOutputStream(video).close();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        assertEquals(video.getPath(), SpUtils.getInstance().getString("video_wallpaper_path"));
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(main, VideoLiveWallPaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void cameraTileAsksForTheCameraThenForTheCameraWallpaper() {
        signInVip();
        View tiles = tiles(0);
        Screens.tap(tiles, "实景桌面");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("chooser", () -> true);

        Intent chooser = Screens.next(main);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(main, CameraLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // the wallpaper shows the camera's preview while visible
        WallpaperService.Engine engine = Robolectric.setupService(CameraLiveWallpaper.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        Camera camera = ReflectionHelpers.getField(engine, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        engine.onVisibilityChanged(false);
        assertEquals(null, ReflectionHelpers.getField(engine, "camera"));
    }
}

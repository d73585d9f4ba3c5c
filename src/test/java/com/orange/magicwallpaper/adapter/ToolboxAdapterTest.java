/*
 * Taps tiles in the rows from AppLauncher.toolbox at indexes 0 and 2 by their titles and checks
 * the Intent each tap starts, read back through Screens.next. The first test has no saved user.
 * VIP-only tiles open VIPFragment, list tiles open OrangeFragment with their arguments, and the
 * share tile goes through two dialogs to a wrapped ACTION_SEND. The second test saves a VIP user
 * before launch. It follows the camera tile through the CAMERA request to the live-wallpaper
 * chooser and the CameraLiveWallpaper engine, then the DIY video tile to a video picker.
 */
package com.orange.magicwallpaper.adapter;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.engine.CameraLiveWallpaper;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;
import com.orange.magicwallpaper.ui.fragment.VIPFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The home lists' tile row (ToolboxAdapter), tapped as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxAdapterTest {
    /**
     * Each test sets this before calling tap(), because Screens.next reads the started activity
     * from it.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // This runs after every test, failing ones included, so the next test starts with fresh
        // server data and nothing held by Screens.
        ApiServerStandIn.reset();
        Screens.forget();
    }

    /**
     * This pairs a tap with the Intent it started, for tiles that open a screen directly without a
     * dialog in between.
     */
    private Intent tap(View tiles, String title) {
        Screens.tap(tiles, title);
        return Screens.next(main);
    }

    /**
     * Checks an Intent meant for ContainerActivity: the "fragment" extra names OrangeFragment, and
     * the "bundle" extra holds item_type plus a Category whose itemType is the picture type.
     * Example: the 动态视频 tile must give item_type 4 and a category with itemType 2.
     */
    private static void assertList(Intent intent, int itemType, int pictureType) {
        assertEquals(OrangeFragment.class.getCanonicalName(), intent.getStringExtra("fragment"));
        Bundle args = intent.getBundleExtra("bundle");
        assertEquals(itemType, args.getInt("item_type"));
        assertEquals(pictureType, ((Category) args.getSerializable("item_category")).itemType);
    }

    // HomeExtrasTest covers the tiles 热度排行 (the other rankings take its path), 分类, 随机壁纸 and
    // DIY图片 (not VIP), and what MainActivity does with a picked photo or video.
    @Test
    public void otherTilesOpenTheirListsShareTheAppAndGateVipTools() {
        main = AppLauncher.launch().get();
        View tiles = AppLauncher.toolbox(main, 0);
        assertEquals(VIPFragment.class.getCanonicalName(), tap(tiles, "实景桌面").getStringExtra("fragment"));

        // Sharing passes through a confirm dialog and then a target dialog before anything starts,
        // so each tap goes to the latest dialog in turn.
        Screens.tap(tiles, "分享好友");
        Screens.tap(Screens.dialog(), "确定");
        Screens.tap(Screens.dialog(), "分享到QQ");
        // The started Intent is only a wrapper; the send Intent itself sits in its EXTRA_INTENT,
        // as with a chooser.
        Intent send = Screens.next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("蓝鲸4D动态壁纸"));

        // This is the tile row at index 2, which holds different tiles from the row at index 0.
        View videoTiles = AppLauncher.toolbox(main, 2);
        assertList(tap(videoTiles, "动态视频"), 4, 2);
        assertEquals(VIPFragment.class.getCanonicalName(), tap(videoTiles, "DIY视频").getStringExtra("fragment"));
    }

    // HomeExtrasTest covers a VIP user's DIY图片 tile and the camera tile with the permission held.
    @Test
    public void vipCameraTileAsksForThePermissionFirstAndVideoTileOpensTheVideoPicker() {
        // a VIP user, made by test code only
        ApiServerStandIn.start();
        // The VIP flag is added to the JSON that ApiServerStandIn holds for u1. That JSON is then
        // turned into a User by Gson and passed to User.saveUser, all before the app launches.
        JsonObject vip = ApiServerStandIn.user("u1");
        vip.addProperty("isVip", true);
        User.saveUser(new Gson().fromJson(vip, User.class));
        main = AppLauncher.launch().get();
        View tiles = AppLauncher.toolbox(main, 0);

        // For this VIP user the tile asks for CAMERA instead of opening VIPFragment.
        Screens.tap(tiles, "实景桌面");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The permission is granted in the shadow application before the callback runs, so any
        // check the app makes in onRequestPermissionsResult sees it granted too.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The condition is already true; the call lets AppLauncher.waitFor's own steps run before
        // the next started Intent is read.
        waitFor("chooser", () -> true);
        Intent chooser = Screens.next(main);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(main, CameraLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // the camera wallpaper shows the camera's preview while visible
        WallpaperService.Engine engine = Robolectric.setupService(CameraLiveWallpaper.class).onCreateEngine();
        // Becoming visible must leave a camera in the engine's camera field with its preview
        // running. Becoming hidden must set that field back to null. The field is read by
        // reflection.
        engine.onVisibilityChanged(true);
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(engine, "camera")).isPreviewing());
        engine.onVisibilityChanged(false);
        assertNull(ReflectionHelpers.getField(engine, "camera"));

        Screens.tap(AppLauncher.toolbox(main, 2), "DIY视频");
        // The picker is started for a result, so it is read with getNextStartedActivityForResult.
        // This also checks the request code that MainActivity.onActivityResult matches on.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("video/mp4", pick.intent.getType());
        assertEquals(MainActivity.REQUEST_CODE_CHOOSE_VIDEO, pick.requestCode);
    }
}

package com.orange.magicwallpaper;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static com.orange.magicwallpaper.Screens.allViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.base.ContainerActivity;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.engine.VideoLiveWallPaper;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureEvent;
import com.orange.magicwallpaper.model.eventbus.VideoSoundEvent;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.orange.magicwallpaper.ui.fragment.VIPFragment;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.widget.MagicVideoPlayer;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.MyWallpaperService;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.WallpaperPrefs;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.WallpaperChangeEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperGLView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * PreviewActivity opened as HomePictureAdapter opens it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * JUnit builds a fresh instance for each test, so index 0 is the first event posted during
     * that test and the last index is the most recent one.
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onFavorite(FavoritePictureEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onWallpaperChange(WallpaperChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onVideoSound(VideoSoundEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        ApiServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 2000 ms duration and a preparation delay of 0, so the video
        // player can prepare and reach its playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Registration has to happen before any activity is opened, or events posted while it
        // starts would be missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before cleanup, so that events from a later test never reach this
        // instance's list.
        EventBus.getDefault().unregister(this);
        // the database and the settings instances outlive the test
        OrangeDatabase.getInstance(app).getFavoriteDao().deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
        // Each deletion runs on the io scheduler and blocks until it completes, so the next test
        // starts with empty favourite and download tables.
        OrangeDatabase.getInstance(app).getDownloadDao().deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
        SpUtils.getInstance().clear();
    }

    /**
     * The second character of the id is read as a digit to give the item type. For example "p1-01"
     * gives '1' - '0' = 1, which asks for the first 100 type-1 pictures sorted by createdAt. The
     * id becomes the failure message if it is not among them.
     */
    private static Picture picture(String id) {
        int itemType = id.charAt(1) - '0';
        for (Picture p : RetrofitClient.getInstance().create(ApiService.class)
                .getPictures(0, 100, "createdAt", itemType, null).blockingFirst()) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw new AssertionError(id);
    }

    /** As HomePictureAdapter.openPreview, with the bean OrangeFragment builds. */
    private PreviewActivity open(Picture picture) {
        // Uses the picture's own item type. The other overload lets a test give the bean a
        // different one, such as 0.
        return open(picture, picture.itemType);
    }

    private PreviewActivity open(Picture picture, int beanItemType) {
        OrangePictureBean bean = new OrangePictureBean();
        bean.item = picture;
        bean.type = OrangePictureBean.ORANGE_PICTURE_TYPE_NORMAL;
        bean.id = picture.id;
        bean.thumbUrl = AppConfig.getInstance().getThumbUrl(picture);
        bean.itemType = beanItemType;
        // The bean travels as the PICTURE_MODEL extra. setup() takes the activity through create,
        // start, resume and visible before get() returns it.
        Intent intent = new Intent(app, PreviewActivity.class).putExtra(PreviewActivity.PICTURE_MODEL, bean);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    private List<FavoritePictureBean> favourites(String id) {
        // Blocks on the io scheduler and returns the stored favourite rows for this id, which is
        // an empty list when there are none.
        return OrangeDatabase.getInstance(app).getFavoriteDao().getPictureById(id).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static int counter(String id, String field) {
        return ApiServerStandIn.picture(id).get(field).getAsInt();
    }

    private static View preview(PreviewActivity activity) {
        // The first child of fmPreview is the preview that was built. Tests check its class:
        // WallpaperGLView for the 3D and 4D types, MagicVideoPlayer for video.
        return ((FrameLayout) activity.findViewById(R.id.fmPreview)).getChildAt(0);
    }

    private static void click(PreviewActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inLatestDialog(Object tag) {
        // Option rows in the app's dialogs are found by tag; the tests use 0 and 1.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
    }

    private static Intent nextStarted(PreviewActivity activity) {
        // Peeking leaves the intent in place while waiting. getNextStartedActivity then removes
        // it, so the next call sees the following start.
        waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String chosenService(Intent intent) {
        // Besides returning the chosen class name, this asserts that the intent is the
        // live-wallpaper change action.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        return ((ComponentName) intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName();
    }

    private static void closeRewardAd() {
        // The reward ad counts as shown once a showing dialog holds a TextView reading "关闭". The
        // first such view is then clicked to close the ad.
        waitFor("reward ad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(v -> "关闭".contentEquals(v.getText())));
        allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> "关闭".contentEquals(v.getText())).findFirst().get().performClick();
    }

    @Test
    public void opensEachTypeCountsTheViewAndShowsTheStoredFavourite() {
        Picture picture = picture("p0-01");
        // Stored before opening, so the favourite icon must come up selected from the database and
        // not from a click.
        OrangeDatabase.getInstance(app).getFavoriteDao().insertPicture(FavoritePictureBean.convertFromBmobPicture(picture))
                .subscribeOn(Schedulers.io()).blockingAwait();
        int views = counter("p0-01", "viewCounts");
        PreviewActivity activity = open(picture);
        ImageView favorite = activity.findViewById(R.id.ivFavorite);
        waitFor("preview and view count", () -> preview(activity) instanceof WallpaperGLView
                && counter("p0-01", "viewCounts") == views + 1
                && shadowOf(favorite.getDrawable()).getCreatedFromResId() == R.mipmap.wallpaperdd_favorate_select);
        // The 3D path renders into this cache file; a non-empty file shows the image was
        // downloaded and written.
        assertTrue(new File(activity.getCacheDir(), "renders/tmp_render_file").length() > 0);

        PreviewActivity fourD = open(picture("p1-01"));
        waitFor("4D preview", () -> preview(fourD) instanceof WallpaperGLView);
        // The 4D renderer keeps one file path per layer in its private "paths" field, read here by
        // reflection.
        String[] layers = ReflectionHelpers.getField(((WallpaperGLView) preview(fourD)).getRenderer(), "paths");
        for (String layer : layers) {
            assertTrue(new File(layer).length() > 0);
        }
        // p1-01 has no stored favourite, so the icon stays on the normal drawable.
        assertEquals(R.mipmap.wallpaperdd_favorate_normal, shadowOf(((ImageView) fourD.findViewById(R.id.ivFavorite)).getDrawable()).getCreatedFromResId());

        PreviewActivity video = open(picture("p2-01"));
        // Playing is confirmed by reading the player's private current-state field.
        waitFor("video playing", () -> preview(video) instanceof MagicVideoPlayer
                && (int) ReflectionHelpers.getField(preview(video), "mCurrentState") == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void setWallpaperHandsTheFilesToTheLiveWallpapers() {
        // a system that has the live wallpaper page
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        picker.activityInfo.name = "LiveWallpaperChange";
        // Without a resolvable activity for this intent, the app would have no live-wallpaper page
        // to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);

        int downloads = counter("p1-01", "downloadCounts");
        // as FavoriteFragment's row for a FavoritePictureEvent, which leaves the bean's itemType 0
        PreviewActivity fourD = open(picture("p1-01"), 0);
        waitFor("4D preview", () -> preview(fourD) instanceof WallpaperGLView);
        // With no service set as the wallpaper, the app starts the live-wallpaper page for
        // MyWallpaperService.
        click(fourD, R.id.btnSetWallpaper);
        assertEquals(MyWallpaperService.class.getName(), chosenService(nextStarted(fourD)));
        WallpaperPrefs prefs = WallpaperPrefs.getInstance();
        // A 4D wallpaper fills all three layer paths, and each must point at a non-empty
        // downloaded file.
        for (String path : new String[]{prefs.getWallPath1(), prefs.getWallPath2(), prefs.getWallPath3()}) {
            assertTrue(path, path.contains("/wallpaper/url_file") && new File(path).length() > 0);
        }
        // Setting the wallpaper also counts as a download on the server.
        waitFor("download count", () -> counter("p1-01", "downloadCounts") == downloads + 1);

        // MyWallpaperService already runs: it is told to reload
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        // Makes MyWallpaperService the current live wallpaper, so setting another one posts a
        // change event and starts no page.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, MyWallpaperService.class));
        PreviewActivity threeD = open(picture("p0-02"));
        waitFor("3D preview", () -> preview(threeD) instanceof WallpaperGLView);
        click(threeD, R.id.btnSetWallpaper);
        // No other event was posted earlier in this test, so the first one recorded must be the
        // change event.
        assertTrue(events.get(0) instanceof WallpaperChangeEvent);
        assertTrue(prefs.getWallPath1().endsWith("/wallpaper/render_file"));
        // A 3D wallpaper uses a single rendered file, so the second layer path is left empty.
        assertTrue(prefs.getWallPath2().isEmpty());
        assertTrue(prefs.isWallpaperSet());

        PreviewActivity video = open(picture("p2-01"));
        click(video, R.id.btnSetWallpaper);
        assertEquals(VideoLiveWallPaper.class.getName(), chosenService(nextStarted(video)));
        // The video's local path is handed over through this settings key and not through
        // WallpaperPrefs.
        String videoPath = SpUtils.getInstance().getString("video_wallpaper_path");
        assertTrue(videoPath.endsWith("/video/video_wallpaper") && new File(videoPath).length() > 0);
    }

    @Test
    public void vipAndLockedPicturesAreGated() {
        // p0-03 is a VIP picture; setting it sends the user to the VIP screen in a
        // ContainerActivity.
        PreviewActivity vip = open(picture("p0-03"));
        click(vip, R.id.btnSetWallpaper);
        Intent container = nextStarted(vip);
        assertEquals(ContainerActivity.class.getName(), container.getComponent().getClassName());
        assertEquals(VIPFragment.class.getCanonicalName(), container.getStringExtra("fragment"));

        // the server's config: ads on, one share unlock
        AppConfig config = AppConfig.getInstance();
        // AppConfig is a shared instance, so its fields are saved here and restored in the finally
        // block.
        boolean adEnabled = config.adEnabled, shareUnlock = config.shareUnlockPicture;
        int shareLimit = config.shareUnlockLimit;
        config.adEnabled = true;
        config.shareUnlockPicture = true;
        config.shareUnlockLimit = 1;
        try {
            // No share unlocks have been used yet, so the unlock dialog offers sharing.
            SpUtils.getInstance().put("currentShareUnlockLimit", 0);
            PreviewActivity locked = open(picture("p0-04"));
            TextView button = locked.findViewById(R.id.btnSetWallpaper);
            waitFor("locked preview", () -> preview(locked) instanceof WallpaperGLView);
            click(locked, R.id.btnSetWallpaper);
            // Choosing share unlock opens a second dialog, and its row tagged 1 starts a share
            // chooser.
            ShadowDialog.getLatestDialog().findViewById(R.id.fmShareUnlock).performClick();
            inLatestDialog(1).performClick();
            assertEquals(Intent.ACTION_CHOOSER, nextStarted(locked).getAction());
            assertEquals("设置壁纸 (已解锁)", button.getText().toString());
            // Each share unlock raises the stored count, which has now reached the limit of 1.
            assertEquals(1, SpUtils.getInstance().getInt("currentShareUnlockLimit", 0));
            click(locked, R.id.btnSetWallpaper);
            assertTrue(WallpaperPrefs.getInstance().getWallPath1().endsWith("/wallpaper/render_file"));

            // the share unlocks are used up: a reward ad unlocks
            PreviewActivity second = open(picture("p1-04"));
            waitFor("second preview", () -> preview(second) instanceof WallpaperGLView);
            // With the count at the limit, a reward ad takes the place of the share option.
            click(second, R.id.btnSetWallpaper);
            closeRewardAd();
            assertEquals("设置壁纸 (已解锁)", ((TextView) second.findViewById(R.id.btnSetWallpaper)).getText().toString());

            // 12 hours on, the share unlocks are counted afresh
            SpUtils.getInstance().put("currentShareUnlockLimitDate", System.currentTimeMillis() - 13 * 3600 * 1000L);
            PreviewActivity later = open(picture("p2-04"));
            click(later, R.id.btnSetWallpaper);
            // Once the stored date is old enough the count starts afresh, so the share option is
            // offered again.
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fmShareUnlock));
        } finally {
            config.adEnabled = adEnabled;
            config.shareUnlockPicture = shareUnlock;
            config.shareUnlockLimit = shareLimit;
        }
    }

    @Test
    public void favouriteAndDownload() {
        Picture picture = picture("p0-05");
        int favs = counter("p0-05", "favCounts");
        PreviewActivity activity = open(picture);
        waitFor("preview", () -> preview(activity) instanceof WallpaperGLView);
        // The first click adds the favourite, which raises the server count, stores one row and
        // posts an event with isFavorite true; the second click undoes it.
        click(activity, R.id.llAddFavorite);
        waitFor("favourite count", () -> counter("p0-05", "favCounts") == favs + 1);
        assertEquals(1, favourites("p0-05").size());
        assertTrue(((FavoritePictureEvent) events.get(events.size() - 1)).isFavorite);
        click(activity, R.id.llAddFavorite);
        waitFor("favourite removed", () -> favourites("p0-05").isEmpty());
        assertFalse(((FavoritePictureEvent) events.get(events.size() - 1)).isFavorite);

        // config: downloads come after a reward ad
        click(activity, R.id.llDownload);
        closeRewardAd();
        // Saved pictures go to an OrangeWallpaper folder under the public Pictures directory, and
        // videos under Movies.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "OrangeWallpaper");
        waitFor("picture saved", () -> pictures.list() != null && pictures.list().length == 1);
        assertTrue(pictures.list()[0].endsWith(".jpg"));

        PreviewActivity video = open(picture("p2-02"));
        click(video, R.id.llDownload);
        closeRewardAd();
        File movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "OrangeWallpaper");
        waitFor("video saved", () -> movies.list() != null && movies.list().length == 1);
        // The loading dialog is a private field of the activity. Its text must show the
        // video-download step.
        QMUITipDialog loading = ReflectionHelpers.getField(video, "loadingDialog");
        assertTrue("the loading tip follows the step", allViews(loading.getWindow().getDecorView(), TextView.class)
                .stream().anyMatch(v -> "正在下载动态视频".contentEquals(v.getText())));
        // Each download is recorded once in the download table, for both the picture and the
        // video.
        for (String id : new String[]{"p0-05", "p2-02"}) {
            assertEquals(1, OrangeDatabase.getInstance(app).getDownloadDao().getDownloadPictureById(id).subscribeOn(Schedulers.io()).blockingGet().size());
        }
    }

    @Test
    public void shareOptionsReportAndBanner() {
        PreviewActivity video = open(picture("p2-01"));
        FrameLayout banner = video.findViewById(R.id.adPreviewContainer);
        // The banner ad is loaded into this container, so a child appearing means it was shown.
        waitFor("banner ad", () -> banner.getChildCount() > 0);

        click(video, R.id.llShare);
        // The row tagged 0 shares a link. The chooser wraps the real intent in EXTRA_INTENT, whose
        // text carries the picture URL.
        inLatestDialog(0).performClick();
        Intent chooser = nextStarted(video);
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("pictureUrl="));

        click(video, R.id.llSettings);
        List<QMUICommonListItemView> rows = allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), QMUICommonListItemView.class);
        for (QMUICommonListItemView row : rows) {
            // Each row toggles one setting once. Sound goes from its default on to off, while auto
            // orientation and auto shadow go from off to on.
            row.performClick();
        }
        assertFalse(SpUtils.getInstance().getBoolean("video_sound_open", true));
        assertTrue(SpUtils.getInstance().getBoolean("video_auto_orientation", false));
        assertTrue(SpUtils.getInstance().getBoolean("video_auto_shadow", false));
        // Turning sound off posts the first VideoSoundEvent of this test, with soundOn false.
        assertFalse(((VideoSoundEvent) events.get(0)).soundOn);

        List<ImageButton> topButtons = allViews(video.findViewById(R.id.topbar), ImageButton.class);
        // The last image button in the top bar opens the report popup.
        topButtons.get(topButtons.size() - 1).performClick();
        ListView reasons = allViews(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        reasons.performItemClick(null, 0, 0);
        // Advancing the looper clock by one second runs the delayed work that shows the feedback
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }
}

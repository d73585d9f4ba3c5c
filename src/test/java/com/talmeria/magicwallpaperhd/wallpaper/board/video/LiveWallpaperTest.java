/*
 * Robolectric tests drive two wallpaper engines by hand: the layered engine of MyWallpaperService
 * and the video engine of VideoLiveWallPaper. With no GL surface, the tests call the renderer's
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame themselves. They read private state such as
 * textures, sensitivity, quads and aspects through ReflectionHelpers. Settings come from
 * WallpaperPrefs and SpUtils, changes are announced over EventBus, and the main looper is idled so
 * that posted work runs before each check. The tests cover sensor registration with visibility,
 * layer reloads, video playback and sound, clip layout by switches, power-save frame skipping and
 * default layers.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.engine.VideoLiveWallPaper;
import com.orange.magicwallpaper.model.eventbus.VideoChangeEvent;
import com.orange.magicwallpaper.model.eventbus.VideoSoundEvent;
import com.orange.magicwallpaper.utils.SpUtils;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.PreviewLoadedEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.SensitiveChangedEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.WallpaperChangeEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperGLView;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperRenderer;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor.SensorEffect;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /**
     * ShadowMediaPlayer answers for this path from registered media info, so no file has to exist
     * there.
     */
    private static final String VIDEO = "/data/v.mp4";
    /**
     * Collects PreviewLoadedEvent posts. The layer test expects one after the first frame and
     * still one after a reload.
     */
    private final List<Object> events = new ArrayList<>();

    @After
    public void forget() {
        Screens.forget();
    }

    @Subscribe
    public void onEvent(PreviewLoadedEvent event) {
        events.add(event);
    }

    /**
     * Writes a blank ARGB_8888 bitmap of w x h as a PNG under dir and returns its absolute path,
     * the form saveWallPaths takes.
     */
    static String png(File dir, String name, int w, int h) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void engineDrawsSavedLayersAndFollowsEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperPrefs.init(app);
        WallpaperPrefs prefs = WallpaperPrefs.getInstance();
        prefs.saveWallPaths(png(app.getCacheDir(), "l1", 40, 80), png(app.getCacheDir(), "l2", 40, 80), null);

        // The accelerometer is added before the engine is created, so it exists when the
        // renderer's SensorEffect registers.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);

        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        WallpaperGLView view = ReflectionHelpers.getField(engine, "glView");
        WallpaperRenderer renderer = view.getRenderer();
        SensorEffect effect = ReflectionHelpers.getField(renderer, "sensorEffect");
        assertTrue(sensors.hasListener(effect));
        // Two readings, with x at 0 and then 3, give the effect a change in tilt. The check only
        // needs the resulting X offset to be below zero.
        for (float x : new float[]{0f, 3f}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 9f, 0f}).build());
        }
        assertTrue("tilting moves the layers", effect.getOffsetX() < 0f);
        engine.onVisibilityChanged(false);
        assertFalse(sensors.hasListener(effect));
        engine.onVisibilityChanged(true);
        assertTrue(sensors.hasListener(effect));
        EventBus.getDefault().register(this);

        // the GL thread's calls, made here: Robolectric has no GL surface
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 200);
        renderer.onDrawFrame(null);
        // Two textures for the two saved paths; the null third path gets none.
        assertEquals(2, ((int[]) ReflectionHelpers.getField(renderer, "textures")).length);
        assertNotNull("startRendering starts the redraw timer", ReflectionHelpers.getField(view, "renderTimer"));
        assertEquals(1, events.size());

        // Only one layer is saved now and the strength is set to 30, with the old strength kept
        // for the end. The two events ask for a reload and a new sensitivity, and idling runs what
        // they posted. The next frame must have one texture, sensitivity 30 and no second
        // PreviewLoadedEvent.
        prefs.saveWallPaths(png(app.getCacheDir(), "l3", 40, 80), null, null);
        int strength = prefs.getStrength();
        prefs.setStrength(30);
        EventBus.getDefault().post(new WallpaperChangeEvent());
        EventBus.getDefault().post(new SensitiveChangedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        renderer.onDrawFrame(null);
        assertEquals(1, ((int[]) ReflectionHelpers.getField(renderer, "textures")).length);
        assertEquals(30, (int) ReflectionHelpers.getField(renderer, "sensitivity"));
        assertEquals("posted once", 1, events.size());

        engine.onDestroy();
        assertFalse(sensors.hasListener(effect));
        EventBus.getDefault().unregister(this);
        // Puts back the strength read earlier, so the stored preference is as it was before the
        // test.
        prefs.setStrength(strength);
    }

    @Test
    public void videoEnginePlaysSavedVideoAndFollowsEvents() {
        for (String path : new String[]{"/data/v1.mp4", "/data/v2.mp4"}) {
            // Each path gets a 1000 ms clip with no preparation delay, so the players can prepare
            // and start when the looper is idled.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        SpUtils.getInstance().put("video_wallpaper_path", "/data/v1.mp4");
        SpUtils.getInstance().put("video_sound_open", false);
        WallpaperService.Engine engine = Robolectric.setupService(VideoLiveWallPaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // isVisible() reads this field, so the engine counts as visible when the surface is
        // created.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = ReflectionHelpers.getField(engine, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertTrue(first.isLooping());
        // Sound off in the preferences gives volume 0. VideoSoundEvent(true) sets it to 1 at once,
        // without idling.
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0f);

        EventBus.getDefault().post(new VideoSoundEvent(true));
        assertEquals(1f, shadowOf(first).getLeftVolume(), 0f);

        // With the new path stored, VideoChangeEvent makes the engine end the first player and
        // start a second on v2.
        SpUtils.getInstance().put("video_wallpaper_path", "/data/v2.mp4");
        EventBus.getDefault().post(new VideoChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer second = ReflectionHelpers.getField(engine, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource("/data/v2.mp4"), shadowOf(second).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
        engine.onDestroy();
    }

    /** The video engine on a 1080x1920 screen, its GL callbacks called here as the existing tests do. */
    private static WallpaperService.Engine videoEngine() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SpUtils.getInstance().put("video_wallpaper_path", VIDEO);
        WallpaperService.Engine engine = Robolectric.setupService(VideoLiveWallPaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        WallpaperRenderer renderer = ((WallpaperGLView) ReflectionHelpers.getField(engine, "glView")).getRenderer();
        renderer.onSurfaceCreated(null, null);
        // A 1080 x 1920 surface gives a screen aspect of 1080 / 1920 = 0.5625, which the layout
        // test's expected numbers are built on.
        renderer.onSurfaceChanged(null, 1080, 1920);
        return engine;
    }

    /** Plays a width x height clip with the two switches; the quads drawn: x scale, y scale (negative is upright), y offset. */
    private static float[] play(WallpaperService.Engine engine, int width, int height, boolean fit, boolean mirror) {
        SpUtils.getInstance().put("video_auto_orientation", fit);
        SpUtils.getInstance().put("video_auto_shadow", mirror);
        EventBus.getDefault().post(new VideoChangeEvent());
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(engine, "mediaPlayer"));
        // The size is set after the event has made the new player and before the looper runs, so
        // the work the event posted sees width x height.
        ReflectionHelpers.setField(player, "videoWidth", width);
        ReflectionHelpers.setField(player, "videoHeight", height);
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperRenderer renderer = ((WallpaperGLView) ReflectionHelpers.getField(engine, "glView")).getRenderer();
        renderer.onDrawFrame(null);
        return ReflectionHelpers.getField(renderer, "quads");
    }

    @Test
    public void videoEngineLaysOutClipBySwitches() {
        WallpaperService.Engine engine = videoEngine();
        float h = 0.5625f / (16f / 9f);
        assertArrayEquals("off (镜像 alone does nothing): centre crop", new float[]{16f / 9f / 0.5625f, -1f, 0f},
                play(engine, 1920, 1080, false, true), 1e-4f);
        assertArrayEquals("自适应: whole clip across the width", new float[]{1f, -h, 0f}, play(engine, 1920, 1080, true, false), 1e-4f);
        assertArrayEquals("镜像: bands filled with the clip flipped at its edges",
                new float[]{1f, -h, -4 * h, 1f, h, -2 * h, 1f, -h, 0f, 1f, h, 2 * h, 1f, -h, 4 * h},
                play(engine, 1920, 1080, true, true), 1e-4f);
        assertArrayEquals("a portrait clip is cropped as before", new float[]{1f, -1.25f, 0f}, play(engine, 1080, 2400, true, true), 1e-4f);
        engine.onDestroy();
    }

    @Test
    public void enginesDrawFewerFramesInPowerSave() {
        SpUtils.getInstance().put("power_save_enable", true);
        WallpaperService.Engine layers = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        layers.onCreate(layers.getSurfaceHolder());
        assertTrue("redraw timer at 32 ms", ReflectionHelpers.getField(ReflectionHelpers.getField(layers, "glView"), "powerSave"));
        layers.onDestroy();

        WallpaperService.Engine video = videoEngine();
        video.onSurfaceCreated(video.getSurfaceHolder());
        WallpaperGLView view = ReflectionHelpers.getField(video, "glView");
        SurfaceTexture texture = ReflectionHelpers.getField(view.getRenderer(), "videoTexture");
        Object glThread = ReflectionHelpers.getField(view, "mGLThread");
        List<Boolean> drawn = new ArrayList<>();
        for (int frame = 0; frame < 4; frame++) {
            // Cleared before each event, so the value read afterwards shows whether this event
            // alone asked for a render.
            ReflectionHelpers.setField(glThread, "mRequestRender", false);
            // what the platform calls when the player puts a new frame on the texture
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            shadowOf(Looper.getMainLooper()).idle();
            drawn.add(ReflectionHelpers.getField(glThread, "mRequestRender"));
        }
        assertEquals("every other frame drawn", Arrays.asList(false, true, false, true), drawn);
        video.onDestroy();
    }

    @Test
    public void engineDrawsDefaultLayersWhenNoneLoaded() {
        WallpaperPrefs.init(RuntimeEnvironment.getApplication());
        // what 设置壁纸 stores after all three 4D layers failed to download
        WallpaperPrefs.getInstance().saveWallPaths(null, null, null);
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        WallpaperRenderer renderer = ((WallpaperGLView) ReflectionHelpers.getField(engine, "glView")).getRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 200);
        renderer.onDrawFrame(null);
        // the shipped back, middle and front layers, 180x320 each
        assertArrayEquals(new float[]{0.5625f, 0.5625f, 0.5625f}, ReflectionHelpers.getField(renderer, "aspects"), 0f);
        engine.onDestroy();
    }
}

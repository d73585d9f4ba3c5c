package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(PreviewLoadedEvent event) {
        events.add(event);
    }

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

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);

        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        WallpaperGLView view = ReflectionHelpers.getField(engine, "glView");
        WallpaperRenderer renderer = view.getRenderer();
        SensorEffect effect = ReflectionHelpers.getField(renderer, "sensorEffect");
        assertTrue(sensors.hasListener(effect));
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
        assertEquals(2, ((int[]) ReflectionHelpers.getField(renderer, "textures")).length);
        assertNotNull("startRendering starts the redraw timer", ReflectionHelpers.getField(view, "renderTimer"));
        assertEquals(1, events.size());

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
        prefs.setStrength(strength);
    }

    @Test
    public void videoEnginePlaysSavedVideoAndFollowsEvents() {
        for (String path : new String[]{"/data/v1.mp4", "/data/v2.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        SpUtils.getInstance().put("video_wallpaper_path", "/data/v1.mp4");
        SpUtils.getInstance().put("video_sound_open", false);
        WallpaperService.Engine engine = Robolectric.setupService(VideoLiveWallPaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = ReflectionHelpers.getField(engine, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertTrue(first.isLooping());
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0f);

        EventBus.getDefault().post(new VideoSoundEvent(true));
        assertEquals(1f, shadowOf(first).getLeftVolume(), 0f);

        SpUtils.getInstance().put("video_wallpaper_path", "/data/v2.mp4");
        EventBus.getDefault().post(new VideoChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer second = ReflectionHelpers.getField(engine, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource("/data/v2.mp4"), shadowOf(second).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
        engine.onDestroy();
        SpUtils.getInstance().clear();
    }
}

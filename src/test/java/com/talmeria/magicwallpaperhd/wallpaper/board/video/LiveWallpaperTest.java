package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.PreviewLoadedEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.SensitiveChangedEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.WallpaperChangeEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperGLView;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperRenderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        WallpaperGLView view = ReflectionHelpers.getField(engine, "glView");
        WallpaperRenderer renderer = view.getRenderer();
        EventBus.getDefault().register(this);

        // the GL thread's calls, made here: Robolectric has no GL surface
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 200);
        renderer.onDrawFrame(null);
        assertEquals(2, ((int[]) ReflectionHelpers.getField(renderer, "textures")).length);
        assertNotNull("startRendering starts the redraw timer", ReflectionHelpers.getField(view, "renderTimer"));
        assertEquals(1, events.size());

        prefs.saveWallPaths(png(app.getCacheDir(), "l3", 40, 80), null, null);
        prefs.setStrength(30);
        EventBus.getDefault().post(new WallpaperChangeEvent());
        EventBus.getDefault().post(new SensitiveChangedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        renderer.onDrawFrame(null);
        assertEquals(1, ((int[]) ReflectionHelpers.getField(renderer, "textures")).length);
        assertEquals(30, (int) ReflectionHelpers.getField(renderer, "sensitivity"));
        assertEquals("posted once", 1, events.size());

        engine.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

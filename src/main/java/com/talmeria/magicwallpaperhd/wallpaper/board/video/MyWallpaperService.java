/*
 * Each wallpaper engine draws through a GL view bound to the engine's own surface and shows the
 * layer paths stored in WallpaperPrefs. onCreate sets up the prefs and the view, loads the paths
 * and only then subscribes to EventBus. A WallpaperChangeEvent reloads the paths and the
 * power-save flag, a SensitiveChangedEvent passes the new sensitivity to the renderer, visibility
 * pauses or resumes drawing, and onDestroy unsubscribes before tearing the view down.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.orange.magicwallpaper.utils.SpUtils;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.SensitiveChangedEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.WallpaperChangeEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperGLView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 4D/3D 动态壁纸：用预览同样的 WallpaperGLView/WallpaperRenderer 绘制 WallpaperPrefs 里保存的图层
 */
public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {
        private EngineGLView glView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Must run before loadWallpaper, which reads WallpaperPrefs.getInstance().
            WallpaperPrefs.init(MyWallpaperService.this);
            glView = new EngineGLView(MyWallpaperService.this);
            // Loaded before registering, so no event can reach a view that has no paths yet.
            loadWallpaper();
            EventBus.getDefault().register(this);
        }

        private void loadWallpaper() {
            WallpaperPrefs prefs = WallpaperPrefs.getInstance();
            // Read on every load, so a power-save change takes effect with the next
            // WallpaperChangeEvent.
            glView.setPowerSave(SpUtils.getInstance().getBoolean("power_save_enable", false));
            glView.setWallpaperPaths(prefs.getWallPath1(), prefs.getWallPath2(), prefs.getWallPath3());
            glView.requestRender();
        }

        /**
         * MAIN thread mode, so the view is always touched on the main thread, whichever thread
         * posts the event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWallpaperChangeEvent(WallpaperChangeEvent event) {
            loadWallpaper();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSensitiveChangedEvent(SensitiveChangedEvent event) {
            glView.getRenderer().setSensitivity(WallpaperPrefs.getInstance().getSensitive());
            glView.requestRender();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Drawing pauses while the wallpaper is hidden; the extra render on resume redraws the
            // current layers straight away.
            if (visible) {
                glView.onResume();
                glView.requestRender();
            } else {
                glView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            // Unregistered first, so no event reaches the view after it has been torn down.
            EventBus.getDefault().unregister(this);
            glView.onDestroy();
            super.onDestroy();
        }

        /**
         * 画在壁纸的 Surface 上：GLSurfaceView 从 getHolder() 取 Surface 并登记回调
         */
        class EngineGLView extends WallpaperGLView {
            EngineGLView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                // The view is never attached to a window, so the detach step that stops the GL
                // view's rendering thread is called by hand.
                super.onDetachedFromWindow();
            }
        }
    }
}

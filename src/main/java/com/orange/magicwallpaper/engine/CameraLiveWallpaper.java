/*
 * Live wallpaper that shows the back camera's live preview on the wallpaper surface.
 * startWallPaper asks the system to switch to this service. Each engine opens the camera when the
 * wallpaper becomes visible and releases it when hidden, when its surface is destroyed and when
 * the engine is destroyed, so the camera is held only while the preview can be seen.
 */
package com.orange.magicwallpaper.engine;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * 实景桌面：壁纸显示后置摄像头的实时画面
 */
public class CameraLiveWallpaper extends WallpaperService {

    /**
     * 打开系统的动态壁纸设置页，预选本壁纸；没有这个页面时打开动态壁纸列表
     */
    public static void startWallPaper(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, CameraLiveWallpaper.class));
        // An activity can start another activity in its own task; any other Context needs
        // NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // The flags are copied so the fallback chooser also starts from a non-Activity
            // context.
            context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).setFlags(intent.getFlags()));
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        private Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                startPreview();
            } else {
                stopPreview();
            }
        }

        private void startPreview() {
            // A second visible event while the preview runs would otherwise open the camera again;
            // this check keeps at most one open camera per engine.
            if (camera != null) {
                return;
            }
            try {
                camera = Camera.open();
                // 竖屏显示
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(getSurfaceHolder());
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                // Releases a camera that opened but failed in a later step, leaving camera null so
                // the next visible event can try again.
                stopPreview();
            }
        }

        private void stopPreview() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The camera draws its preview into this surface, so the preview is stopped before the
            // surface goes away.
            stopPreview();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            stopPreview();
            super.onDestroy();
        }
    }
}

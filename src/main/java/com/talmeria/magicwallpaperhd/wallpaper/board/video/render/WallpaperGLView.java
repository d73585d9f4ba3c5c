/*
 * A GLSurfaceView that draws the wallpaper through a WallpaperRenderer, using OpenGL ES 2 and
 * on-demand rendering. In image mode it attaches a tilt sensor effect to the renderer. When the
 * renderer calls startRendering, a Timer requests a frame every 16 ms, or every 32 ms in
 * power-save mode. In video mode the sensor is skipped, and each frame reported through
 * onFrameAvailable requests a render, with every other frame dropped in power-save mode. Pausing,
 * detaching, hiding and surface changes all stop the timer, and destroying the surface also
 * releases the renderer.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor.AccelerometerEffect;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor.GyroscopeEffect;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor.SensorChecker;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor.SensorEffect;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor.SensorSupport;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主题渲染区域，有个定时重绘
 */

public class WallpaperGLView extends GLSurfaceView implements WallpaperRenderer.RenderListener {
    private WallpaperRenderer renderer;

    final int modeIdle = 0;
    final int modeActive = 1;

    Timer renderTimer;
    private SensorEffect effect = null;
    private boolean powerSave;
    /**
     * Counts frames passed to onFrameAvailable. It is used only to halve the draw rate in
     * power-save mode.
     */
    private int frames;

    public WallpaperGLView(Context context) {
        this(context, false);
    }

    /**
     * video：画视频壁纸，不用传感器、不定时重绘，有新画面才画
     */
    public WallpaperGLView(Context context, boolean video) {
        super(context);

        setEGLContextClientVersion(2);

        renderer = new WallpaperRenderer(context, video);

        renderer.listener = this;
        setRenderer(renderer);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, so the timer and
        // the frame callbacks drive every redraw.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        if (!video) {
            applyEffect();
        }
    }

    /**
     * 省电模式：定时重绘间隔加倍（32 ms），视频每两帧画一帧
     */
    public void setPowerSave(boolean powerSave) {
        this.powerSave = powerSave;
    }

    /**
     * 开启和关闭定时器，每一次定时器timerTick都会重绘
     */
    private void setRenderTimer(boolean value) {
        // Any running timer is cancelled first, so repeated calls never leave two timers firing.
        if (renderTimer != null) {
            renderTimer.cancel();
            renderTimer = null;
        }

        if (value) {
            renderTimer = new Timer();
            // The timer starts with no delay and runs at a fixed rate: 16 ms gives about 60
            // requests a second and 32 ms about 30. powerSave is read only here, so changing it
            // takes effect at the next start.
            renderTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    requestRender();
                }
            }, 0, powerSave ? 32 : 16);
        }
    }

    /**
     * 启动陀螺仪
     */
    private void applyEffect() {
        // Stops and drops any previous effect, and clears it from the renderer, before choosing a
        // new one.
        if (this.effect != null) {
            try {
                this.effect.stop();
                this.effect = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (renderer != null) {
                //清空陀螺仪
                renderer.setSensorEffect(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The accelerometer takes priority over the gyroscope. With neither sensor the method
        // returns early and the renderer keeps a null effect.
        SensorChecker sensorHardware = new SensorSupport((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE));
        //如果加速度传感器开启，则走加速度传感器。否则走陀螺仪，都没有不走。
        if (sensorHardware.hasAccelerometer()) {
            this.effect = new AccelerometerEffect((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE), getContext());
        }else {
            if (sensorHardware.hasGyroscope()) {
                this.effect = new GyroscopeEffect((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE), getContext());
            }else {
                return;
            }
        }

        if (this.effect != null && renderer != null) {
            try {
                effect.start();
                this.renderer.setSensorEffect(this.effect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startRendering() {
        setRenderTimer(true);       //开启定时重绘
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Outside power-save mode the short-circuit skips the counter, so every frame is drawn. In
        // power-save mode the counter goes 1, 2, 3, 4 and only 2 and 4 are even, so half the
        // frames are drawn.
        if (!powerSave || ++frames % 2 == 0) {
            requestRender();
        }
    }

    /**
     * 设置三张主题图片的路径用于渲染
     */
    public void setWallpaperPaths(String path1, String path2, String path3) {
        renderer.setImagePaths(path1, path2, path3);
    }

    public WallpaperRenderer getRenderer() {
        return renderer;
    }

    @Override
    protected void onDetachedFromWindow() {
        setRenderTimer(false);
        if (effect != null) {
            effect.stop();      //传感器随视图释放
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        setRenderTimer(false);
        if (effect != null) {
            effect.stop();      //看不见时不读传感器
        }
        super.onPause();
    }

    /**
     * Only the sensor effect resumes here. The timer stays off until startRendering runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (effect != null) {
            effect.start();
        }
    }

    @Override
    protected void onWindowVisibilityChanged (int visibility) {
        // Hiding the view stops the timer, but becoming visible again does not restart it.
        if ((visibility == GONE) || (visibility == INVISIBLE)) {
            setRenderTimer(false);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // A size change stops the timer; redraws from the timer resume only when startRendering is
        // called again.
        setRenderTimer(false);
        super.surfaceChanged(holder, format, w, h);
        Log.e("GLVIEW", "surfaceChanged w: " + w + " h " + h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        Log.e("GLVIEW", "onSurfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        setRenderTimer(false);
        // The renderer is released before the superclass handles the destroyed surface.
        if (renderer != null) {
            renderer.release();
        }
        super.surfaceDestroyed(surfaceHolder);
    }
}

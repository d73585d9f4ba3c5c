/*
 * Base class for sensor-driven parallax. Subclasses turn SensorEvents into a device-axis offset
 * and call setOffset, which maps it to screen axes and clamps it. start and stop register and
 * unregister this listener, and the renderer polls the getters each frame.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 传感器效果：把设备的倾斜换算成 -1..1 的偏移，渲染器按它移动各图层
 */
public abstract class SensorEffect implements SensorEventListener {
    protected final SensorManager sensorManager;
    protected final Context context;
    private final int sensorType;
    /**
     * Written on the sensor callback thread and read on the GL thread, hence volatile.
     */
    private volatile float offsetX, offsetY;

    protected SensorEffect(SensorManager sensorManager, Context context, int sensorType) {
        this.sensorManager = sensorManager;
        this.context = context;
        this.sensorType = sensorType;
    }

    /**
     * Does nothing when the device lacks the sensor, so the offsets stay at 0.
     */
    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * 设备坐标系下的偏移，按屏幕旋转方向换成屏幕坐标系，并限制在 -1..1
     */
    protected void setOffset(float x, float y) {
        // The rotation is read on every event, so the offsets follow a rotated screen without
        // re-registering.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // At ROTATION_90 a device offset (x, y) becomes (-y, x) on screen; at ROTATION_180 both
        // signs flip.
        float sx = rotation == Surface.ROTATION_90 ? -y : rotation == Surface.ROTATION_180 ? -x : rotation == Surface.ROTATION_270 ? y : x;
        float sy = rotation == Surface.ROTATION_90 ? x : rotation == Surface.ROTATION_180 ? -y : rotation == Surface.ROTATION_270 ? -x : y;
        // Clamped after rotation, so the getters return values within ±1.
        offsetX = Math.max(-1f, Math.min(1f, sx));
        offsetY = Math.max(-1f, Math.min(1f, sy));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

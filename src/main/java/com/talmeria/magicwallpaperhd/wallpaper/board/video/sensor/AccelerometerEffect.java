/*
 * Turns accelerometer readings into a parallax offset: a fast-smoothed gravity vector minus a
 * slowly drifting rest pose. Both start from the first reading, so the offset starts at zero.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 加速度传感器：偏移是当前重力方向与慢速跟随的"握持姿势"之差，所以任何握持角度下都以当前姿势为中心
 */
public class AccelerometerEffect extends SensorEffect {
    /** 重力分量差 3 m/s² 时偏移到头 */
    private static final float FULL_TILT = 3f;
    private float[] smooth, rest;

    public AccelerometerEffect(SensorManager sensorManager, Context context) {
        super(sensorManager, context, Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (smooth == null) {
            smooth = new float[]{event.values[0], event.values[1]};
            rest = smooth.clone();
        }
        for (int i = 0; i < 2; i++) {
            // Each event moves smooth 20% and rest 1% toward the reading, so holding a new angle
            // brings the offset back to zero over time.
            smooth[i] += (event.values[i] - smooth[i]) * 0.2f;
            rest[i] += (event.values[i] - rest[i]) * 0.01f;
        }
        // A 1.5 m/s² gap gives an offset of 0.5; only the x component is negated.
        setOffset(-(smooth[0] - rest[0]) / FULL_TILT, (smooth[1] - rest[1]) / FULL_TILT);
    }
}

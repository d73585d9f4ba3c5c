/*
 * Integrates gyroscope angular velocity into two clamped angles that shrink by 2% per event, and
 * reports them as offsets scaled by FULL_ANGLE.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 陀螺仪：把角速度积分成转过的角度，角度慢慢回零，让画面回到中心
 */
public class GyroscopeEffect extends SensorEffect {
    /** 转过 0.35 弧度（约 20°）时偏移到头 */
    private static final float FULL_ANGLE = 0.35f;
    private float angleX, angleY;
    private long lastTimestamp;

    public GyroscopeEffect(SensorManager sensorManager, Context context) {
        super(sensorManager, context, Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event only records its timestamp, since there is no interval to integrate yet.
        if (lastTimestamp != 0) {
            // Timestamps are in nanoseconds, so a 20 ms gap gives dt 0.02.
            float dt = (event.timestamp - lastTimestamp) / 1e9f;
            // 绕 y 轴转动是左右移动，绕 x 轴转动是上下移动
            angleX = clamp((angleX + event.values[1] * dt) * 0.98f);
            angleY = clamp((angleY + event.values[0] * dt) * 0.98f);
            setOffset(angleX / FULL_ANGLE, angleY / FULL_ANGLE);
        }
        lastTimestamp = event.timestamp;
    }

    private static float clamp(float angle) {
        return Math.max(-FULL_ANGLE, Math.min(FULL_ANGLE, angle));
    }
}

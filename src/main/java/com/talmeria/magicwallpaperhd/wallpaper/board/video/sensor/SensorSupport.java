/*
 * Answers SensorChecker by asking the SensorManager for its default accelerometer and gyroscope.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorSupport implements SensorChecker {
    private final SensorManager sensorManager;

    public SensorSupport(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    @Override
    public boolean hasAccelerometer() {
        // A null manager counts as having no sensor.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    @Override
    public boolean hasGyroscope() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }
}

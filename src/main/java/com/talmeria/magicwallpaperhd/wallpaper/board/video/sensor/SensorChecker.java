/*
 * Reports whether the device has an accelerometer and a gyroscope for the parallax effect.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor;

/**
 * 检查设备上有哪些可用于视差效果的传感器
 */
public interface SensorChecker {
    boolean hasAccelerometer();

    boolean hasGyroscope();
}

/*
 * Keeps one wrapper per preferences file name in a static map, so every getInstance call for a
 * name shares the same SharedPreferences handle; the no-argument form uses the "spUtils" file.
 * Writes go through apply, and each getter falls back to either a fixed default or the one passed
 * in.
 */
package com.orange.magicwallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.orange.magicwallpaper.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * @classname: SpUtils
 * @description: SharedPreferences 读写，一个文件名一个实例
 */
public final class SpUtils {

    private static final String DEFAULT_NAME = "spUtils";
    /**
     * Read and written only inside the synchronized getInstance(String).
     */
    private static final Map<String, SpUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SpUtils(String name) {
        // The process's Application, so callers need no Context.
        sp = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Synchronized so two threads asking for a new name at the same moment cannot create two
     * wrappers; BaseApplication must already exist when a name is first requested.
     */
    public static synchronized SpUtils getInstance(String name) {
        SpUtils spUtils = INSTANCES.get(name);
        if (spUtils == null) {
            spUtils = new SpUtils(name);
            INSTANCES.put(name, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        // apply returns without waiting for the disk write, and a read right after it already sees
        // the new value in memory.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * An absent key reads as "".
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * Empties only this instance's file; other names keep their data.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}

/*
 * Persisted display history for ControlledAppPosition: the owning tag, when and which item was
 * last shown, the lifetime count, and the current window's start and count. loadFromPreference
 * fills it once, initTo resets it for a new tag, setTimeWindowToNow opens a window, and
 * updateDisplayInfo records a display and writes every field back.
 */
package com.orange.advertisement.core.config;

import android.content.SharedPreferences;

class LastDisplayInfo {
    /**
     * 匹配当前info为哪个tag的info，若不同则将之前的信息清空
     */
    public String tag = null;
    
    /**
     * 上次显示时间，单位毫秒
     */
    public long lastDisplayTime = -1;
    
    /**
     * 上次显示的AdPositionItem的索引
     */
    public int lastDisplayedAdIndex = -1;
    
    /**
     * 总共显示的次数
     */
    public int displayedCount = 0;
    
    /**
     * 当前时间窗口的开始时间
     */
    public long currentTimeWindowStart = -1;
    
    /**
     * 在当前时间窗口内显示的次数
     */
    public int currentTimeWindowDisplayedCount = 0;
    
    /**
     * Writes all six fields under the same keys that loadFromPreference reads; commit writes
     * synchronously before returning.
     */
    private void saveToPreference(SharedPreferences.Editor editor) {
        
        editor.putString("_3091_tag", tag);
        editor.putLong("_3091_last_display_time", lastDisplayTime);
        editor.putInt("_3091_last_display_tag_index", lastDisplayedAdIndex);
        editor.putInt("_3091_displayed_count", displayedCount);
        editor.putLong("_3091_current_time_window_start", currentTimeWindowStart);
        editor.putInt("_3091_current_time_window_displayed_count", currentTimeWindowDisplayedCount);

        editor.commit();
    }
    
    /**
     * Resets the history for config's tag. A window starts at currentTime only when the config
     * uses windows; otherwise the start stays -1, so later displays leave the window count at 0.
     */
    public void initTo(ControlledAppPosition config, long currentTime) {
        tag = config.tag;
        if(config.timeWindowLength > 0) {
            setTimeWindowToNow(currentTime);
        } else {
            currentTimeWindowStart = -1;
            currentTimeWindowDisplayedCount = 0;
        }
       
        lastDisplayTime = -1;
        lastDisplayedAdIndex = -1;
        displayedCount = 0;
    }
    
    /**
     * Missing keys keep the current field values, so a first run leaves the defaults: tag null,
     * times and index -1, counts 0.
     */
    public void loadFromPreference(SharedPreferences spf) {
        tag = spf.getString("_3091_tag", tag);
        
        lastDisplayTime = spf.getLong("_3091_last_display_time", lastDisplayTime);
        lastDisplayedAdIndex = spf.getInt("_3091_last_display_tag_index", lastDisplayedAdIndex);
        displayedCount = spf.getInt("_3091_displayed_count", displayedCount);
        
        currentTimeWindowStart = spf.getLong("_3091_current_time_window_start", currentTimeWindowStart);
        currentTimeWindowDisplayedCount = spf.getInt("_3091_current_time_window_displayed_count", currentTimeWindowDisplayedCount);
    }
    
    /**
     * Starts counting a new window from zero at currentTime.
     */
    public void setTimeWindowToNow(long currentTime) {
        currentTimeWindowStart = currentTime;
        currentTimeWindowDisplayedCount = 0;
    }

    @Override
    public String toString() {
        return "[LastDisplayInfo: tag=" + tag 
                + ", lastDisplayTime=" + lastDisplayTime
                + ", lastDisplayedAdIndex=" + lastDisplayedAdIndex
                + ", displayedCount=" + displayedCount
                + ", currentTimeWindowStart=" + currentTimeWindowStart
                + ", currentTimeWindowDisplayedCount=" + currentTimeWindowDisplayedCount
                + "]";
    }
    
    /**
     * Called only after computeShouldShow has allowed a display. For example, a lifetime count of
     * 2 and a window count of 1 become 3 and 2, and lastDisplayTime becomes currentTime.
     */
    public void updateDisplayInfo(int index, long currentTime, SharedPreferences.Editor editor) {
     // update last display info
        
        lastDisplayedAdIndex = index;
        lastDisplayTime = currentTime;
        displayedCount += 1;
        
        // The window count grows only while a window exists; with a start of -1 it stays 0.
        if(currentTimeWindowStart > 0) {
            currentTimeWindowDisplayedCount += 1;
        }
        
        saveToPreference(editor);
    }
}

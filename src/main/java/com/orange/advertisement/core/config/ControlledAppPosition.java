/*
 * Decides whether a multi-item display configuration may show an ad now and, if so, which item to
 * show. It enforces occasion matching, a lifetime display cap, a minimum gap between displays, an
 * end time and a cap per time window. computeNextAdItem is the entry point: it loads the display
 * history from SharedPreferences once, resets it when the stored tag differs, renews an expired
 * window, runs computeShouldShow, picks an item, and then persists the updated history. Every
 * instance reads and writes the same preference keys, so the tag decides whose history is kept.
 */
package com.orange.advertisement.core.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

/**
 * 可以控制的显示
 *
 */
public class ControlledAppPosition extends MultiItemAppPosition {
    /**
     * Identifies whose history the shared preference record holds; it must be non-null, since
     * computeNextAdItem calls tag.equals on it.
     */
    public String tag;
    /**
     * display occasion,比如是否在进程启动的时候显示（冷启动），应用被被激活后显示还是任意时候任意界面显示<br/>
     * 定义常量AdvertisementConstants.ControlledConfig.DISPLAY_PROCESS_START, <br/>
     * 和AdvertisementConstants.ControlledConfig.DISPLAY_APP_START
     *  ，和AdvertisementConstants.ControlledConfig.DISPLAY_ANY_PAGE
     */
    public String occasion = "all";
    
    /**
     * 两次显示之间最小的时间间隔，单位毫秒
     */
    public long minInterval = -1;
    
    /**
     * 限制某个时间周期内最大显示次数的时间的周期的长度，和timeWindowDisplayCount一起使用
     */
    public long timeWindowLength = -1;
    
    /**
     * 限制在某个时间周期之内的最大显示次数，和timeWindowLength一起使用
     */
    public int timeWindowDisplayCount = -1;
    
    /**
     * 是否允许关闭
     */
    public boolean dismissible = false;
    
    /**
     * 截至时间，单位毫秒，即过了此后再也不显示
     */
    public long endTime = -1;
    
    /**
     * 显示总次数限制，不包含时间限制
     */
    public int maxDisplayCount = -1;
    
    /**
     * History cached per instance after the first computeNextAdItem call; the preferences are not
     * reread afterwards.
     */
    private LastDisplayInfo mLastDisplayInfo;
    
    public ControlledAppPosition(ArrayList<AdPositionItem> items) {
        super(AdvertisementConstants.DisplayType.CONTROLLED, items);
    }
    
    /**
     * The same file and keys serve every ControlledAppPosition, which is why ownership is tracked
     * by tag.
     */
    private static final String SHARED_PREFERENCE_FILE_NAME = "controlled_ad_display_info";
    
    /**
     * computeNextAdItem for specified occasion
     * @param occasion
     * @return
     */
    @SuppressLint("CommitPrefEdits")
    public AdPosition computeNextAdItem(String occasion, Context context) {
        // The first call loads the stored record; on a first run nothing is stored, so tag stays
        // null and the mismatch check below resets it.
        if(mLastDisplayInfo == null) {
            SharedPreferences spfs = context.getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            mLastDisplayInfo = new LastDisplayInfo();
            mLastDisplayInfo.loadFromPreference(spfs);
        }
        
        long currentTime = System.currentTimeMillis();
        // A different tag wipes all counts and, when windows are used, opens a window at now; the
        // reset stays in memory until a display is recorded.
        if(!tag.equals(mLastDisplayInfo.tag)) {
            //re init last display info
            mLastDisplayInfo.initTo(this, currentTime);
        }
        
        if(timeWindowLength > 0){
            // 当前时间窗口已过期时，从当前时间开始新的时间窗口
            long windowStart = mLastDisplayInfo.currentTimeWindowStart;
            // Opens a new window once the old one has expired: with length 3,600,000 and start T,
            // a call at T+3,700,000 sets start to now and the count to 0. A start of -1 is left
            // alone, so computeShouldShow can detect it.
            if(windowStart > 0 && windowStart + timeWindowLength < currentTime) {
                mLastDisplayInfo.setTimeWindowToNow(currentTime);
            }
        }
        
        // If any limit blocks the display, nothing is persisted and the caller gets null.
        if(!computeShouldShow(occasion, this, mLastDisplayInfo, currentTime)) {
            return null;
        }
        
        int index;
        // The list must be non-empty. The first item's ratio selects the mode for the whole list:
        // a non-negative ratio delegates to the inherited ratio picker, while a negative one
        // cycles round-robin, so with 3 items the last index -1 gives 0 and 2 gives 0.
        if(displayConfigItemList.get(0).displayRatio >= 0) {
            // this config item is using ratio
            index = computeNextConfigItemIndexByRatio(displayConfigItemList);
        } else {
            index = (mLastDisplayInfo.lastDisplayedAdIndex + 1) % displayConfigItemList.size();
        }

        // update last display info
        SharedPreferences spf = context.getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // Records the chosen index, time and counts, then commits them so that later processes see
        // them.
        mLastDisplayInfo.updateDisplayInfo(index, currentTime, spf.edit());
        return displayConfigItemList.get(index).adPositionConfig;
    }
    
    @Override
    public String toString() {
        return "[ControlledConfig: tag=" + tag 
                + ", occasion=" + occasion
                + ", minInterval=" + minInterval
                + ", timeWindowLength=" + timeWindowLength
                + ", timeWindowDisplayCount=" + timeWindowDisplayCount
                + ", dismissible=" + dismissible
                + ", endTime=" + AdvertisementConstants.TIME_FORMAT.format(new Date(endTime))
                + ", maxDisplayCount=" + maxDisplayCount
                + "]";
    }
    
    /**
     * 是否应该显示ad，不考了当前是否已经显示某个ad，由该方法判断当前应不应该显示
     * @param occasion
     * @param config
     * @param lastDisplayInfo 该参数不能为空
     * @return
     */
    private boolean computeShouldShow(String occasion, ControlledAppPosition config, LastDisplayInfo lastDisplayInfo, long now) {
        // Windowing is on but no window start is stored; this happens when the stored record was
        // reset by initTo while timeWindowLength was not positive.
        if(config.timeWindowLength > 0 && lastDisplayInfo.currentTimeWindowStart < 0) {
            // config specified a last time window, but last display info does not specify a last time window start value
            // if is the initial display, should set last display info time window start to current system time
            throw new RuntimeException("Config specified a last time window, but last display info does not specify a last time window start value. If this is the initial display, should set last display info time window start to current system time");
        }
        
        // The config occasion "all" accepts any request; otherwise the strings must match exactly,
        // and a null config occasion throws.
        if(!AdvertisementConstants.ControlledConfig.DISPLAY_ALL.equals(config.occasion) && ! config.occasion.equals(occasion)) {
            Log.d("adman", "Occasion different, will not display, "
                    + "current is " + occasion + ", configured is " + config.occasion);
            return false;
        }
        
        // Non-positive limits disable each check; for example, with maxDisplayCount 5 the sixth
        // request onward is refused.
        if(config.maxDisplayCount > 0 && lastDisplayInfo.displayedCount >= config.maxDisplayCount) {
            Log.d("adman", "Max display counted reached, will not display, "
                    + "maxDisplayCount " + config.maxDisplayCount 
                    + ", already displayed count " + lastDisplayInfo.displayedCount);
            return false;
        }
        
        // Math.abs makes a clock moved backwards count as too soon as well; after a reset
        // lastDisplayTime is -1, so the gap is huge and the check passes.
        if(config.minInterval >  0 && Math.abs(now - lastDisplayInfo.lastDisplayTime) < config.minInterval) {
            Log.d("adman", "Min interval has not passed, will not display, "
                    + "min interval is " + config.minInterval 
                    + ", last display time " + AdvertisementConstants.TIME_FORMAT.format(new Date(lastDisplayInfo.lastDisplayTime))
                    + ", now is " + AdvertisementConstants.TIME_FORMAT.format(new Date(now)));
            return false;
        }
        
        // Display is still allowed at exactly endTime; it is refused from the next millisecond on.
        if(config.endTime > 0 && now > config.endTime) {
            Log.d("adman", "End time reached, will not display, "
                    + "till time " + AdvertisementConstants.TIME_FORMAT.format(new Date(config.endTime))
                    + ", now " + AdvertisementConstants.TIME_FORMAT.format(new Date(now)));
            return false;
        }
        
        if(config.timeWindowLength > 0) {
            long timeWindowEnd = lastDisplayInfo.currentTimeWindowStart + config.timeWindowLength;
            // With window length 86,400,000 and count 3, a fourth request inside that day is
            // refused. If timeWindowDisplayCount is left at -1, every request inside the window is
            // refused.
            if(now < timeWindowEnd && lastDisplayInfo.currentTimeWindowDisplayedCount >= config.timeWindowDisplayCount) {
                Log.d("adman", "Time window is from " + AdvertisementConstants.TIME_FORMAT.format(new Date(lastDisplayInfo.currentTimeWindowStart))
                        + " to " + AdvertisementConstants.TIME_FORMAT.format(new Date(timeWindowEnd))
                        + ", max displayed count in this time window is " + config.timeWindowDisplayCount 
                        + ", already displayed " + lastDisplayInfo.currentTimeWindowDisplayedCount);
                return false;
            }
        }
        
        return true;
    }
}

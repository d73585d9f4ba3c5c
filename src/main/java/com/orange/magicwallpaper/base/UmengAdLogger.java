/*
 * AdLogger subclass that forwards ad callbacks and generic events to Umeng through MobclickAgent
 * as named events. Each ad callback calls super first, then takes a per-thread reusable map
 * prefilled with the app version name and market channel, adds callback-specific keys, and sends
 * it. Because the map is cleared on every retrieval, its contents stay valid only until the next
 * event logged on the same thread.
 */
package com.orange.magicwallpaper.base;

import android.util.Log;
import android.view.View;

import com.orange.advertisement.core.AdLogger;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.magicwallpaper.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengAdLogger extends AdLogger {
    /**
     * One map per thread, so callbacks on different threads never share or overwrite each other's
     * event properties.
     */
    private ThreadLocal<HashMap<String, Object>> threadHashMaps = new ThreadLocal<>();

    /**
     * The reused map is cleared first so keys from the previous event on this thread do not leak
     * into the new one.
     */
    private HashMap<String, Object> getHashMapForThisThread() {
        HashMap<String, Object> hashMap = threadHashMaps.get();
        if (hashMap == null) {
            hashMap = new HashMap<>();
            threadHashMaps.set(hashMap);
        }
        hashMap.clear();
        hashMap.put("version_name", AppUtils.getVersionName());
        hashMap.put("qudao", AppConfig.getInstance().getMarketSource());
        return hashMap;
    }

    @Override
    public void onAdClick(String appPosition, final AdPosition adPosition, View view) {
        super.onAdClick(appPosition, adPosition, view);
        HashMap hashMap = getHashMapForThisThread();
        hashMap.put("app_position", appPosition);
        hashMap.put("platform", adPosition.platform);
        hashMap.put("ad_position", adPosition.name);
        hashMap.put("ad_position_id", adPosition.positionId);
        MobclickAgent.onEventObject(AppUtils.getContext(), "ad_click", hashMap);
    }

    @Override
    public void onAdClose(String appPosition) {
        super.onAdClose(appPosition);
        // A close carries only the app position, with no ad platform or position details.
        HashMap hashMap = getHashMapForThisThread();
        hashMap.put("app_position", appPosition);
        MobclickAgent.onEventObject(AppUtils.getContext(), "ad_close", hashMap);
    }

    @Override
    public void onAdError(String appPosition, String errorCode, String errorDetail, final AdPosition adPosition) {
        super.onAdError(appPosition, errorCode, errorDetail, adPosition);
        HashMap hashMap = getHashMapForThisThread();
        hashMap.put("app_position", appPosition);
        hashMap.put("platform", adPosition.platform);
        hashMap.put("ad_position", adPosition.name);
        hashMap.put("ad_position_id", adPosition.positionId);
        MobclickAgent.onEventObject(AppUtils.getContext(), "ad_error", hashMap);
    }

    @Override
    public void onAdReward(String appPosition, boolean shouldReward, int alreadyWatchProgress, String watchExtraInfo, Object extra) {
        super.onAdReward(appPosition, shouldReward, alreadyWatchProgress, watchExtraInfo, extra);
        HashMap hashMap = getHashMapForThisThread();
        hashMap.put("app_position", appPosition);
        hashMap.put("shouldReward", shouldReward);
        MobclickAgent.onEventObject(AppUtils.getContext(), "ad_reward", hashMap);
    }

    @Override
    public void onAdShow(String appPosition, final AdPosition adPosition, View view) {
        super.onAdShow(appPosition, adPosition, view);
        HashMap hashMap = getHashMapForThisThread();
        hashMap.put("app_position", appPosition);
        hashMap.put("platform", adPosition.platform);
        hashMap.put("ad_position", adPosition.name);
        hashMap.put("ad_position_id", adPosition.positionId);
        MobclickAgent.onEventObject(AppUtils.getContext(), "ad_show", hashMap);
    }

    @Override
    public void onEvent(String event, Object... properties) {
        int len = properties.length;
        HashMap<String, Object> hashMap = getHashMapForThisThread();
        if (properties.length == 0) {
            MobclickAgent.onEventObject(AppUtils.getContext(), event, hashMap);
        } else if (len % 2 == 0) {
            // properties are key/value pairs
            for (int i = 0; i < len; i++) {
                // The i++ in the key index plus the loop increment advance i by two per pair; Java
                // evaluates the key index before the value index.
                hashMap.put((String) properties[i++], properties[i]);
            }
            MobclickAgent.onEventObject(AppUtils.getContext(), event, hashMap);
        }
        // Runs in every branch, including the odd-count case where no event was sent.
        Log.d("umeng", "Logging event " + event + ", properties: " + hashMap);
    }
}

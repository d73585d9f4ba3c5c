/*
 * Holds the parsed ad configuration: logging switches, refresh interval, log endpoint,
 * dynamic-library settings, and two name-keyed maps, one of ad positions and one of display
 * positions. The accessors hand out the live maps, or fresh list snapshots of their values or
 * keys.
 */
package com.orange.advertisement.core.config;

import com.orange.advertisement.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AdConfig {

	public int version;
	public boolean logClick = false;
	public boolean logShow = false;
	public boolean logNoAd = false;
	/**
	 * Default refresh interval: 30 × 60 × 1000 = 1,800,000 ms.
	 */
	public long updateInterval = 30 * 60 * 1000;// 30 minutes
	public String logUrl;
	public DynamicLibraryConfig dynamicLibraryConfig; // 动态下载的平台

	public HashMap<String, AdPosition> adPositionMap = new HashMap<String, AdPosition>(0);
	public HashMap<String, AppPosition> appPositionMap = new HashMap<String, AppPosition>(0);
	
	 public HashMap<String, AdPosition> getAdPositionMap() {
         return adPositionMap;
     }

	public HashMap<String, AppPosition> getAppPositionMap() {
        return appPositionMap;
    }

    /**
     * Builds a new list on each call, so callers may change it without touching the map; the order
     * follows HashMap iteration and is not stable.
     */
    public ArrayList<AdPosition> getConfiguredAdPositions() {
	    return new ArrayList<AdPosition>(adPositionMap.values());
	}
	
	public ArrayList<String> getConfiguredDisplayNames() {
	    return new ArrayList<String>(appPositionMap.keySet());
	}
	
	/**
	 * Returns null either when the map is null or when no entry matches displayName.
	 */
	public AppPosition getDisplayConfig(String displayName) {
	    if(appPositionMap == null) {
	        return null;
	    }
	    return appPositionMap.get(displayName);
	}
	
	@Override
	public String toString() {
		return toString(false);
	}
	
	/**
	 * When briefLog is true, null is passed in place of the two map key names.
	 */
	public String toString(boolean briefLog) {
		return NetworkUtil.buildObjectKeyValueString("AdConfig", "version", version, "updateInterval"
		        , updateInterval, "logUrl", logUrl, "logClick", logClick, "logShow", logShow, "logNoAd", logNoAd, briefLog ? null : "adPositionMap"
		        , adPositionMap, briefLog ? null : "appPositionMap", appPositionMap);  
	}
}

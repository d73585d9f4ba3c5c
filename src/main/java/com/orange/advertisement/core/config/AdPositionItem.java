/*
 * Pairs an ad position with display metadata (a key, a position slot, a ratio weight and an
 * enabled flag) and serves as an entry in multi-item display configurations such as
 * ControlledAppPosition.
 */
package com.orange.advertisement.core.config;

import com.orange.advertisement.utils.NetworkUtil;

/**
 * 按照比例显示的广告+其他广告的列表,或者使用一定规则显示的列表
 * 
 */
public class AdPositionItem {
	
	public String displayKey;
	public int displayPosition;
	public int displayRatio;
	public AdPosition adPositionConfig;
	/**
	 * The constructor never sets this flag, so it starts false.
	 */
	public boolean enabled;
	
	public AdPositionItem(AdPosition adPositionConfig, String displayKey, int displayRatio, int displayPosition) {
		this.adPositionConfig = adPositionConfig;
		this.displayPosition = displayPosition;
		this.displayKey = displayKey;
		this.displayRatio = displayRatio;
	}
	
	@Override
    public String toString() {
	    // Requires adPositionConfig to be non-null, since its toString is called directly here.
	    return NetworkUtil.buildObjectKeyValueString("AdPositionItem", "displayKey", displayKey, "displayPosition"
		        , displayPosition, "displayRatio", displayRatio
		        , "adPositionConfig", adPositionConfig.toString());
    }
}

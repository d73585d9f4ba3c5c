package com.orange.advertisement.core;

import android.view.View;

import com.orange.advertisement.core.config.AdPosition;

/**
 * This is an Adapter's general listener implementation. Feel free to subscribe
 * AdListener and extend this class.
 */
public class AdListenerAdapter implements IAdListener {

	/**
	 * 广告展示回调
	 */
	@Override
	public void onAdShow(String adGroupId, AdPosition adPosition, View v) {
		
	}

	/**
	 * 广告点击回调
	 */
	@Override
	public void onAdClick(String adGroupId, AdPosition adPosition, View v) {
		
	}

	/**
	 * 广告错误回调
	 */
	@Override
	public void onAdError(String adGroupId, String errorId, String errorInfo,
			AdPosition adPosition) {
		
	}
}

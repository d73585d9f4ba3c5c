/*
 * Relays ad events to an optional wrapped IAdListener. Show, click and error callbacks are
 * forwarded whenever a listener is set. Reward, close and splash-dismiss events are forwarded only
 * when that listener also implements the matching interface, and are dropped otherwise. With the
 * no-argument constructor nothing is forwarded.
 */
package com.orange.advertisement.core;

import android.view.View;

import com.orange.advertisement.core.config.AdPosition;

public class AdLogger implements IAdListener, IFullScreenAdListener, IRewardAdListener, ISplashAdListener {

	private IAdListener adListener;
	
	/**
	 * Does nothing here; subclasses can override it to record events.
	 */
	public void onEvent(String type, Object...properties){};

	@Override
	public void onAdShow(String adGroupId, AdPosition adPosition, View v) {
		if(adListener!=null){
			adListener.onAdShow(adGroupId, adPosition, v);
		}
	}

	@Override
	public void onAdClick(String adGroupId, AdPosition adPosition, View v) {
		if(adListener!=null){
			adListener.onAdClick(adGroupId, adPosition, v);
		}
	}

	@Override
	public void onAdError(String adGroupId, String errorId, String errorInfo,
			AdPosition adPosition) {
		if(adListener!=null){
			adListener.onAdError(adGroupId, errorId, errorInfo, adPosition);
		}
	}

	@Override
	public void onAdReward(String adGroupId, boolean verify, int amount,
			String name, Object extra) {
		// The instanceof test lets a plain IAdListener be wrapped without it having to implement
		// the extra callbacks.
		if(adListener!=null && adListener instanceof IRewardAdListener){
			((IRewardAdListener)adListener).onAdReward(adGroupId, verify, amount, name, extra);
		}
	}

	@Override
	public void onAdClose(String adGroupId) {
		if(adListener!=null && adListener instanceof IFullScreenAdListener){
			((IFullScreenAdListener)adListener).onAdClose(adGroupId);
		}
	}

	@Override
	public void onSplashDismiss(String adGroupId) {
		if(adListener!=null && adListener instanceof ISplashAdListener){
			((ISplashAdListener)adListener).onSplashDismiss(adGroupId);
		}
	}
	
	public AdLogger() {
		
	}
	
	public AdLogger(IAdListener adListener) {
		this.adListener = adListener;
	}

}

/*
 * Fans each ad callback out to two receivers: the caller's listener first and the logger second,
 * so logging is added without the caller changing its listener. The wrapper implements every
 * listener subinterface, so it can be handed to any ad type. The base callbacks (show, click,
 * error) reach both receivers whenever they are non-null. The close, reward, banner-close and
 * splash-dismiss callbacks reach a receiver only if it implements the matching subinterface.
 * Either receiver may be null, and a null receiver is skipped.
 */
package com.orange.advertisement.core;

import android.view.View;

import com.orange.advertisement.core.config.AdPosition;

/**
 * 主要用于在IAdshowListener基础上多层带一些日志功能
 *
 */
class LoggedAdListenerWrapper implements IAdListener, IFullScreenAdListener, IRewardAdListener, IBannerAdListener, ISplashAdListener {
    /**
     * Second receiver of every callback; may be null, and it gets subtype callbacks only if its
     * class implements the matching listener interface.
     */
    private AdLogger mAdLogger;
    /**
     * First receiver of every callback; may be null or a plain IAdListener.
     */
    private IAdListener mOriginalAdShowListener;
    
    LoggedAdListenerWrapper(AdLogger adLogger, IAdListener originalAdShowListener) {
        mAdLogger = adLogger;
        mOriginalAdShowListener = originalAdShowListener;
    }

    @Override
    public void onAdShow(String occasion, AdPosition config, View adView) {
        // The listener runs before the logger, so if the listener throws, the logger is never
        // reached for that event.
        if(mOriginalAdShowListener != null) {
            mOriginalAdShowListener.onAdShow(occasion, config, adView);
        }
        if(mAdLogger != null) {
            mAdLogger.onAdShow(occasion, config, adView);
        }
        
    }

    @Override
    public void onAdClick(String occasion, AdPosition config, View adView) {
        if(mOriginalAdShowListener != null) {
            mOriginalAdShowListener.onAdClick(occasion, config, adView);
        }
        if(mAdLogger != null) {
            mAdLogger.onAdClick(occasion, config, adView);
        }
        
    }

    @Override
    public void onAdReward(String occasion, boolean valid, int rewardAmount, String rewardName, Object extra) {
        // A plain IAdListener gets no reward notice at all; only IRewardAdListener implementations
        // see it.
        if(mOriginalAdShowListener != null && mOriginalAdShowListener instanceof IRewardAdListener) {
            ((IRewardAdListener)mOriginalAdShowListener).onAdReward( occasion, valid, rewardAmount, rewardName, extra);
        }
        if(mAdLogger != null && mAdLogger instanceof IRewardAdListener) {
            ((IRewardAdListener)mAdLogger).onAdReward( occasion, valid, rewardAmount, rewardName, extra);
        }
        
    }

    @Override
    public void onBannerClose(String occasion) {
        if(mOriginalAdShowListener != null && mOriginalAdShowListener instanceof IBannerAdListener) {
            ((IBannerAdListener)mOriginalAdShowListener).onBannerClose(occasion);
        }
        if(mAdLogger != null && mAdLogger instanceof IBannerAdListener) {
            ((IBannerAdListener)mAdLogger).onBannerClose(occasion);
        }
    }

    @Override
    public void onAdClose(String occasion) {
        if(mOriginalAdShowListener != null && mOriginalAdShowListener instanceof IFullScreenAdListener) {
            ((IFullScreenAdListener)mOriginalAdShowListener).onAdClose(occasion);
        }
        if(mAdLogger != null && mAdLogger instanceof IFullScreenAdListener) {
            ((IFullScreenAdListener)mAdLogger).onAdClose(occasion);
        }
    }

    @Override
    public void onAdError(String occasion, String errorCode, String errorMessage, AdPosition config) {
        // The error message also goes to standard output, whether or not either receiver exists.
        System.out.println("adError:"+errorMessage);
        if(mOriginalAdShowListener != null) {
            mOriginalAdShowListener.onAdError(occasion, errorCode, errorMessage, config);
        }
        if(mAdLogger != null) {
            mAdLogger.onAdError(occasion, errorCode, errorMessage, config);
        }
    }

    @Override
    public void onSplashDismiss(String occasion) {
        if(mOriginalAdShowListener != null && mOriginalAdShowListener instanceof ISplashAdListener) {
            ((ISplashAdListener)mOriginalAdShowListener).onSplashDismiss(occasion);
        }
        if(mAdLogger != null && mAdLogger instanceof ISplashAdListener) {
            ((ISplashAdListener)mAdLogger).onSplashDismiss(occasion);
        }
        
    }
}

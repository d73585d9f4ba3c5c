/*
 * Video player view built on StandardGSYVideoPlayer with its own layout. Double-tap handling is
 * turned off, and fullscreen touch gestures for seeking, volume and brightness are suppressed. It
 * also reports each entry into the playing state to one optional listener.
 */
package com.orange.magicwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.orange.magicwallpaper.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MagicVideoPlayer extends StandardGSYVideoPlayer {
    public MagicVideoPlayer(Context context) {
        super(context);
    }

    public MagicVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MagicVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.magic_video_player_layout;
    }

    /**
     * Left empty so that double taps do nothing.
     */
    @Override
    protected void touchDoubleUp() {

    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The parent runs first and may set these flags from the gesture. They are cleared
        // afterwards so the gesture has no effect.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进进度
        mChangePosition = false;
        //不给触摸调节音量
        mChangeVolume = false;
        //不给触摸调节亮度
        mBrightness = false;
    }

    /**
     * Holds one listener at a time: setting a new one replaces the old, and null turns callbacks
     * off.
     */
    private VideoPlayListener videoPlayListener;

    public interface VideoPlayListener {
        void onPlaying();
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Runs after the parent has updated state and UI, every time the state is set to playing.
        if (state == CURRENT_STATE_PLAYING && videoPlayListener != null) {
            videoPlayListener.onPlaying();
        }
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }
}

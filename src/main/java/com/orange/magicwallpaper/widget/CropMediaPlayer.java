/*
 * Builds the internal ExoPlayer in place of the parent's asynchronous preparation. The player
 * scales video to fill with cropping, loops all media and is prepared paused. The work is posted
 * to the main looper, so the internal player exists only after that runnable runs, not when
 * prepareAsyncInternal returns. An existing track selector, renderers factory or load control is
 * reused, and defaults are created only where one is missing.
 */
package com.orange.magicwallpaper.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.orange.magicwallpaper.utils.SpUtils;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.exo2.demo.EventLogger;

public class CropMediaPlayer extends IjkExo2MediaPlayer {


    public CropMediaPlayer(Context context) {
        super(context);
    }

    @Override
    protected void prepareAsyncInternal() {
        // The player is also given the main looper below, so its callbacks arrive on the same
        // thread that builds it.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.post(new Runnable() {
            @Override
            public void run() {
                if (mTrackSelector == null) {
                    mTrackSelector = new DefaultTrackSelector();
                }
                // A new logger is made on every preparation and bound to the current track
                // selector. It is registered as a listener further down.
                mEventLogger = new EventLogger(mTrackSelector);

                if (mRendererFactory == null) {
                    mRendererFactory = new DefaultRenderersFactory(mAppContext);
                    // Extension renderers are preferred over the platform's own when both can
                    // handle a format.
                    mRendererFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
                }

                if (mLoadControl == null) {
                    mLoadControl = new DefaultLoadControl();
                }

                mInternalPlayer = new SimpleExoPlayer.Builder(mAppContext, mRendererFactory)
                        .setLooper(Looper.getMainLooper())
                        .setTrackSelector(mTrackSelector)
                        .setLoadControl(mLoadControl)
                        .build();

                //scalingMode设置
                mInternalPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

                // This object receives both player events and analytics events, which the parent
                // class handles.
                mInternalPlayer.addListener(CropMediaPlayer.this);

                mInternalPlayer.addAnalyticsListener(CropMediaPlayer.this);

                mInternalPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

                mInternalPlayer.addListener(mEventLogger);

                // Defaults to true, so sound plays unless the preference has been stored as false.
                // A volume of 1 is full and 0 mutes.
                boolean videoSoundOpen = SpUtils.getInstance().getBoolean("video_sound_open", true);
                mInternalPlayer.setVolume(videoSoundOpen ? 1f : 0f);

                // Playback speed and the video surface are applied only if they were set before
                // preparation ran.
                if (mSpeedPlaybackParameters != null) {
                    mInternalPlayer.setPlaybackParameters(mSpeedPlaybackParameters);
                }

                if (mSurface != null) {
                    mInternalPlayer.setVideoSurface(mSurface);
                }
                mInternalPlayer.prepare(mMediaSource);

                // The player prepares without playing; playback starts only once play-when-ready
                // is later set to true.
                mInternalPlayer.setPlayWhenReady(false);
            }
        });
    }
}

package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu:gsyVideoPlayer, not served here): the one
 * platform MediaPlayer that plays at a time, shared by every StandardGSYVideoPlayer.
 */
public class GSYVideoManager {
    private static MediaPlayer mediaPlayer;

    /**
     * Releases the current player and hands out a new one.
     */
    public static synchronized MediaPlayer newPlayer() {
        releaseAllVideos();
        mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    public static synchronized boolean isCurrent(MediaPlayer player) {
        return player != null && player == mediaPlayer;
    }

    public static synchronized void releaseAllVideos() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

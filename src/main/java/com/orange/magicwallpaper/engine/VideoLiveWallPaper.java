/*
 * Live wallpaper that loops a user-chosen video, drawn through a GL view on the wallpaper surface.
 * Each engine registers on EventBus when created, builds a MediaPlayer when its surface appears
 * and prepares it asynchronously. onPrepared then sets the video layout and starts playback if the
 * wallpaper is visible. Later, visibility changes pause and resume playback, a VideoChangeEvent
 * rebuilds the player and a VideoSoundEvent switches the volume.
 */
package com.orange.magicwallpaper.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.orange.magicwallpaper.model.eventbus.VideoChangeEvent;
import com.orange.magicwallpaper.model.eventbus.VideoSoundEvent;
import com.orange.magicwallpaper.utils.SpUtils;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperGLView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频动态壁纸：循环播放 SpUtils "video_wallpaper_path" 的视频，声音按 "video_sound_open"；
 * 画面经 WallpaperGLView 画，摆法按 "video_auto_orientation"/"video_auto_shadow"，省电按 "power_save_enable"
 */
public class VideoLiveWallPaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;
        private boolean prepared;
        private EngineGLView glView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glView = new EngineGLView(VideoLiveWallPaper.this);
            // Pairs with unregister in onDestroy; the engine receives change and sound events only
            // between the two.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            startPlayer();
        }

        /**
         * 换视频：放掉旧的播放器，从保存的路径重新开始
         */
        private void startPlayer() {
            // Releasing first means a change event never leaves two players feeding the renderer.
            releasePlayer();
            String path = SpUtils.getInstance().getString("video_wallpaper_path");
            // With no saved path the engine keeps no player, and visibility changes then do
            // nothing.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            SpUtils sp = SpUtils.getInstance();
            glView.setPowerSave(sp.getBoolean("power_save_enable", false));
            mediaPlayer = new MediaPlayer();
            try {
                glView.getRenderer().setVideoPlayer(mediaPlayer);
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                setSound(SpUtils.getInstance().getBoolean("video_sound_open", true));
                mediaPlayer.setOnPreparedListener(mp -> {
                    // prepared is what lets onVisibilityChanged start or pause playback; it is set
                    // only here and cleared on release.
                    prepared = true;
                    // The layout takes the video's own size, for example 1920 by 1080 for a
                    // landscape clip, plus the two stored layout switches.
                    glView.getRenderer().setVideoLayout(mp.getVideoWidth(), mp.getVideoHeight(),
                            sp.getBoolean("video_auto_orientation", false), sp.getBoolean("video_auto_shadow", false));
                    // A player prepared while the wallpaper is hidden stays stopped until the next
                    // visible event starts it.
                    if (isVisible()) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // A bad path or data source throws here, and releasing leaves mediaPlayer null so
                // later visibility events do nothing.
                releasePlayer();
            }
        }

        private void setSound(boolean soundOn) {
            if (mediaPlayer != null) {
                // Sound is all or nothing: volume 1 on both channels when on, 0 when off.
                float volume = soundOn ? 1f : 0f;
                mediaPlayer.setVolume(volume, volume);
            }
        }

        private void releasePlayer() {
            if (mediaPlayer != null) {
                // The renderer drops the player before release, so it never holds a released
                // player.
                glView.getRenderer().setVideoPlayer(null);
                mediaPlayer.release();
                mediaPlayer = null;
                prepared = false;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVideoChangeEvent(VideoChangeEvent event) {
            startPlayer();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVideoSoundEvent(VideoSoundEvent event) {
            setSound(event.soundOn);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // before it is prepared, onPrepared starts it if visible
            if (mediaPlayer != null && prepared) {
                if (visible) {
                    mediaPlayer.start();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player goes with the surface, and a new surface builds a fresh one in
            // onSurfaceCreated.
            releasePlayer();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            // Unregistering first keeps events from restarting a player during teardown.
            EventBus.getDefault().unregister(this);
            releasePlayer();
            glView.onDestroy();
            super.onDestroy();
        }

        /**
         * 同 MyWallpaperService 的：画在壁纸的 Surface 上
         */
        class EngineGLView extends WallpaperGLView {
            EngineGLView(Context context) {
                super(context, true);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                // The engine never adds this view to a window, so its detach hook is called
                // directly to end it.
                super.onDetachedFromWindow();
            }
        }
    }
}

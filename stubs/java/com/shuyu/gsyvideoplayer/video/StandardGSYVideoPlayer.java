package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served here):
 * inflates getLayoutId() into itself, shows the video in a TextureView inside the layout's
 * {@code surface_container}, plays through GSYVideoManager's platform MediaPlayer. Double tap calls
 * touchDoubleUp (pause/resume); a drag calls touchSurfaceMoveFullLogic, which picks seeking,
 * volume or brightness.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Distance in px a drag must cover before it counts. */
    protected int mThreshold = 80;
    protected boolean mChangePosition, mChangeVolume, mBrightness;
    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected boolean mLooping;

    private MediaPlayer player;
    private Surface surface;
    private GestureDetector gestureDetector;
    private boolean dragDecided;
    private float dragStartX;
    private int dragStartPosition, dragStartVolume;

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
        mIfCurrentIsFullscreen = fullFlag;
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        ((ViewGroup) findViewById(R.id.surface_container)).addView(textureView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragDecided = false;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onDrag(e1, e2);
                return true;
            }
        });
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * @param cacheWithPlay the library caches while playing; here the player streams the url
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (isCurrent()) {
            player.setLooping(looping);
        }
    }

    public void startPlayLogic() {
        player = GSYVideoManager.newPlayer();
        try {
            player.setDataSource(mUrl);
            player.setLooping(mLooping);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(mp -> {
                if (isCurrent()) {
                    mp.start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                setStateAndUi(CURRENT_STATE_ERROR);
                return true;
            });
            setStateAndUi(CURRENT_STATE_PREPAREING);
            player.prepareAsync();
        } catch (Exception e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    public void onVideoPause() {
        if (isCurrent() && mCurrentState == CURRENT_STATE_PLAYING) {
            player.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (isCurrent() && mCurrentState == CURRENT_STATE_PAUSE) {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    /**
     * Double tap: pause or resume.
     */
    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else {
            onVideoResume();
        }
    }

    /**
     * Picks what a drag does: sideways seeks, up/down on the right half changes the volume, on the
     * left half the brightness.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            dragDecided = true;
            mChangePosition = absDeltaX >= mThreshold;
            mChangeVolume = !mChangePosition && dragStartX >= getWidth() * 0.5f;
            mBrightness = !mChangePosition && !mChangeVolume;
        }
    }

    private void onDrag(MotionEvent down, MotionEvent now) {
        float dx = now.getX() - down.getX(), dy = now.getY() - down.getY();
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (!dragDecided) {
            dragStartX = down.getX();
            mChangePosition = mChangeVolume = mBrightness = false;
            touchSurfaceMoveFullLogic(Math.abs(dx), Math.abs(dy));
            dragStartPosition = isCurrent() ? player.getCurrentPosition() : 0;
            dragStartVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (mChangePosition && isCurrent() && mCurrentState != CURRENT_STATE_PREPAREING) {
            player.seekTo(Math.max(0, dragStartPosition + (int) (dx / Math.max(getWidth(), 1) * player.getDuration())));
        } else if (mChangeVolume) {
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, dragStartVolume - (int) (dy / Math.max(getHeight(), 1) * max))), 0);
        } else if (mBrightness && getContext() instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, 0.5f - dy / Math.max(getHeight(), 1)));
            ((Activity) getContext()).getWindow().setAttributes(lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean isCurrent() {
        return GSYVideoManager.isCurrent(player);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (isCurrent()) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (isCurrent()) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

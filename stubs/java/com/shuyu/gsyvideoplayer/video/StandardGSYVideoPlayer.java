package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served here):
 * inflates getLayoutId() into itself, shows the video in a TextureView inside the layout's
 * {@code surface_container}, plays through GSYVideoManager's platform MediaPlayer. Touch gestures
 * are not rebuilt (MagicVideoPlayer turns them all off): touchDoubleUp, touchSurfaceMoveFullLogic
 * and the three gesture flags are only the hooks it overrides.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected boolean mChangePosition, mChangeVolume, mBrightness;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected boolean mLooping;

    private MediaPlayer player;
    private Surface surface;

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * @param fullFlag the library's full-screen copy of a player; there is no full screen here
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        ((ViewGroup) findViewById(R.id.surface_container)).addView(textureView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns 0 here, while the library returns its standard player layout; the constructor
     * inflates this id, so a subclass must override it with a real layout.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * @param cacheWithPlay the library caches while playing; here the player streams the url
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // The title is dropped and true always comes back, while the library shows the title in
        // the player's title bar.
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

    /**
     * Only records the state; the library's version also switches the player's controls to match
     * each state, so no UI changes here.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    protected void touchDoubleUp() {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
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

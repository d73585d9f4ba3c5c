/*
 * Draws a wallpaper with OpenGL ES 2.0 in one of two modes fixed at construction: stacked image
 * layers or a video frame. setImagePaths and release only raise the volatile reload flag. The next
 * onDrawFrame, on the GL thread, runs loadTextures and then draws each layer back to front,
 * shifted by the SensorEffect offset times a depth factor. In video mode onSurfaceCreated wraps an
 * external texture in a SurfaceTexture and Surface and attaches the MediaPlayer; each frame then
 * latches the newest image and draws the quads from videoQuads. The listener must be set before
 * onSurfaceCreated, where it is handed to the SurfaceTexture.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;

import com.orange.magicwallpaper.R;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.WallpaperPrefs;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.PreviewLoadedEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.sensor.SensorEffect;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 4D/3D 壁纸渲染（GL ES 2.0）：一到三张图层从后到前叠加绘制，按传感器偏移做视差移动。
 * 后层与前层反向移动，只有一层时整张图随倾斜移动。一层也没给时画自带的默认 4D 壁纸。
 * 视频壁纸（video）：播放器画到外部纹理（SurfaceTexture）上，再画成一块或上下镜像的几块。
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer {

    /** 视频有新画面时 onFrameAvailable */
    public interface RenderListener extends SurfaceTexture.OnFrameAvailableListener {
        /** 有了画面尺寸、开始连续绘制时回调（视频不回调） */
        void startRendering();
    }

    /** 灵敏度 100 时图层最多移动的距离（归一化坐标，屏宽为 2） */
    private static final float MAX_SHIFT = 0.08f;
    /**
     * Longest side allowed after decoding. decode doubles inSampleSize until the side fits, so a
     * 5000 px image loads at a quarter size, 1250 px.
     */
    private static final int MAX_TEXTURE_SIDE = 2048;
    /**
     * Back, middle and front drawables, used only when every path is empty; their count then sets
     * the layer count.
     */
    private static final int[] DEFAULT_LAYERS = {R.drawable.default_4d_back, R.drawable.default_4d_middle, R.drawable.default_4d_front};

    /**
     * Scales and then offsets the unit strip in clip space. Texture coordinates pass through
     * uTexMatrix, which stays identity for images and holds the SurfaceTexture transform for
     * video.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "uniform vec2 uScale;\n" +
            "uniform vec2 uOffset;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPosition * uScale + uOffset, 0.0, 1.0);\n" +
            "  vTexCoord = (uTexMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    /**
     * The same shader with the sampler type swapped for external images; the extension directive
     * goes ahead of the precision statement.
     */
    private static final String VIDEO_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            FRAGMENT_SHADER.replace("sampler2D", "samplerExternalOES");

    /**
     * Read in onSurfaceCreated for video frame callbacks, and after the first image frame for
     * startRendering, where null is skipped.
     */
    public RenderListener listener;

    /**
     * One interleaved strip of four vertices, 16 bytes each: two position floats, then two texture
     * floats, read through attribute pointers starting at float 0 and float 2.
     */
    private final FloatBuffer vertices;
    /**
     * Written by other threads and read on the GL thread. The empty initial array makes the
     * built-in layers show until paths arrive.
     */
    private volatile String[] paths = new String[0];
    /**
     * pathsSet gates the one-time preview event; reload asks the GL thread to rebuild the
     * textures.
     */
    private volatile boolean pathsSet, reload;
    /**
     * Percent of MAX_SHIFT, read fresh each frame: 50 gives a shift of 0.04.
     */
    private volatile int sensitivity;
    private volatile SensorEffect sensorEffect;
    private final Context context;
    private final boolean video;
    private final float[] texMatrix = new float[16];
    /**
     * The player and videoSurface are paired under this object's lock, in setVideoPlayer and in
     * the block in onSurfaceCreated.
     */
    private MediaPlayer player;
    private Surface videoSurface;
    private SurfaceTexture videoTexture;
    private volatile float videoAspect = 1f;
    private volatile boolean fit, mirror;
    /** 视频这一帧画的几块：每块 x 缩放、y 缩放、y 偏移 */
    private float[] quads = new float[0];

    /**
     * These locations belong to the current GL context and are looked up again each time the
     * surface is created.
     */
    private int program, aPosition, aTexCoord, uScale, uOffset, uTexture, uTexMatrix;
    /**
     * Parallel arrays of the decoded layers, back to front, touched only on the GL thread; video
     * mode keeps them empty, so the layer loop draws nothing.
     */
    private int[] textures = new int[0];
    private float[] aspects = new float[0];
    private int width = 1, height = 1;
    /**
     * notifyStart is raised on each surface change in image mode and cleared after one frame;
     * loadedPosted limits PreviewLoadedEvent to one post per renderer.
     */
    private boolean notifyStart, loadedPosted;

    public WallpaperRenderer(Context context, boolean video) {
        this.context = context;
        this.video = video;
        Matrix.setIdentityM(texMatrix, 0);
        // init must come before getInstance; the saved sensitivity is the starting value.
        WallpaperPrefs.init(context);
        sensitivity = WallpaperPrefs.getInstance().getSensitive();
        // x, y, s, t for a full-screen strip; the bitmap's first row is at the top
        float[] quad = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};
        vertices = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(quad).position(0);
    }

    /**
     * 图层从后到前；空路径的层跳过。同样的路径再设一次也会重新读取文件（文件内容可能已换）
     */
    public void setImagePaths(String path1, String path2, String path3) {
        // A new array instead of writes into the old one, so loadTextures, which reads the field
        // once, never sees a half-updated set.
        paths = new String[]{path1, path2, path3};
        pathsSet = true;
        reload = true;
    }

    public void setSensorEffect(SensorEffect effect) {
        this.sensorEffect = effect;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * 视频画到这里：GL 画面建好前给出的播放器，建好后接上；放掉播放器前先设 null
     */
    public synchronized void setVideoPlayer(MediaPlayer player) {
        // Kept even while there is no surface yet; onSurfaceCreated attaches it once the Surface
        // exists.
        this.player = player;
        if (player != null && videoSurface != null) {
            player.setSurface(videoSurface);
        }
    }

    /**
     * 视频的宽高和两个开关：fit 时竖屏上的横屏视频按屏宽完整显示，mirror 时上下空处再镜像填满
     */
    public void setVideoLayout(int videoWidth, int videoHeight, boolean fit, boolean mirror) {
        // For example, 1920x1080 gives about 1.778; a zero height counts as 1.
        videoAspect = (float) videoWidth / Math.max(videoHeight, 1);
        this.fit = fit;
        this.mirror = mirror;
    }

    /**
     * 画面销毁时调用：GL 上下文随之失效，纹理只在 GL 线程上管理，下次创建画面时重新读取
     */
    public void release() {
        // Only a flag, because textures can be rebuilt only on the GL thread, and a destroyed
        // context has already lost them.
        reload = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, video ? VIDEO_FRAGMENT_SHADER : FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        uScale = GLES20.glGetUniformLocation(program, "uScale");
        uOffset = GLES20.glGetUniformLocation(program, "uOffset");
        uTexture = GLES20.glGetUniformLocation(program, "uTexture");
        uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
        GLES20.glEnable(GLES20.GL_BLEND);
        // GLUtils uploads premultiplied alpha
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Ids from the previous context mean nothing here, so they are dropped and loadTextures
        // never passes them to glDeleteTextures in the new context.
        textures = new int[0];
        reload = true;
        if (video) {
            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            videoTexture = new SurfaceTexture(id[0]);
            videoTexture.setOnFrameAvailableListener(listener);
            // Creating the Surface and calling the reentrant setVideoPlayer under the lock keeps a
            // concurrent setVideoPlayer from slipping in between and leaving its player
            // unattached.
            synchronized (this) {
                videoSurface = new Surface(videoTexture);
                setVideoPlayer(player);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = Math.max(width, 1);
        this.height = Math.max(height, 1);
        // Image mode calls startRendering after the next drawn frame; video never does.
        notifyStart = !video;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Textures load on the first frame after a path change or a new surface, because GL calls
        // belong on this thread.
        if (reload && !video) {
            reload = false;
            loadTextures();
        }
        if (video) {
            // 取最新一帧（也把外部纹理绑上）
            videoTexture.updateTexImage();
            // The transform maps the strip's 0..1 coordinates into the current frame, including
            // any flip or crop the producer reports.
            videoTexture.getTransformMatrix(texMatrix);
        }
        // Black shows above and below a fitted video when mirror is off.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Rewinding before each pointer call matters, because the attribute start is taken from
        // the buffer position.
        vertices.position(0);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(aPosition);
        vertices.position(2);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        float viewAspect = (float) width / height;
        if (video) {
            // Each quad is three floats (x scale, y scale, y offset) and is drawn with x offset 0.
            quads = videoQuads(viewAspect);
            for (int i = 0; i < quads.length; i += 3) {
                GLES20.glUniform2f(uScale, quads[i], quads[i + 1]);
                GLES20.glUniform2f(uOffset, 0f, quads[i + 2]);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
        }

        SensorEffect effect = sensorEffect;
        float tiltX = effect != null ? effect.getOffsetX() : 0f;
        float tiltY = effect != null ? effect.getOffsetY() : 0f;
        float shift = MAX_SHIFT * sensitivity / 100f;
        // Zero in video mode or when nothing decoded, which skips the layer loop.
        int count = textures.length;
        // With three layers, depth is +1, 0 and -1, so the middle layer stays still while the back
        // and front layers move opposite ways; two layers get +1 and -1, and a single layer gets
        // +1.
        for (int i = 0; i < count; i++) {
            // back layer +1, front layer -1, those between in steps
            float depth = count == 1 ? 1f : 1f - 2f * i / (count - 1);
            // cover the screen (centre crop), a margin larger so a moved layer shows no edge
            float grow = 1f + MAX_SHIFT;
            // Centre crop scales up the side that would otherwise fall short. A 0.5-aspect image
            // on a 1080x2340 view (aspect about 0.4615) gets an x scale of about 1.083 and a y
            // scale of 1. The 1.08 grow then puts each edge 0.08 past the screen, equal to the
            // largest offset at sensitivity 100 and full tilt.
            float scaleX = aspects[i] > viewAspect ? aspects[i] / viewAspect : 1f;
            float scaleY = aspects[i] > viewAspect ? 1f : viewAspect / aspects[i];
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(uTexture, 0);
            GLES20.glUniform2f(uScale, scaleX * grow, scaleY * grow);
            // A tilt of 0.5 at sensitivity 50 moves the back layer by 0.02 and the front layer by
            // -0.02.
            GLES20.glUniform2f(uOffset, tiltX * shift * depth, tiltY * shift * depth);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        // Runs after the frame's draw calls, so the listener hears only once something has been
        // drawn at the new size.
        if (notifyStart) {
            notifyStart = false;
            if (listener != null) {
                listener.startRendering();
            }
        }
        // Frames drawn before any setImagePaths call never post the event.
        if (!loadedPosted && pathsSet) {
            loadedPosted = true;
            EventBus.getDefault().post(new PreviewLoadedEvent());
        }
    }

    /**
     * 视频摆法（y 缩放为负是正着画：外部纹理的坐标变换按 t=0 在下）：默认铺满屏幕（居中裁剪）；
     * fit 且竖屏上放横屏视频时按屏宽完整显示，mirror 时上下再接上下翻转的视频直到填满
     */
    private float[] videoQuads(float viewAspect) {
        float clip = videoAspect;
        // Every case except a landscape clip with fit on a portrait view is covered and cropped. A
        // 1.778 clip on a 0.4615 view gives {3.85, -1, 0}, cropping the sides; a 0.4 clip gives
        // {1, -1.154, 0}, cropping top and bottom.
        if (!fit || clip <= 1f || viewAspect >= 1f) {
            return clip > viewAspect ? new float[]{clip / viewAspect, -1f, 0f} : new float[]{1f, -viewAspect / clip, 0f};
        }
        // Half-height of one copy in clip space: 0.4615 / 1.778 is about 0.2596, so a copy spans
        // about a quarter of the screen height.
        float h = viewAspect / clip;
        // Copies needed on each side to reach the screen edge at 1: (1 - 0.2596) / 0.519 is about
        // 1.43, which rounds up to 2 and gives five quads. Without mirror, n is 0 and one quad is
        // drawn.
        int n = mirror ? (int) Math.ceil((1f - h) / (2f * h)) : 0;
        float[] result = new float[(2 * n + 1) * 3];
        for (int k = -n; k <= n; k++) {
            int i = (k + n) * 3;
            result[i] = 1f;
            // Even k keeps the upright negative scale and odd k flips, so neighbouring copies meet
            // as mirror images at each seam.
            result[i + 1] = k % 2 == 0 ? -h : h;
            // Centres step by the full copy height 2h, so the copies sit edge to edge; with h
            // about 0.2596, k = ±2 reaches about 1.30, past the screen edge.
            result[i + 2] = 2f * h * k;
        }
        return result;
    }

    private void loadTextures() {
        // Frees the previous upload in this context. After a new surface the array was emptied, so
        // nothing is passed here.
        if (textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
        String[] current = paths;
        // 一层也没给（如 4D 图全没下载到）时画自带的默认 4D 壁纸
        boolean none = true;
        // none stays true only when every entry is empty, including the initial zero-length array.
        for (String path : current) {
            none &= TextUtils.isEmpty(path);
        }
        int layers = none ? DEFAULT_LAYERS.length : current.length;
        int[] ids = new int[layers];
        float[] ratios = new float[layers];
        int count = 0;
        for (int i = 0; i < layers; i++) {
            // Empty paths and failed decodes give null and are skipped, and count packs the rest
            // together. With only the first and third paths set, two layers load and get depths +1
            // and -1.
            Bitmap bitmap = none ? BitmapFactory.decodeResource(context.getResources(), DEFAULT_LAYERS[i])
                    : TextUtils.isEmpty(current[i]) ? null : decode(current[i]);
            if (bitmap == null) {
                continue;
            }
            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // GL keeps its own copy, so the bitmap is recycled after the upload; its aspect is
            // read first.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            ids[count] = id[0];
            ratios[count] = (float) bitmap.getWidth() / Math.max(bitmap.getHeight(), 1);
            count++;
            bitmap.recycle();
        }
        // Trimmed to the number actually uploaded, so textures and aspects keep the same length.
        textures = Arrays.copyOf(ids, count);
        aspects = Arrays.copyOf(ratios, count);
    }

    /**
     * 读图，过大的图按 2 的幂缩小到纹理上限以内
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Integer division of the longest side by the sample size: 3000 px needs 2 (1500) and 4100
        // px needs 4 (1025).
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_TEXTURE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at that sample size; a null result is skipped by
        // loadTextures.
        return BitmapFactory.decodeFile(path, options);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}

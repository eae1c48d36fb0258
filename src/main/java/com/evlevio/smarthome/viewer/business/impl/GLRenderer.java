package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView renderer for normal (non-fisheye) cameras. On each draw it pulls the next decoded
 * YUV420p frame of the stream handle, the way VideoFrameRenderer does, uploads the three planes as
 * luminance textures and draws them with a YUV to RGB shader. The picture is placed by the render
 * type and moved by the pinch zoom and pan that StreamPlayer passes on.
 */
final class GLRenderer implements GLSurfaceView.Renderer {

    enum VideoRenderType {
        /** stretched over the whole view */
        FIT_XY,
        /** keeps its aspect ratio and fills the view; the overflow is cropped */
        FIT_XY_WITH_RATIO,
        /** keeps its aspect ratio and fits inside the view */
        FIT_CENTER
    }

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";

    // BT.601 YUV to RGB
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D yTex;\n"
                    + "uniform sampler2D uTex;\n"
                    + "uniform sampler2D vTex;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(yTex, vTexCoord).r;\n"
                    + "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";

    /** The image's first row is at the top of the quad (triangle strip: bottom-left, bottom-right, top-left, top-right). */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Only main-looper work goes through mainHandler; drawing and decoding stay on the GL thread.
     */
    private final String logTag = GLRenderer.class.getSimpleName();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ZoomConfig zoomConfig = new ZoomConfig();

    private int videoHandle;
    private byte[] yData;
    private byte[] uData;
    private byte[] vData;
    private int videoWidth;
    private int videoHeight;
    private int frameRate;
    private boolean frameRateLimited;
    private long lastFrameTime;
    private boolean sizePending;
    /**
     * Filled by getVideoDecodedFrame with the decoded frame's width [0] and height [1]; 0 on an
     * axis means that axis is not compared.
     */
    private final int[] frameSize = new int[2];
    /**
     * Entry [0] is the frame timestamp in seconds; the other entries are not read here.
     */
    private final int[] decodeInfo = new int[4];
    /**
     * True only after a frame matching the plane size was decoded; reset and a resize clear it,
     * and nothing is drawn while it is false.
     */
    private boolean frameReady;
    /**
     * Set whenever the planes hold data not yet on the GL textures: a new frame or a new GL
     * context.
     */
    private boolean texturesStale;
    private boolean firstFrameShown;
    private ZJMediaRenderView.FirstVideoFrameShowCallback firstFrameCallback;
    private ZJMediaRenderView.TimeStampChangedCallback timeStampCallback;
    private Thread drawThread;

    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private final int[] textures = new int[3];
    private final FloatBuffer vertexBuffer = floatBuffer(8);
    private final FloatBuffer texCoordBuffer = floatBuffer(8);

    private VideoRenderType renderType = VideoRenderType.FIT_CENTER;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Picture size in pixels at zoom 1, set by updateFit. It stays 0 until both surface and video
     * sizes are known.
     */
    private float fitW;
    private float fitH;
    private float zoom = 1.0f;
    private float offsetX;
    private float offsetY;
    /**
     * The zoom and pan at the end of the last gesture, the base that setZoomFactor and
     * setPanOffset build on.
     */
    private float savedZoom = 1.0f;
    private float savedOffsetX;
    private float savedOffsetY;
    /**
     * Width in pixels of the picture as drawn, and as drawn unzoomed; equal when not zoomed in.
     */
    int displayWidth;
    int fitWidth;

    /**
     * The view and device id are not needed here: the view drives this renderer and frames come by
     * stream handle.
     */
    GLRenderer(Context context, GLSurfaceView surfaceView, String deviceId) {
        // Texture coordinates never change; only the vertex buffer is refilled on each draw.
        texCoordBuffer.put(TEX_COORDS).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glUseProgram(program);
        // Unit i, texture i and sampler i line up (Y 0, U 1, V 2); upload relies on the same
        // indices.
        GLES20.glGenTextures(3, textures, 0);
        String[] samplers = {"yTex", "uTex", "vTex"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
        }
        // Chroma rows are half the width, which need not be a multiple of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // A new GL context has empty textures; the current planes are uploaded again.
        texturesStale = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        updateFit();
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Cleared first, so the view shows black while no stream or planes exist.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // No frame is pulled until setLiveStreamId gives a handle and setVideoParams has allocated
        // the planes.
        if (videoHandle <= 0 || yData == null || uData == null || vData == null) {
            return;
        }

        // Records the GL thread so release can interrupt it.
        drawThread = Thread.currentThread();
        long now = SystemClock.uptimeMillis();
        // With the frame-rate limit on, a new frame is pulled at most once per frame interval.
        if (!frameRateLimited || frameRate <= 0 || now - lastFrameTime >= 1000 / frameRate) {
            // Decodes straight into the three planes and writes frameSize and decodeInfo; on
            // failure the previous frame is drawn again.
            if (ZJViewerSdk.getInstance().getStreamInstance().getVideoDecodedFrame(videoHandle, yData, uData, vData, frameSize, decodeInfo) == ErrorEnum.SUCCESS.intValue()) {
                lastFrameTime = now;
                onFrameDecoded(decodeInfo[0]);
            }
        }
        // Skips drawing while the planes and the current size disagree, as VideoFrameRenderer does
        // (setVideoParams reallocates them on the main thread).
        int ySize = videoWidth * videoHeight;
        // For 1280x720, Y holds 921600 bytes and U and V 230400 each.
        if (!frameReady || yData.length != ySize || uData.length != ySize / 4 || vData.length != ySize / 4) {
            return;
        }

        // Uploads only when the planes changed, so repeated draws of one frame cost no texture
        // upload.
        if (texturesStale) {
            upload(0, yData, videoWidth, videoHeight);
            upload(1, uData, videoWidth / 2, videoHeight / 2);
            upload(2, vData, videoWidth / 2, videoHeight / 2);
            texturesStale = false;
        }
        drawQuad();
    }

    /**
     * A decoded frame whose size differs from the planes is dropped and the planes are reallocated
     * for it, as in VideoFrameRenderer. Otherwise the frame is marked for upload and the
     * first-frame and timestamp callbacks are posted to the main looper.
     */
    private void onFrameDecoded(int timeStampInSeconds) {
        // && binds tighter than ||: a mismatch on either axis counts, and a 0 reported size on an
        // axis is ignored.
        if (frameSize[0] > 0 && frameSize[0] != videoWidth || frameSize[1] > 0 && frameSize[1] != videoHeight) {
            ZJLog.e(logTag, "onDrawFrame: getWidth:" + frameSize[0] + ",getHeight:" + frameSize[1] + ",yuv_w:" + videoWidth + ",yuv_h:" + videoHeight);
            allocatePlanes(frameSize[0], frameSize[1]);
            // The frame just decoded went into planes of the old size and is discarded; the next
            // draw decodes into the new ones.
            frameReady = false;
            return;
        }
        frameReady = true;
        texturesStale = true;
        // firstFrameShown is set on the GL thread before posting, so the callback fires once per
        // reset.
        if (firstFrameCallback != null && !firstFrameShown) {
            firstFrameShown = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    firstFrameCallback.onFirstVideoFrameShow();
                }
            });
        }
        // Timestamps of 0 or below are not reported.
        if (timeStampInSeconds > 0 && timeStampCallback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    timeStampCallback.onTimeStampChanged(timeStampInSeconds);
                }
            });
        }
    }

    /**
     * Width and height are the plane's size in pixels; with unpack alignment 1 the rows are read
     * with no padding.
     */
    private void upload(int index, byte[] plane, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(plane));
    }

    /**
     * Draws the textured quad over the picture's rectangle: the fit size times the zoom, centred
     * and shifted by the pan offset (pixels, y down), in normalized device coordinates.
     */
    private void drawQuad() {
        // Until onSurfaceChanged has run there is no size to map pixels to device coordinates.
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        float width = fitW * zoom;
        float height = fitH * zoom;
        // Surface 1080x1920 with fit 1080x607.5 at zoom 1: left 0, top 656.25, giving l -1, r 1, t
        // 0.316, b -0.316.
        float left = (surfaceWidth - width) / 2 + offsetX;
        float top = (surfaceHeight - height) / 2 + offsetY;
        float l = left / surfaceWidth * 2 - 1;
        float r = (left + width) / surfaceWidth * 2 - 1;
        // Device y points up and pixel y down, hence the flip for top and bottom.
        float t = 1 - top / surfaceHeight * 2;
        float b = 1 - (top + height) / surfaceHeight * 2;
        vertexBuffer.put(new float[]{l, b, r, b, l, t, r, t}).position(0);

        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The picture size at zoom 1 for the render type, then the zoom and pan are re-clamped to it.
     */
    private void updateFit() {
        // Until both sizes are known, the previous fit is kept (0 at first).
        if (surfaceWidth <= 0 || surfaceHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        if (renderType == VideoRenderType.FIT_XY) {
            fitW = surfaceWidth;
            fitH = surfaceHeight;
        } else {
            float scaleX = (float) surfaceWidth / videoWidth;
            float scaleY = (float) surfaceHeight / videoHeight;
            // Surface 1080x1920 with video 1920x1080: scaleX 0.5625 and scaleY 1.778. FIT_CENTER
            // takes 0.5625 (1080x607.5); FIT_XY_WITH_RATIO takes 1.778 (3413x1920, sides cropped).
            float scale = renderType == VideoRenderType.FIT_CENTER ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
            fitW = videoWidth * scale;
            fitH = videoHeight * scale;
        }
        fitWidth = Math.round(fitW);
        applyViewport();
    }

    /**
     * Clamps the zoom to the ZoomConfig limits and the pan so that a picture larger than the view
     * keeps covering it, and a smaller one stays centred.
     */
    private void applyViewport() {
        // The zoom is clamped before the pan limits, which depend on it.
        zoom = Math.max(zoomConfig.getMinZoom(), Math.min(zoomConfig.getMaxZoom(), zoom));
        // A fit width of 1080 at zoom 2 is 2160, so maxX is 540 and offsetX stays in [-540, 540],
        // keeping the picture's edges outside the view. When the picture is smaller, the limit is
        // 0 and it stays centred.
        float maxX = Math.max(0, (fitW * zoom - surfaceWidth) / 2);
        float maxY = Math.max(0, (fitH * zoom - surfaceHeight) / 2);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
        displayWidth = Math.round(fitW * zoom);
    }

    private void allocatePlanes(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        int ySize = width * height;
        // Assumes even width and height: for 1280x720, U and V are 640x360, which is ySize / 4.
        yData = new byte[ySize];
        uData = new byte[ySize / 4];
        vData = new byte[ySize / 4];
        Arrays.fill(yData, (byte) 0);
        // 0x80 is neutral chroma, so the new planes show black rather than green.
        Arrays.fill(uData, (byte) 0x80);
        Arrays.fill(vData, (byte) 0x80);
        // The fit and pan limits depend on the video size, so they are recomputed for it.
        updateFit();
    }

    /**
     * Allocates the planes for the stream's size. h265 and fast are not used: frames come already
     * decoded by the native side.
     */
    public synchronized void setVideoParams(int width, int height, boolean h265, int fps, boolean fast) {
        // Holds the renderer lock, so the planes are never replaced during a draw.
        ZJLog.i(logTag, "setVideoParamInfo width:" + width + ",height:" + height + ",fps:" + fps);
        frameRate = fps;
        allocatePlanes(width, height);
        // After requestVideoSize, frameSize is seeded with the new size so the next draw does not
        // treat it as a resize.
        if (sizePending) {
            frameSize[0] = width;
            frameSize[1] = height;
            sizePending = false;
        }
    }

    public void setLiveStreamId(int streamId) {
        // A value of 0 or below stops frame pulling; the view is then only cleared.
        videoHandle = streamId;
    }

    public void requestVideoSize() {
        sizePending = true;
    }

    /**
     * Makes the next decoded frame fire the first-frame callback again.
     */
    public void reset() {
        firstFrameShown = false;
        frameReady = false;
    }

    /**
     * Interrupts the GL thread that drew the last frame; holding the renderer's lock, it returns
     * only once any draw in progress has finished.
     */
    public synchronized void release() {
        try {
            if (drawThread != null) {
                drawThread.interrupt();
                drawThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstVideoFrameShowCallback(ZJMediaRenderView.FirstVideoFrameShowCallback callback) {
        firstFrameCallback = callback;
    }

    public void setTimeStampChangedCallback(ZJMediaRenderView.TimeStampChangedCallback callback) {
        timeStampCallback = callback;
    }

    /**
     * Limits pulling new frames to the stream's frame rate (smooth mode).
     */
    public void setFrameRateLimit(boolean limited) {
        // Only read in onDrawFrame, where it gates pulling a new frame against frameRate.
        frameRateLimited = limited;
    }

    /**
     * Called on orientation change (1 portrait, 2 landscape): the picture goes back to its fit size.
     */
    public void setAspectMode(int mode) {
        // The saved state is reset too, so the next pinch or pan starts from the fit size. mode is
        // not read.
        zoom = savedZoom = 1.0f;
        offsetX = offsetY = savedOffsetX = savedOffsetY = 0;
        applyViewport();
    }

    public void setRenderType(VideoRenderType type) {
        renderType = type;
        updateFit();
    }

    /**
     * Pinch zoom: the factor is relative to the zoom saved at the end of the last gesture.
     */
    public void setZoomFactor(float factor) {
        // With savedZoom 2 and a pinch factor of 1.5, zoom becomes 3 before clamping.
        zoom = savedZoom * factor;
        applyViewport();
    }

    /**
     * Pan: the offset is the whole drag of the gesture, added to the offset saved at its start.
     */
    public void setPanOffset(float dx, float dy) {
        // With a saved offset of 100 and a drag of 30, offsetX becomes 130 before clamping.
        offsetX = savedOffsetX + dx;
        offsetY = savedOffsetY + dy;
        applyViewport();
    }

    /**
     * Ends a gesture: the current zoom and pan become the base for the next one.
     */
    public void saveViewport() {
        savedZoom = zoom;
        savedOffsetX = offsetX;
        savedOffsetY = offsetY;
    }

    /**
     * Sets an absolute zoom; with keepCenter the picture is centred again, otherwise the pan is kept.
     */
    public void adjustLensByZoom(float scale, boolean keepCenter) {
        zoom = scale;
        if (keepCenter) {
            offsetX = 0;
            offsetY = 0;
        }
        applyViewport();
        // Saved right away, so the next gesture builds on this zoom rather than the earlier one.
        saveViewport();
    }

    /**
     * Snapshot of the current planes as a JPEG at quality 100, decoded back to a Bitmap, as in
     * VideoFrameRenderer. Returns null when no frame data exists.
     */
    public Bitmap captureBitmap() {
        if (yData == null || uData == null || vData == null || videoWidth == 0 || videoHeight == 0) {
            return null;
        }
        // NV21: the Y plane, then V and U interleaved
        byte[] nv21 = new byte[videoWidth * videoHeight * 3 / 2];
        System.arraycopy(yData, 0, nv21, 0, videoWidth * videoHeight);
        int j = videoWidth * videoHeight;
        for (int i = 0; i < videoHeight / 2; i++) {
            for (int k = 0; k < videoWidth / 2; k++) {
                // Chroma row i and column k; each source row is videoWidth / 2 bytes long.
                nv21[j++] = vData[i * (videoWidth / 2) + k];
                nv21[j++] = uData[i * (videoWidth / 2) + k];
            }
        }
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, videoWidth, videoHeight, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Each capture costs a full JPEG encode and decode of the frame.
        yuvImage.compressToJpeg(new Rect(0, 0, videoWidth, videoHeight), 100, outputStream);
        byte[] jpegArray = outputStream.toByteArray();
        return BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.length);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(int size) {
        // A direct buffer in native byte order, 4 bytes per float, as GL reads vertex data from
        // native memory.
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}

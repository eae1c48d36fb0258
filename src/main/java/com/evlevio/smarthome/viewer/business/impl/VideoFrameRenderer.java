/*
 * Renders one device's video on a GLSurfaceView. Each draw pulls a decoded YUV 4:2:0 planar frame
 * from the SDK stream into this class's Y, U and V arrays. A VRRenderer then gets those arrays
 * with the lens distortion and crop-circle values, and uploads and draws them. Nothing is drawn
 * until setVideoParams has allocated the planes and read the distortion data and setVideoHandle
 * has supplied a positive handle. Draws run on the GL thread, so first-frame and timestamp
 * callbacks are posted to the main looper. release takes the same lock as drawing, and
 * captureBitmap converts the current planes to a Bitmap through NV21 and JPEG.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.bean.config.VideoCircleBean;
import com.evlevio.smarthome.viewer.bean.config.VideoDistortionBean;
import com.evlevio.smarthome.viewer.constant.CamLensTypeEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.evlevio.smarthome.viewer.constant.VRVirtualJoysticDirection;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class VideoFrameRenderer implements GLSurfaceView.Renderer {
    /**
     * Read only by onSurfaceCreated. setVrMode updates the renderer's projection but not this
     * field, so a recreated surface applies this constructor value again.
     */
    private VRMode vrMode;
    private final String logTag = VideoFrameRenderer.class.getSimpleName();
    /**
     * While this is zero or negative, onDrawFrame does no decoding or drawing.
     */
    private int videoHandle;
    private byte[] yData;
    private byte[] uData;
    private byte[] vData;
    /**
     * ySize is width*height and uvSize is a quarter of it; for example, 1280x720 gives 921,600 and
     * 230,400 bytes.
     */
    private int ySize;
    private int uvSize;
    /**
     * Set by requestSizeUpdate and used once by the next setVideoParams, which then seeds
     * frameSize with the new dimensions.
     */
    private boolean sizePending;
    private boolean is360;
    private float aspectRatio;
    private int circleX;
    private int circleY;
    private int circleRadius;
    private VideoDistortionBean videoDistortion;
    private int videoWidth;
    private int videoHeight;
    private String deviceId;
    /**
     * The decoder fills this with the frame's width and height. It detects size changes and bounds
     * the crop circle.
     */
    private int[] frameSize = new int[2];
    /**
     * Only element 0 is read, as the frame timestamp in seconds.
     */
    private int[] decodeInfo = new int[4];
    /**
     * These are the buffers that get uploaded. They usually wrap the plane arrays, but after a
     * shrink they wrap copies of the last frame so that correctly sized data can still be drawn.
     */
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private UiTaskDispatcher frameCallback;
    /**
     * Stays true from the first successful decode until reset or a size change, so later draws
     * re-upload the arrays even when a decode fails.
     */
    private boolean frameReady;
    private boolean firstFrameShown;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ZJMediaRenderView.FirstVideoFrameShowCallback firstFrameCallback;
    private ZJMediaRenderView.TimeStampChangedCallback timeStampCallback;
    private int glProjectionMode = 3;
    private VRRenderer glRenderer;
    /**
     * Written under the monitor in release and checked under the same monitor in onDrawFrame.
     */
    private boolean released;
    private int cropX;
    private int cropY;
    private int cropWidth;


    VideoFrameRenderer(Context context, String deviceId, VRMode vrMode) {
        this.deviceId = deviceId;
        this.vrMode = vrMode;
        glRenderer = new VRRenderer(context);
    }

    /**
     * Returns null before setVideoParams has allocated the planes or when either dimension is
     * zero. The planes are copied into a new array, so the image shares no storage with the
     * decoder.
     */
    private YuvImage buildYuvImage() {
        YuvImage dstImage;
        byte[] yuv420sp;
        int i = 0;
        int j = 0;

        if (yData == null || uData == null || vData == null) {
            return null;
        }

        if (videoWidth == 0 || videoHeight == 0) {
            return null;
        }

        // The length is width*height*3/2. A 4x2 frame, for example, takes 8 Y bytes plus V0 U0 V1
        // U1, 12 bytes in all.
        yuv420sp = new byte[videoWidth * videoHeight * 3 / 2];
        System.arraycopy(yData, 0, yuv420sp, 0, videoWidth * videoHeight);
        j = videoWidth * videoHeight;
        // Interleave the V and U planes after the Y plane (NV21 layout)
        for (i = 0; i < videoHeight / 2; i++) {
            for (int k = 0; k < videoWidth / 2; k++) {
                yuv420sp[j++] = vData[(i * (videoWidth / 2) + k)];
                yuv420sp[j++] = uData[(i * (videoWidth / 2) + k)];
            }

        }

        dstImage = new YuvImage(yuv420sp, ImageFormat.NV21, videoWidth, videoHeight, null);
        return dstImage;
    }

    /**
     * Frees the renderer under the same lock that onDrawFrame holds, so a draw cannot run against
     * destroyed GL state.
     */
    public void release() {
        // released is set before destroy, so draws stop even if destroy throws; the exception is
        // only printed.
        try {
            synchronized (this) {
                released = true;
                glRenderer.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VRRenderer getGlRenderer() {
        return glRenderer;
    }

    /**
     * Re-arms the first-frame callback. Until a decode succeeds, draws then reuse the existing
     * buffers.
     */
    public void reset() {
        firstFrameShown = false;
        frameReady = false;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        int timeStampInSeconds = 0;
        // Queued UI tasks run at the start of every draw on the GL thread, even after release or
        // before a handle is set.
        if (frameCallback != null) {
            frameCallback.runPending();
        }
        if (released || videoHandle <= 0 || glRenderer == null || yData == null || uData == null || vData == null) {
            return;
        }

        // The decoder writes into the current plane arrays and fills frameSize and decodeInfo. If
        // the decode fails, timeStampInSeconds stays 0 and no timestamp is posted for this draw.
        if (ZJViewerSdk.getInstance().getStreamInstance().getVideoDecodedFrame(videoHandle, yData, uData, vData, frameSize, decodeInfo) == ErrorEnum.SUCCESS.intValue()) {
            frameReady = true;
            timeStampInSeconds = decodeInfo[0];
        }

        // Frame size changed: keep the last frame and reallocate the plane buffers
        if (frameReady && (frameSize[0] > 0 && frameSize[0] != videoWidth || frameSize[1] > 0 && frameSize[1] != videoHeight || ySize != videoWidth * videoHeight)) {
            // Fires when the decoder reports a nonzero width or height that differs from the
            // current one, or when ySize no longer matches the current dimensions.
            Log.e(logTag, "onDrawFrame: getWidth:" + frameSize[0] + ",getHeight:" + frameSize[1] + ",yuv_w:" + videoWidth + ",yuv_h:" + videoHeight);
            videoWidth = frameSize[0];
            videoHeight = frameSize[1];
            ySize = videoWidth * videoHeight;
            uvSize = ySize / 4;
            int sum = ySize + uvSize + uvSize;
            byte[] tmpOld;
            // The old bytes are copied only when the old arrays are big enough, which happens when
            // the frame shrank. The copies give buffers of the new size, so the capacity check
            // below passes. When the frame grew, for example from 1280x720 to 1920x1080 (921,600 <
            // 2,073,600 bytes), the buffers keep the old capacity and drawing is skipped until a
            // decode fills the new arrays.
            if (yData.length >= ySize && uData.length >= uvSize) {
                tmpOld = new byte[ySize];
                byte[] tmp1 = new byte[uvSize];
                byte[] tmp2 = new byte[uvSize];
                System.arraycopy(yData, 0, tmpOld, 0, ySize);
                System.arraycopy(uData, 0, tmp1, 0, uvSize);
                System.arraycopy(vData, 0, tmp2, 0, uvSize);
                yBuffer = ByteBuffer.wrap(tmpOld);
                uBuffer = ByteBuffer.wrap(tmp1);
                vBuffer = ByteBuffer.wrap(tmp2);
            }

            // The new planes start black with neutral chroma. frameReady is cleared so that
            // nothing is wrapped from them until a decode succeeds.
            yData = new byte[ySize];
            uData = new byte[uvSize];
            vData = new byte[uvSize];
            Arrays.fill(yData, (byte) 0);
            Arrays.fill(uData, (byte) 0x80);
            Arrays.fill(vData, (byte) 0x80);
            frameReady = false;
            return;
        }

        if (frameReady) {
            yBuffer = ByteBuffer.wrap(yData);
            uBuffer = ByteBuffer.wrap(uData);
            vBuffer = ByteBuffer.wrap(vData);

            // firstFrameShown is set before posting, so only one post happens per reset.
            if (firstFrameCallback != null && !firstFrameShown) {
                firstFrameShown = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstFrameCallback.onFirstVideoFrameShow();
                    }
                });
            }
            if (timeStampInSeconds > 0 && timeStampCallback != null) {
                // The value is copied to a local because the anonymous Runnable can only capture
                // effectively final variables, and timeStampInSeconds is reassigned.
                int stamp = timeStampInSeconds;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        timeStampCallback.onTimeStampChanged(stamp);
                    }
                });
            }
        } else if (yBuffer == null || uBuffer == null || vBuffer == null) {
            return;
        }

        // Skips buffers whose capacity does not fit the current size, such as the old arrays kept
        // after a frame grew.
        if (yBuffer.capacity() != ySize || uBuffer.capacity() != uvSize || vBuffer.capacity() != uvSize) {
            return;
        }

        // The radius is clamped only by the distance to the left and right edges; the center just
        // has to lie strictly inside the frame. For example, width 1920, center (960,540) and
        // radius 1000 give min(1000, 960, 960) = 960.
        if (!is360) {
            int tmpRadius = Math.min(Math.min(circleRadius, circleX), frameSize[0] - circleX);
            if (tmpRadius > 0 && circleX > 0 && circleX < frameSize[0] && circleY > 0 && circleY < frameSize[1]) {
                cropX = circleX;
                cropY = circleY;
                cropWidth = tmpRadius;
            } else {
                cropX = 0;
                cropY = 0;
                cropWidth = 0;
            }
        } else {
            cropX = 0;
            cropY = 0;
            cropWidth = 0;
        }

        // The earlier null checks on the planes ensure that setVideoParams has set videoDistortion
        // before it is dereferenced here.
        this.glRenderer.uploadTexture(videoWidth, videoHeight, glProjectionMode, aspectRatio,
                yBuffer.array(), uBuffer.array(), vBuffer.array(), (float) videoDistortion.getFx(), (float) videoDistortion.getFy(),
                (float) videoDistortion.getFa(), (float) videoDistortion.getFb(), (float) videoDistortion.getScale(), cropX, cropY, cropWidth);
        this.glRenderer.refresh();
        this.glRenderer.draw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (glRenderer == null) {
            return;
        }

        glRenderer.setSize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The render manager and the projection are both configured from the constructor's mode
        // each time the surface is created.
        glRenderer.setRenderManager(vrMode.intValue());
        glRenderer.setProjectionMode(vrMode.intValue());
    }

    public void setVideoHandle(int handle) {
        videoHandle = handle;
    }

    public void requestSizeUpdate() {
        sizePending = true;
    }

    public void setFrameCallback(UiTaskDispatcher callback) {
        frameCallback = callback;
    }

    /**
     * Replaces the planes, so draws show the previous buffers only while their capacity still
     * matches the new size.
     */
    public void setVideoParams(int width, int height, float ratio, StreamDescBean streamDescBean) {
        ZJLog.i(logTag, "setVideoParamInfo width:" + width + ",height:" + height);
        videoWidth = width;
        videoHeight = height;
        aspectRatio = ratio;
        videoDistortion = streamDescBean.getVideoDistortion();
        VideoCircleBean videoCircle = streamDescBean.getVideoCircle();

        // The first lens sets the lens type. A null or empty lens list counts as NORMAL, and only
        // LENS_360 turns cropping off.
        List<LensBean> camLensList = ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getCamInfo().getLensList();
        CamLensTypeEnum camType = (camLensList != null && camLensList.size() > 0) ?
                CamLensTypeEnum.valueOfInt(camLensList.get(0).getLensType().intValue()) : CamLensTypeEnum.NORMAL;
        is360 = (camType == CamLensTypeEnum.LENS_360);

        circleX = videoCircle.getC1X();
        circleY = videoCircle.getC1y();
        circleRadius = videoCircle.getRadius();
        ySize = videoWidth * videoHeight;
        uvSize = ySize / 4;
        int sum = ySize + uvSize + uvSize;
        // Y 0 with chroma 0x80 is black with no color, so nothing visible appears before the first
        // decode.
        yData = new byte[ySize];
        uData = new byte[uvSize];
        vData = new byte[uvSize];
        Arrays.fill(yData, (byte) 0);
        Arrays.fill(uData, (byte) 0x80);
        Arrays.fill(vData, (byte) 0x80);
        // Without a pending request, frameSize keeps the last decoder-reported values.
        // onDrawFrame's size check can then compare those with the new dimensions.
        if (sizePending) {
            frameSize[0] = width;
            frameSize[1] = height;
            sizePending = false;
        }
    }

    /**
     * Changes only the renderer's projection; the render manager and the stored vrMode stay as
     * they were.
     */
    public void setVrMode(VRMode vrMode) {
        this.glRenderer.setProjectionMode(vrMode.intValue());
    }

    public void setMirror(boolean mirror) {
        this.glRenderer.setAutoCruise(mirror);
    }

    public void setJoystickDirection(VRVirtualJoysticDirection direction) {
        this.glRenderer.handleJoystick(direction);
    }

    public void setFirstFrameCallback(ZJMediaRenderView.FirstVideoFrameShowCallback callback) {
        firstFrameCallback = callback;
    }

    public void setTimeStampCallback(ZJMediaRenderView.TimeStampChangedCallback callback) {
        this.timeStampCallback = callback;
    }

    /**
     * Converts through a quality-100 JPEG because YuvImage offers only JPEG compression. Returns
     * null when buildYuvImage does, and BitmapFactory can also return null if decoding fails.
     */
    public Bitmap captureBitmap() {
        YuvImage yuvImage = buildYuvImage();

        ByteArrayOutputStream outputSteam;
        if (yuvImage == null) {
            return null;
        }

        outputSteam = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, videoWidth, videoHeight), 100, outputSteam);

        byte[] jpegArray = outputSteam.toByteArray();
        outputSteam.reset();
        return BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.length);
    }
}

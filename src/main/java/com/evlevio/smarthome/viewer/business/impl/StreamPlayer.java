/*
 * StreamPlayer puts one GLSurfaceView inside the ZJMediaRenderView. It drives either GLRenderer
 * (flat video, VRMode.None) or VideoFrameRenderer (any other VR mode) with stream handles opened
 * through the SDK. startPlay must run first, because it creates the surface and the renderer that
 * the stream-opening methods use. Each open call sets streamType (0 live, 1 record, 2 cloud, 3
 * local file), registers streamStateCallback under the new stream id, and passes the id to the
 * renderer and AudioDevice. The CREATE state then applies the stream description and sets the
 * render thread's rendering flag. For live streams, a device status listener reopens the stream
 * when the device becomes usable again; destroy closes only the current stream, while start2 tears
 * the whole player down.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.impl.SdkTask;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.bean.config.VideoCircleBean;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.callback.IRecordMP4Listener;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.PTZCtrlTypeEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.evlevio.smarthome.viewer.constant.VRVirtualJoysticDirection;
import com.evlevio.smarthome.viewer.constant.VideoEncTypeEnum;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class StreamPlayer implements VideoPlayerControl, IRecordMP4Listener {
    /**
     * Set to null by start2, so no method that uses the context may run after teardown.
     */
    private Context context;
    private ZJMediaRenderView renderView;
    private GLSurfaceView surfaceView;
    private GestureDetector gestureDetector;
    /**
     * Only one renderer is ever created, chosen by vrMode in the first startPlay. glRenderer
     * exists when vrMode is None and vrRenderer otherwise; the vrMode checks throughout pick the
     * non-null one.
     */
    private GLRenderer glRenderer;
    private ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback;
    private ZJMediaRenderView.PlayCallback playCallback;
    private IRecordMP4Listener recordListener;
    private RenderThread renderThread;
    /**
     * Created only in VR mode; without it setVrMode records the mode but posts nothing to the
     * renderer.
     */
    private UiTaskDispatcher mainThreadQueue;
    /**
     * Created on the first PTZ fling for deviceId and reused afterwards.
     */
    private IZJViewerDevice device;

    private final String logTag = StreamPlayer.class.getSimpleName();

    private String deviceId;
    private int cameraIndex;    // 摄像头索引
    private int channelIndex = 1; // 码流通道索引

    /**
     * Handle returned by the most recent open call; it is the key for the SDK callback and the
     * audio stream, and pause/resume skip values of 0 or below.
     */
    private int streamId;       // 流id
    private int streamType = 0; // 流类型  0:实时流  1:录像流   2:云存储  3:本地文件
    private ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback;

    private VideoFrameRenderer vrRenderer;
    /**
     * Kept so seekTo and the device status listener can reopen the live stream with the same
     * index.
     */
    private int streamIndex;

    /**
     * Recorded only on ACTION_DOWN, so each pan offset is measured from where the finger first
     * touched, not from the previous move.
     */
    float lastTouchX;
    float lastTouchY;
    /**
     * Written by setRotation; onFling drives PTZ only when this equals 2.
     */
    private int viewMode = 1;       // 渲染模式
    /**
     * Written by setFullScreen; when false, pinch zoom, pan and saveViewport are all skipped.
     */
    private boolean touchEnabled = true;    // 触摸拖放时是否允许缩放
    /**
     * Written by setAudioEnabled and read only when a stream description is applied, so a change
     * takes effect on the next CREATE state.
     */
    private boolean fastRender = true;
    private VRMode vrMode = VRMode.None;
    /**
     * Finger spacing when the second finger went down; zoom is current spacing over this, e.g. 200
     * px at the start and 300 px now gives 1.5.
     */
    private float pinchBaseDistance = 1.0f;     // 放大缩小时触控点的距离
    /**
     * onFling sends PTZ only when this is still 0, i.e. no second finger touched since the last
     * ACTION_DOWN.
     */
    int touchMode = 0;                  // 触控状态  0:单点触控  1:双指移动  2:双指按下

    /**
     * The render thread starts at once with rendering false, so it loops without drawing until a
     * stream reaches CREATE; start2 stops it and unregisters the MP4 listener added here.
     */
    public StreamPlayer(Context context, ZJMediaRenderView renderView) {
        this.context = context;
        this.renderView = renderView;
        gestureDetector = new GestureDetector(context, gestureListener);
        renderThread = new RenderThread(this);
        renderThread.start();
        ZJViewerSdk.getInstance().registerRecordMP4Listener(this);
    }

    /**
     * Forwards the SDK's MP4 result to the listener given to startRecording; results are dropped
     * if none was set.
     */
    @Override
    public void onRecordResult(String filepath) {
        if (recordListener == null) return;
        recordListener.onRecordResult(filepath);
    }

    /**
     * Copies only width and height onto the surface view's existing params and asks the container
     * to lay out again; does nothing before startPlay.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (surfaceView != null){
            ViewGroup.LayoutParams mLayoutParams = surfaceView.getLayoutParams();
            mLayoutParams.width = layoutParams.width;
            mLayoutParams.height = layoutParams.height;
            surfaceView.setLayoutParams(mLayoutParams);
            renderView.requestLayout();
        }
    }

    /**
     * Applies the resource id as the surface view's background, if the surface exists.
     */
    @Override
    public void setQuality(int resId) {
        if (surfaceView != null)
            surfaceView.setBackgroundResource(resId);
    }

    /**
     * Passes the value straight to the surface view as its visibility.
     */
    @Override
    public void setSpeed(int visibility) {
        if (surfaceView != null)
            surfaceView.setVisibility(visibility);
    }

    /**
     * Opens the live stream for deviceId with the given index and stores the talk volume callback
     * in AudioDevice. The status listener is added even when the device is not usable, so a later
     * CANUSE event opens the stream then.
     */
    @Override
    public void setTalkVolumeCallback(int streamIndex, ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback) {
        // 设置通话音量回调并开启直播流
        this.streamIndex = streamIndex;
        this.talkVolumeCallback = talkVolumeCallback;
        AudioDevice.getInstance().putTalkVolumeCallback(deviceId, talkVolumeCallback);
        // A device with no entry in the status map is treated as usable.
        int deviceStatus = DeviceStatusEnum.CANUSE.intValue();
        Map<String, Integer> deviceStatusMap = NativeInternal.getInstance().getDeviceStatusMap();
        if (deviceStatusMap.containsKey(deviceId))
            deviceStatus = deviceStatusMap.get(deviceId);

        ZJLog.i(logTag, "initRealTimeStream deviceId:" + deviceId + ",cameraIndex:" + cameraIndex + ",streamIndex:" + streamIndex + ",status:" + deviceStatus);

        // Type and active flag are set before opening so the status listener accepts events for
        // this stream.
        streamType = 0;
        streamActive = true;
        NativeInternal.getInstance().addDeviceStatusListener(deviceStatusListener);
        if (deviceStatus == DeviceStatusEnum.CANUSE.intValue()) {
            // channelIndex is never reassigned here, so live streams always open on channel 1.
            streamId = ZJViewerSdk.getInstance().getStreamInstance().openLiveStream(deviceId, channelIndex, streamIndex);
            // Registering under the new id routes this stream's state changes to
            // streamStateCallback.
            SdkTask task = new SdkTask(streamId, SdkTask.TYPE_DEVICE, streamStateCallback);
            NativeInternal.getInstance().putCallback(streamId, task);
            // Dereferences the renderer created by startPlay, so calling this before startPlay
            // throws.
            if (vrMode == VRMode.None) {
                glRenderer.setLiveStreamId(streamId);
            } else vrRenderer.setVideoHandle(streamId);
            AudioDevice.getInstance().addAudioStream(streamId);
            ZJLog.e(logTag, "startRealTimeStream: mStreamId:" + streamId);
        }
    }

    /**
     * Switches a live stream to another index: it closes the current stream, resets the renderer,
     * asks it to recompute the video size, then reopens with the stored talk volume callback. Any
     * other stream type is refused with a log.
     */
    @Override
    public void seekTo(int streamIndex) {
        // 切换码流
        ZJLog.i(logTag, "switchStream streamIndex:" + streamIndex);
        if (streamType != 0) { // 非直播
            ZJLog.e(logTag, "switchStream only support realtime streaming");
            return;
        }
        // destroy also removes the status listener and clears streamActive; setTalkVolumeCallback
        // below adds both back.
        destroy();
        this.streamIndex = streamIndex;
        if (vrMode == VRMode.None) {
            glRenderer.requestVideoSize();
        } else vrRenderer.requestSizeUpdate();
        setTalkVolumeCallback(streamIndex, talkVolumeCallback);
    }

    /**
     * Opens a local file by fileId and routes its timestamps to the callback; sound is switched on
     * later by the CREATE handler because streamType is 3.
     */
    @Override
    public void addTimeStampCallback(String fileId, ZJMediaRenderView.TimeStampChangedCallback timeStampCallback) {
        streamType = 3;
        ZJLog.i(logTag, "startLocalFileStream fileName:" + fileId);

        streamId = ZJViewerSdk.getInstance().getStreamInstance().openLocalFileStream(fileId); // 播放本地视频
        SdkTask task = new SdkTask(streamId, SdkTask.TYPE_DEVICE, streamStateCallback);
        NativeInternal.getInstance().putCallback(streamId, task);
        if (vrMode == VRMode.None) {
            glRenderer.setTimeStampChangedCallback(timeStampCallback); // 回放流时间回调
            glRenderer.setLiveStreamId(streamId);
        } else {
            vrRenderer.setTimeStampCallback(timeStampCallback);
            vrRenderer.setVideoHandle(streamId);
        }
        AudioDevice.getInstance().addAudioStream(streamId);
    }

    /**
     * Opens the device's recorded stream starting at the given time, with timestamps sent to the
     * callback. No status listener is added, so it is not reopened automatically.
     */
    @Override
    public void removeTimeStampCallback(String time, ZJMediaRenderView.TimeStampChangedCallback timeStampCallback) {
        streamType = 1;
        streamId = ZJViewerSdk.getInstance().getStreamInstance().openRecordStream(deviceId, time);
        ZJLog.i(logTag, "initRecordStream deviceId:" + deviceId + ",startTime:" + time + ",streamId:" + streamId);

        SdkTask task = new SdkTask(streamId, SdkTask.TYPE_DEVICE, streamStateCallback);
        NativeInternal.getInstance().putCallback(streamId, task);
        if (vrMode == VRMode.None) {
            glRenderer.setTimeStampChangedCallback(timeStampCallback); // 回放流时间回调
            glRenderer.setLiveStreamId(streamId);
        } else {
            vrRenderer.setTimeStampCallback(timeStampCallback);
            vrRenderer.setVideoHandle(streamId);
        }
        AudioDevice.getInstance().addAudioStream(streamId);
    }

    /**
     * Opens cloud-stored video starting at utcTimeDesc; setup otherwise matches the record stream.
     */
    @Override
    public void replaceTimeStampCallback(String utcTimeDesc, ZJMediaRenderView.TimeStampChangedCallback timeStampCallback) {
        streamType = 2;
        ZJLog.i(logTag, "initCloudStream deviceId:" + deviceId + ",startTime:" + utcTimeDesc);
        //云存录像回放 开流
        streamId = ZJViewerSdk.getInstance().getStreamInstance().openCloudStream(deviceId, utcTimeDesc);
        SdkTask task = new SdkTask(streamId, SdkTask.TYPE_DEVICE, streamStateCallback);
        NativeInternal.getInstance().putCallback(streamId, task);
        if (vrMode == VRMode.None) {
            glRenderer.setTimeStampChangedCallback(timeStampCallback); // 回放流时间回调
            glRenderer.setLiveStreamId(streamId);
        } else {
            vrRenderer.setTimeStampCallback(timeStampCallback);
            vrRenderer.setVideoHandle(streamId);
        }
        AudioDevice.getInstance().addAudioStream(streamId);
    }

    /**
     * Mutes by pausing AudioDevice playback; stopRecording undoes it.
     */
    @Override
    public void resume() {
        ZJLog.i(logTag, "startMute");
        AudioDevice.getInstance().pauseAudioPlay(); // 静音
    }

    /**
     * Resumes AudioDevice playback, undoing resume.
     */
    @Override
    public void stopRecording() {
        ZJLog.i(logTag, "stopMute");
        AudioDevice.getInstance().resumeAudioPlay(); // 取消静音
    }

    /**
     * Resumes microphone capture for two-way talk; pause stops it again.
     */
    @Override
    public void stop() {
        ZJLog.i(logTag, "startTalk");
        AudioDevice.getInstance().resumeAudioRecord(); // 开启声音采集  对讲
    }

    @Override
    public void pause() {
        ZJLog.i(logTag, "stopTalk");
        AudioDevice.getInstance().pauseRecording(); // 暂停声音采集  挂断
    }

    /**
     * Pauses a record, cloud or local stream; live streams are refused, and nothing is sent when
     * no valid stream id exists.
     */
    @Override
    public void showLoading() {
        if (streamType == 0) {
            ZJLog.e(logTag, "pauseRecordStream only support record streaming & cloud streaming");
            return;
        }
        ZJLog.i(logTag, "pauseRecordStream mStreamId:" + streamId);
        if (streamId > 0) { // 暂停回放流
            ZJViewerSdk.getInstance().getStreamInstance().pauseStream(streamId);
        }
    }

    /**
     * Binds AudioDevice output to the current streamId for deviceId; it runs automatically for
     * local files once CREATE arrives.
     */
    @Override
    public void hideLoading() {
        ZJLog.i(logTag, "activateVoice");
        AudioDevice.getInstance().setLiveStream(context, deviceId, streamId); // 激活声音
    }

    @Override
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Closes only the current stream. The surface, renderer and render thread stay, so another
     * open call can reuse them. streamId keeps its old value after this.
     */
    @Override
    public void destroy() {
        ZJLog.i(logTag, "stopStream");
        NativeInternal.getInstance().removeCallback(streamId);
        NativeInternal.getInstance().removeDeviceStatusListener(deviceStatusListener);
        // Cleared so a late device status event does not reopen a stream that was just closed.
        streamActive = false;
        ZJViewerSdk.getInstance().getStreamInstance().closeStream(streamId);
        AudioDevice.getInstance().removeAudioStream(streamId);
        AudioDevice.getInstance().releaseAudio();
        if (vrMode == VRMode.None) {
            if (glRenderer != null) glRenderer.reset();
        } else {
            if (vrRenderer != null) vrRenderer.reset();
        }
    }

    /**
     * Full teardown: it unregisters callbacks, stops and joins the render thread, destroys audio
     * and releases the renderer. Any exception, including an interrupt during join, is printed and
     * ends teardown at that point.
     */
    @Override
    public void start2() {
        try {
            NativeInternal.getInstance().removeDeviceStatusListener(deviceStatusListener);
            ZJViewerSdk.getInstance().unregisterRecordMP4Listener(this);
            NativeInternal.getInstance().removeCallback(streamId);
            //停止渲染线程
            if (renderThread != null) {
                // running ends the loop and rendering stops further requestRender calls; join
                // waits for the thread to exit before surfaceView is set to null below.
                renderThread.running = false;
                renderThread.rendering = false;
                renderThread.interrupt();
                renderThread.join();
                renderThread = null;
            }
            // 释放音频资源
            AudioDevice.getInstance().destroyAudio();
            if (vrMode == VRMode.None) {
                glRenderer.reset();
                glRenderer.release();
            } else {
                vrRenderer.reset();
                vrRenderer.release();
            }
            context = null;
            surfaceView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAudioEnabled(boolean audioEnabled) {
        // Stored only; applied as the last argument of glRenderer.setVideoParams at the next
        // CREATE state.
        fastRender = audioEnabled;
    }

    @Override
    public Bitmap captureBitmap() {
        // Captures from whichever renderer exists; returns null when neither has been created.
        if (vrMode == VRMode.None && glRenderer != null) return glRenderer.captureBitmap();
        return vrRenderer != null ? vrRenderer.captureBitmap() : null;
    }

    @Override
    public void setSource(String seek) {
        // 回放流跳转到指定时间
        ZJViewerSdk.getInstance().getStreamInstance().seekStream(streamId, seek);
    }

    /**
     * Stores the value for the fling check and passes it to the renderer as its aspect mode;
     * ignored in VR mode.
     */
    @Override
    public void setRotation(int angle) {
        if (vrMode != VRMode.None) return;
        viewMode = angle;
        glRenderer.setAspectMode(angle);
    }

    @Override
    public void setFlip(boolean flip) {
        if (vrMode != VRMode.None) return;
        // The flag is passed to the flat renderer as its frame-rate limit; ignored in VR mode.
        glRenderer.setFrameRateLimit(flip);
    }

    @Override
    public void setZoom(float zoom, boolean follow) {
        // Only the flat renderer zooms by lens; in VR mode glRenderer is null, so this does
        // nothing.
        if (glRenderer != null)
            glRenderer.adjustLensByZoom(zoom, follow);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        touchEnabled = fullScreen;
    }

    @Override
    public void setVideoRenderType(ZJMediaRenderView.VideoRenderType videoRenderType) {
        // FIT_XY and FIT_XY_WITH_RATIO map one-to-one; any other value, including null, becomes
        // FIT_CENTER.
        if (vrMode != VRMode.None) return;
        GLRenderer.VideoRenderType type;
        if (videoRenderType == ZJMediaRenderView.VideoRenderType.FIT_XY) {
            type = GLRenderer.VideoRenderType.FIT_XY;
        } else if (videoRenderType == ZJMediaRenderView.VideoRenderType.FIT_XY_WITH_RATIO) {
            type = GLRenderer.VideoRenderType.FIT_XY_WITH_RATIO;
        } else type = GLRenderer.VideoRenderType.FIT_CENTER;
        glRenderer.setRenderType(type);
    }

    @Override
    public void moveVrJoystick(VRVirtualJoysticDirection direction) {
        if (vrMode == VRMode.None) return;
        vrRenderer.setJoystickDirection(direction);
    }

    @Override
    public void setVrMode(VRMode vrMode) {
        // Only moves between VR modes: it is ignored when the player was built flat or when the
        // target is None, because the renderer type is fixed in startPlay.
        if (this.vrMode == VRMode.None || vrMode == VRMode.None) return;
        this.vrMode = vrMode;
        if (mainThreadQueue == null) return;
        // Posted through UiTaskDispatcher: queued when called on the main thread, otherwise run
        // right away on the calling thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                vrRenderer.setVrMode(vrMode);
            }
        };
        mainThreadQueue.post(runnable);
    }

    /**
     * Resumes a paused record, cloud or local stream; live streams are refused, and invalid ids
     * are skipped.
     */
    @Override
    public void disableVrMode() {
        if (streamType == 0) {
            ZJLog.e(logTag, "resumeRecordStream only support record streaming & cloud streaming");
            return;
        }
        ZJLog.i(logTag, "resumeRecordStream mStreamId:" + streamId);
        if (streamId > 0) {
            // 继续播放流
            ZJViewerSdk.getInstance().getStreamInstance().resumeStream(streamId);
        }
    }

    /**
     * Stops MP4 recording on the current stream; the file path arrives later through
     * onRecordResult.
     */
    @Override
    public void enableVrMode() {
        ZJLog.i(logTag, "stopRecord streamId:" + streamId);
        // 停止MP4录像
        ZJViewerSdk.getInstance().getStreamInstance().stopRecordMP4(streamId);
    }

    @Override
    public void startRecording(String filePath, IRecordMP4Listener recordListener) {
        // 仅实时流支持录像
        if (streamType != 0) return;
        this.recordListener = recordListener;
        ZJLog.i(logTag, "startRecord streamId:" + streamId + ",filePath:" + filePath);
        ZJViewerSdk.getInstance().getStreamInstance().startRecordMP4(streamId, filePath);
    }

    @Override
    public void setMute(boolean mute) {
        // Passes the flag to the VR renderer as its mirror setting; ignored in flat mode.
        if (vrMode == VRMode.None) return;
        vrRenderer.setMirror(mute);
    }

    /**
     * In flat mode it handles pinch zoom and pan on glRenderer itself, then passes every event to
     * the gesture detector for taps and flings. In VR mode the renderer's touch handler takes the
     * events, and false is returned when it has none.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理多点触控
        // 点触放大缩小
        if (vrMode == VRMode.None) {
            // ACTION_MASK removes the pointer index bits so ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP match for any finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = 0;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchMode = 2;
                    if (event.getPointerCount() > 1) {
                        pinchBaseDistance = pinchDistance(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) { // 多点触控缩放
                        touchMode = 1;
                        if (glRenderer != null && touchEnabled) {
                            float pinch = pinchDistance(event);
                            float zoom = pinch / pinchBaseDistance; // 当前手势点间距离/初始手势点间距离
                            glRenderer.setZoomFactor(zoom); // 放大倍数
                        }
                    } else if (event.getPointerCount() == 1) {
                        if (glRenderer != null && touchEnabled) {
                            // Offset is total distance from the first touch, e.g. down at
                            // (100,100) and now at (130,90) gives (30,-10), and a later move to
                            // (150,90) gives (50,-10).
                            float dx = event.getX() - lastTouchX;
                            float dy = event.getY() - lastTouchY;
                            // 平移偏移量
                            glRenderer.setPanOffset(dx, dy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The zoom or pan view is saved when the last finger lifts, and also when a
                    // second finger lifts below.
                    if (glRenderer != null && touchEnabled) glRenderer.saveViewport();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (event.getPointerCount() > 1 && glRenderer != null && touchEnabled) glRenderer.saveViewport();
                    break;
            }
            return gestureDetector.onTouchEvent(event);
        } else {
            final TouchGestureHandler panAndZoomHandler = vrRenderer.getGlRenderer().getTouchHandler();
            if (panAndZoomHandler == null) {
                return false;
            } else {
                // The tap listener is set again on every event, so a single tap always clicks
                // renderView.
                panAndZoomHandler.setTapListener(new TouchGestureHandler.TapListener() {
                    @Override
                    public void handleSingleTap(MotionEvent motionEvent) {
                        StreamPlayer.this.renderView.performClick();
                    }
                });
                return panAndZoomHandler.handleTouch(event, 0);
            }
        }
    }

    /**
     * Returns the straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50.
     * If the event no longer has pointer index 1, the exception is printed and 1.0 is returned.
     */
    private float pinchDistance(MotionEvent event) {
        // 计算两个手指间距离
        try {
            final float dx = event.getX(0) - event.getX(1);
            final float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return 1.0f;
    }

    /**
     * Sends the stream's video size to the renderer: flat mode also gets H265 or not, frame rate
     * and fastRender, while VR mode gets the circle angle (0 when absent) and the full
     * description. A missing video parameter block is logged and nothing is applied.
     */
    private void applyStreamDesc(StreamDescBean streamDesc) {
        VideoParamBean videoParam = streamDesc.getVideoParam();
        if (videoParam == null) {
            ZJLog.e(logTag, "setStreamDesc videoParam null");
            return;
        }
        if (vrMode == VRMode.None) {
            glRenderer.setVideoParams(videoParam.getVideoWidth(), videoParam.getVideoHeight(), videoParam.getEncodeType() == VideoEncTypeEnum.H265, videoParam.getFrameRate(), fastRender);
        } else {
            VideoCircleBean videoCircle = streamDesc.getVideoCircle();
            double angle = videoCircle == null ? 0.0f : videoCircle.getAngle();
            vrRenderer.setVideoParams(videoParam.getVideoWidth(), videoParam.getVideoHeight(), (float) angle, streamDesc);
        }
    }

    /**
     * True from setTalkVolumeCallback until destroy; the status listener reopens the live stream
     * only while it is set.
     */
    private boolean streamActive;

    /**
     * Each call updates deviceId and the callbacks, but only the first call creates the surface
     * and renderer. Later calls therefore keep the original vrMode and the device id the renderer
     * was built with.
     */
    @Override
    public void startPlay(String deviceId, VRMode vrMode, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback callback, ZJMediaRenderView.PlayCallback playCallback) {
        this.deviceId = deviceId;
        this.streamChannelCreatedCallback = streamChannelCreatedCallback;
        this.playCallback = playCallback;
        if (this.surfaceView == null) {
            this.vrMode = vrMode;
            this.surfaceView = new GLSurfaceView(context);
            this.surfaceView.setEGLContextClientVersion(2);
            // RGBA8888，16位深度
            this.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // GLRenderer takes the first-frame callback directly, while VideoFrameRenderer also
            // gets the UiTaskDispatcher as its frame callback.
            if (this.vrMode == VRMode.None) {
                this.glRenderer = new GLRenderer(context, this.surfaceView, this.deviceId);
                this.surfaceView.setRenderer(this.glRenderer);
                glRenderer.setFirstVideoFrameShowCallback(callback);
            } else {
                vrRenderer = new VideoFrameRenderer(context, this.deviceId, this.vrMode);
                this.surfaceView.setRenderer(this.vrRenderer);
                mainThreadQueue = new UiTaskDispatcher();
                vrRenderer.setFrameCallback(mainThreadQueue);
                vrRenderer.setFirstFrameCallback(callback);
            }
            // With RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender is called, which
            // the render thread does while rendering is true.
            this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // Clearing the container first leaves the new surface as its only child.
            this.renderView.removeAllViews();
            this.renderView.addView(this.surfaceView);
        }
    }

    // 流状态回调
    IMediaStreamStateCallback streamStateCallback = new IMediaStreamStateCallback() {
        @Override
        public void onError(int code) {
            if (playCallback != null) { // 状态回调
                playCallback.onPlayState(VODTypeEnum.CLOSE, code);
            }
        }

        @Override
        public void onSuccess(VODTypeEnum type) {
            ZJLog.i(logTag, "onMediaStreamState mStreamId:" + streamId + ",vodType:" + type);
            if (type == VODTypeEnum.CREATE) {
                //流通道创建完成的回调
                if (streamChannelCreatedCallback != null) {
                    streamChannelCreatedCallback.onStreamChannelCreated();
                }
                // Uses the current streamId field, so the description belongs to whichever stream
                // was opened last.
                StreamDescBean streamDesc = ZJViewerSdk.getInstance().getStreamInstance().getStreamDesc(streamId);
                if (streamDesc != null) {
                    applyStreamDesc(streamDesc);
                    AudioDevice.getInstance().setEncType(streamDesc.getAudioParam()); //设备端音频编码格式
                    if (renderThread == null) renderThread = new RenderThread(StreamPlayer.this);
                    // Turning rendering on makes the render loop start calling requestRender.
                    renderThread.rendering = true;
                    // 本地文件流直接激活声音
                    if (streamType == 3) {
                        hideLoading();
                    }
                } else ZJLog.e(logTag, "onMediaStreamState get mediaDescribe failed, continue");
            } else {
                if (playCallback != null) {
                    playCallback.onPlayState(type, ErrorEnum.ERR_CLOSE.intValue());
                }
            }
        }
    };

    // 设备状态变为可用时重新开启直播流
    IDeviceStatusListener deviceStatusListener = new IDeviceStatusListener() {
        @Override
        public void onDeviceStatusChange(String s, String deviceId, DeviceStatusEnum deviceStatus) {
            if (TextUtils.isEmpty(deviceId)) return;
            if (!deviceId.equals(StreamPlayer.this.deviceId)) return;
            if (streamType != 0) return;
            if (!streamActive) return;
            ZJLog.i(logTag, "onDeviceStateChange deviceId:" + StreamPlayer.this.deviceId + ",deviceStatus:" + deviceStatus);
            if (deviceStatus == DeviceStatusEnum.CANUSE) { //设备支持播放
                // destroy removes this listener, and setTalkVolumeCallback adds it back along with
                // the new stream.
                if (streamId > 0) destroy();
                setTalkVolumeCallback(streamIndex, talkVolumeCallback);
            }
        }
    };

    /**
     * Background thread that keeps requesting frames from the owner's surface view. Its two
     * volatile flags are written from other threads: rendering by the CREATE handler, running by
     * start2.
     */
    static class RenderThread extends Thread {
        private StreamPlayer owner;
        private volatile boolean running = true;
        private volatile boolean rendering = false;

        public RenderThread(StreamPlayer streamPlayer) {
            // get() is called immediately, so owner ends up as an ordinary strong reference to the
            // player for the thread's lifetime.
            this.owner = (StreamPlayer) new WeakReference<>(streamPlayer).get();
        }

        @Override
        public void run() {
            // Busy loop with no sleep. While rendering is true it calls requestRender as fast as
            // it can, and while false it spins empty. running and rendering are volatile, so
            // the stop in start2 takes effect when the loop next checks running.
            while (running) {
                if (this.rendering) {
                    try {
                        // An exception here, such as after surfaceView has been set to null, is
                        // printed and the loop keeps going until running is false.
                        this.owner.surfaceView.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 播放画面触屏事件 单击透传点击，滑动控制云台
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            renderView.performClick();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // PTZ moves only for a one-finger fling, with viewMode 2, and while the renderer's
            // display width equals its fit width.
            if (touchMode == 0 && viewMode == 2 && glRenderer != null && glRenderer.displayWidth == glRenderer.fitWidth) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (device == null)
                    device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
                // The larger axis wins and ties go vertical, e.g. dx=-80, dy=30 sends LEFT, and
                // dx=50, dy=-50 sends UP.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        device.startCtrlPtz(PTZCtrlTypeEnum.RIGHT, 20, 7, null);
                    } else {
                        device.startCtrlPtz(PTZCtrlTypeEnum.LEFT, 20, 7, null);
                    }
                } else {
                    if (dy > 0) {
                        device.startCtrlPtz(PTZCtrlTypeEnum.DOWN, 20, 7, null);
                    } else {
                        device.startCtrlPtz(PTZCtrlTypeEnum.UP, 20, 7, null);
                    }
                }
            }
            return true;
        }
    };
}

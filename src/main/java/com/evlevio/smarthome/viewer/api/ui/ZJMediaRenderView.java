/*
 * Wraps a VideoPlayerControl, built as a StreamPlayer with this layout as its host, inside a
 * FrameLayout. Each public method forwards its arguments to exactly one player call, so the
 * behaviour lives in the player. Layout, visibility, background and touch changes on this view are
 * passed to the player as well. The nested interfaces type the callbacks that initStream and the
 * stream methods hand to the player, and the enum types the render mode.
 */
package com.evlevio.smarthome.viewer.api.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevio.smarthome.viewer.business.impl.VideoPlayerControl;
import com.evlevio.smarthome.viewer.business.impl.StreamPlayer;
import com.evlevio.smarthome.viewer.callback.IRecordMP4Listener;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.evlevio.smarthome.viewer.constant.VRVirtualJoysticDirection;

public class ZJMediaRenderView extends FrameLayout {

    /**
     * Created once in init, which every constructor calls; every method dereferences it, so it is
     * non-null from construction on.
     */
    private VideoPlayerControl mediaRenderView;

    public ZJMediaRenderView(Context context) {
        super(context);
        init(context);
    }

    public ZJMediaRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZJMediaRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void activateVoice() {
        mediaRenderView.hideLoading();
    }

    public Bitmap captureVideoImage() {
        return mediaRenderView.captureBitmap();
    }

    public void destroy() {
        mediaRenderView.start2();
    }

    public void enableAutoCruise(boolean enable) {
        mediaRenderView.setMute(enable);
    }

    public void enableGestureZoom(boolean enable) {
        mediaRenderView.setFullScreen(enable);
    }

    /**
     * Package-private; builds the StreamPlayer with this view as its second argument, and each
     * constructor calls it right after super.
     */
    void init(Context context) {
        this.mediaRenderView = new StreamPlayer(context, this);
    }

    /**
     * Hands the session key, VR mode and the three callbacks to the player's startPlay in the same
     * order.
     */
    public void initStream(String sessionKey, VRMode mode,
                           StreamChannelCreatedCallback streamChannelCreatedCallback,
                           FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                           PlayCallback playCallback) {
        mediaRenderView.startPlay(
                sessionKey, mode,
                streamChannelCreatedCallback, firstVideoFrameShowCallback, playCallback
        );
    }

    /**
     * Touch handling is left entirely to the player; its return value decides whether this view
     * consumes the event, and super.onTouchEvent is never called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mediaRenderView.onTouchEvent(event);
    }

    public void orientationChanged(int degree){
        mediaRenderView.setRotation(degree);
    }

    public void pauseRecordStream() {
        mediaRenderView.showLoading();
    }

    public void resumeRecordStream() {
        mediaRenderView.disableVrMode();
    }

    public void seekStream(String timeString) {
        mediaRenderView.setSource(timeString);
    }

    /**
     * Applies the background to this layout first, then passes the same resource id to the
     * player's setQuality.
     */
    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        mediaRenderView.setQuality(resId);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mediaRenderView.setGestureDetector(gestureDetector);
    }

    /**
     * Unlike setLayoutParams, changes only the player's layout params and leaves this view's own
     * untouched.
     */
    public void setLayoutParam(ViewGroup.LayoutParams params) {
        mediaRenderView.setLayoutParams(params);
    }

    /**
     * Updates the player's params before this view's own; super.setLayoutParams then requests a
     * new layout for this view.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mediaRenderView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    public void setSmoothMode(boolean enable) {
        mediaRenderView.setFlip(enable);
    }

    public void setVideoRenderType(VideoRenderType type) {
        mediaRenderView.setVideoRenderType(type);
    }

    /**
     * The player receives the raw visibility int first, through setSpeed, and only then does this
     * view apply it.
     */
    @Override
    public void setVisibility(int visibility) {
        mediaRenderView.setSpeed(visibility);
        super.setVisibility(visibility);
    }

    /**
     * Both the scale and the quicklyReset flag go straight to the player's setZoom; no range is
     * checked here.
     */
    public void setZoomScale(float scale, boolean quicklyReset) {
        mediaRenderView.setZoom(scale, quicklyReset);
    }

    public void simulatorVirtualJoysticControl(VRVirtualJoysticDirection direction) {
        mediaRenderView.moveVrJoystick(direction);
    }

    public void startCloudStream(String sessionKey, TimeStampChangedCallback callback) {
        mediaRenderView.replaceTimeStampCallback(sessionKey, callback);
    }

    public void startLocalFileStream(String path, TimeStampChangedCallback callback) {
        mediaRenderView.addTimeStampCallback(path,callback);
    }

    public void startLocalRecord(String path, IRecordMP4Listener callback) {
        mediaRenderView.startRecording(path, callback);
    }

    public void startMute() {
        mediaRenderView.resume();
    }

    public void startRealTimeStream(int connectId, TalkVolumeCallback callback) {
        mediaRenderView.setTalkVolumeCallback(connectId, callback);
    }

    public void startRecordStream(String sessionKey, TimeStampChangedCallback callback) {
        mediaRenderView.removeTimeStampCallback(sessionKey, callback);
    }

    public void startTalk() {
        mediaRenderView.stop();
    }

    public void stopLocalRecord() {
        mediaRenderView.enableVrMode();
    }

    public void stopMute() {
        mediaRenderView.stopRecording();
    }

    public void stopStream() {
        mediaRenderView.destroy();
    }

    public void stopTalk() {
        mediaRenderView.pause();
    }

    /**
     * The int goes unchanged to the player's seekTo; no conversion happens here.
     */
    public void switchStream(int date) {
        mediaRenderView.seekTo(date);
    }

    public void switchVRMode(VRMode mode) {
        mediaRenderView.setVrMode(mode);
    }

    public void userHardDecoder(boolean enable) {
        mediaRenderView.setAudioEnabled(enable);
    }

    /**
     * This view only passes these callbacks through to the player and never invokes them itself.
     */
    public interface FirstVideoFrameShowCallback {
        void onFirstVideoFrameShow();
    }

    public interface PlayCallback {
        void onPlayState(VODTypeEnum vodTypeEnum, int progress);
    }

    public interface StreamChannelCreatedCallback {
        void onStreamChannelCreated();
    }

    public interface TalkVolumeCallback {
        void onProgressChange(int volume);
    }

    public interface TimeStampChangedCallback {
        void onTimeStampChanged(int timeStamp);
    }

    /**
     * Passed unchanged to the player's setVideoRenderType.
     */
    public enum VideoRenderType {
        FIT_CENTER, FIT_XY, FIT_XY_WITH_RATIO

    }

}

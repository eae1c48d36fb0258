package com.evlevio.smarthome.viewer.business.impl;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.callback.IRecordMP4Listener;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.evlevio.smarthome.viewer.constant.VRVirtualJoysticDirection;

/**
 * Playback control for one render view. It covers starting and stopping a stream, pause and
 * resume, seeking, VR and zoom, audio, quality, speed and MP4 recording.
 */
public interface VideoPlayerControl {
    /**
     * 开启视频播放
     *
     * @param url    播放地址
     * @param vrMode VR模式
     */
    void startPlay(String url,
                   VRMode vrMode,
                   ZJMediaRenderView.StreamChannelCreatedCallback streamCreateChannelCallback,
                   ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                   ZJMediaRenderView.PlayCallback playCallback);
    /**
     * Takes no arguments, unlike startPlay, which receives the URL, VR mode and the three
     * callbacks.
     */
    void start2();
    /**
     * 设置拖动进度播放
     *
     * @param progress 进度
     */
    void seekTo(int progress);

    /**
     * 设置旋转角度
     *
     * @param surfaceRotation
     */
    void setRotation(int surfaceRotation);

    /**
     * 获取当前可见区域的位图
     */
    Bitmap captureBitmap();

    /**
     * 设置是否静音
     *
     * @param mute true表示静音，false表示取消静音
     */
    void setMute(boolean mute);

    /**
     * 设置回调
     *
     * @param type
     * @param callback
     */
    void setTalkVolumeCallback(int type, ZJMediaRenderView.TalkVolumeCallback callback);

    /**
     * 添加时间戳回调
     *
     * @param key
     * @param timeStampChangedCallback
     */
    void addTimeStampCallback(String key, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * 移除时间戳回调
     *
     * @param key
     * @param timeStampChangedCallback
     */
    void removeTimeStampCallback(String key, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * 替换时间戳回调
     *
     * @param key
     * @param timeStampChangedCallback
     */
    void replaceTimeStampCallback(String key, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * 是否垂直翻转渲染
     *
     * @param openFlip is true when open flip
     */
    void setFlip(boolean openFlip);

    /**
     * 关闭VR模式
     */
    void disableVrMode();

    /**
     * 开启VR模式
     *
     * @param vrMode 不同的VR模式
     */
    void setVrMode(VRMode vrMode);

    /**
     * 设置VR模式方向
     *
     * @param direction 方向
     */
    void moveVrJoystick(VRVirtualJoysticDirection direction);

    /**
     * 设置播放源
     *
     * @param source 直播源
     */
    void setSource(String source);

    /**
     * 停止播放
     */
    void destroy();

    /**
     * 设置GestureDetector
     *
     * @param gestureDetector 手势监听器 GestureDetector
     */
    void setGestureDetector(GestureDetector gestureDetector);

    /**
     * 显示加载动画
     */
    void showLoading();

    /**
     * 隐藏加载动画
     */
    void hideLoading();

    /**
     * 处理触摸事件
     *
     * @param event 要处理的Touch事件
     * @return 返回处理事件
     */
    boolean onTouchEvent(MotionEvent event);

    /**
     * 开启VR模式
     */
    void enableVrMode();

    /**
     * 停止播放视频，结束播放后画面是黑色的
     */
    void stop();

    /**
     * 让画面暂停，画面Static一帧画面
     */
    void pause();

    /**
     * 继续播放，从最后暂停画面继续播放
     */
    void resume();

    /**
     * 设置界面布局
     *
     * @param layoutParams 布局
     */
    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    /**
     * 设置全屏播放
     *
     * @param landscape 设置全屏播放
     */
    void setFullScreen(boolean landscape);

    /**
     * 设置渲染模式
     *
     * @param videoRenderType RenderType
     */
    void setVideoRenderType(ZJMediaRenderView.VideoRenderType videoRenderType);

    /**
     * 设置音频开关
     *
     * @param enable 音频开关
     */
    void setAudioEnabled(boolean enable);

    /**
     * 设置视频缩放比例
     *
     * @param scale
     */
    void setZoom(float scale, boolean keepCenter);

    /**
     * 设置播放画质
     *
     * @param quality
     */
    void setQuality(int quality);

    /**
     * 开始录像
     *
     * @param filePath
     */
    void startRecording(String filePath, IRecordMP4Listener recordMP4Listener);

    /**
     * 结束录像
     */
    void stopRecording();

    /**
     * 设置播放倍速
     *
     * @param speed
     */
    void setSpeed(int speed);
}

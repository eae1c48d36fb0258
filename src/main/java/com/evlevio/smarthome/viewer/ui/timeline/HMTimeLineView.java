package com.evlevio.smarthome.viewer.ui.timeline;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

/**
 * HM设备时间轴
 */
public final class HMTimeLineView extends TimeLinePlayerView {
    /**
     * 录像回放
     */
    public static final int TIME_LINE_MODE_RECORD = 1002;

    /**
     * 云录像回放
     */
    public static final int TIME_LINE_MODE_CLOUD = 1003;

    public HMTimeLineView(Context context) {
        super(context);
    }

    public HMTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 默认在录像回放模式时间轴
     *
     * @param deviceId 设备id
     */
    public void startTimeLine(String deviceId) {
        // An empty date and source type 0 are passed through to the parent as the defaults.
        super.startTimeLine(deviceId, "", TIME_LINE_MODE_RECORD, 0);
    }

    /**
     * 默认在录像回放模式
     *
     * @param deviceId 设备id
     * @param date     指定回放日期
     */
    public void startTimeLine(String deviceId, String date) {
        super.startTimeLine(deviceId, date, TIME_LINE_MODE_RECORD, 0);
    }

    /**
     * 默认在录像回放模式
     *
     * @param deviceId 设备id
     * @param mode     模式 {@link #TIME_LINE_MODE_RECORD} {@link #TIME_LINE_MODE_CLOUD}
     */
    public void startTimeLine(String deviceId, int mode) {
        super.startTimeLine(deviceId, "", mode, 0);
    }

    /**
     * @param deviceId 设备id
     * @param date     指定回放时间
     * @param mode     模式 {@link #TIME_LINE_MODE_RECORD} {@link #TIME_LINE_MODE_CLOUD}
     */
    public void startTimeLine(String deviceId, String date, int mode) {
        super.startTimeLine(deviceId, date, mode, 0);
    }

    /**
     * @param deviceId   设备id
     * @param date       指定回放时间
     * @param mode       模式 {@link #TIME_LINE_MODE_RECORD} {@link #TIME_LINE_MODE_CLOUD}
     * @param sourceType 回放来源
     */
    @Override
    public void startTimeLine(String deviceId, String date, int mode, int sourceType) {
        super.startTimeLine(deviceId, date, mode, sourceType);
    }

    /**
     * 设置下载回调
     *
     * @param downloadVideoCallback 下载回调
     */
    @Override
    public void setDownloadVideoCallback(DownloadVideoCallback downloadVideoCallback) {
        super.setDownloadVideoCallback(downloadVideoCallback);
    }

    /**
     * 继续stream
     */
    @Override
    public void continueStream() {
        super.continueStream();
    }

    /**
     * stop stream,停止拉流
     */
    @Override
    public void stopStream() {
        super.stopStream();
    }

    /**
     * 设置是否过滤事件
     *
     * @param human  是否过滤人形
     * @param face   是否过滤人脸
     * @param motion 是否过滤移动侦测
     */
    @Override
    public void enableFilterEvent(boolean human, boolean face, boolean motion) {
        super.enableFilterEvent(human, face, motion);
    }

    /**
     * 是否显示人脸图片
     *
     * @param show 是否需要显示人脸图片
     */
    @Override
    public void showFaceImage(boolean show) {
        super.showFaceImage(show);
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
    }

    @Keep
    public interface DownloadVideoCallback {

        /**
         * 按照录像指针时间进行下载
         *
         * @param time 当前时间轴上指针时间
         */
        void onDownloadByTime(String time);

        /**
         * 下载指定时间段的录像
         *
         * @param start 开始时间
         * @param end   结束时间
         */
        void onDownloadByRange(String start, String end);

        /**
         * 购买云存储
         */
        void onPurchaseCloud(String deviceId);
    }
}

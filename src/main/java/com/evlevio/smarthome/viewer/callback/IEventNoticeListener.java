package com.evlevio.smarthome.viewer.callback;

/**
 * 新事件通知监听
 */
public interface IEventNoticeListener {

    /**
     * 新事件通知回调
     *
     * @param deviceId   设备ID
     * @param eventType  事件类型
     * @param createTime 事件时间
     */
    void onNewEventNotify(String deviceId, int eventType, String createTime);
}

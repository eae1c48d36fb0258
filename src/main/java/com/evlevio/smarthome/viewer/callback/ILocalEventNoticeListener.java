package com.evlevio.smarthome.viewer.callback;

/**
 * 本地（设备端）新事件通知监听
 */
public interface ILocalEventNoticeListener {

    /**
     * 本地新事件通知回调
     *
     * @param deviceId   设备ID
     * @param eventType  事件类型
     * @param createTime 事件时间
     */
    void onLocalNewEventNotify(String deviceId, int eventType, String createTime);
}

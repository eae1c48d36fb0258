package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;

/**
 * 设备状态变化监听
 */
public interface IDeviceStatusListener {

    /**
     * 设备状态变化回调
     *
     * @param groupId      组ID
     * @param deviceId     设备ID
     * @param deviceStatus 设备状态
     */
    void onDeviceStatusChange(String groupId, String deviceId, DeviceStatusEnum deviceStatus);
}

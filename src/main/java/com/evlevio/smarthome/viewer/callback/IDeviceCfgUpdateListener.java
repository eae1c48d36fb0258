package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.DeviceCfgItemEnum;

/**
 * 设备配置更新监听
 */
public interface IDeviceCfgUpdateListener {

    /**
     * 设备配置更新回调
     *
     * @param deviceId 设备ID
     * @param item     更新的配置项
     */
    void onDeviceConfigUpdate(String deviceId, DeviceCfgItemEnum item);
}

package com.evlevio.smarthome.viewer.api.activator.callback;

import com.evlevio.smarthome.viewer.callback.IBaseCallback;

/**
 * 配网结果监听
 */
public interface IActivatorListener extends IBaseCallback {

    /**
     * 设备添加成功
     *
     * @param deviceId 设备ID
     */
    void onActiveSuccess(String deviceId);

    /**
     * 设备已被自己添加
     *
     * @param deviceId 设备ID
     * @param ownerId  拥有者ID
     */
    void onAddedBySelf(String deviceId, String ownerId);

    /**
     * 设备已被别人添加
     *
     * @param deviceId 设备ID
     * @param ownerId  拥有者ID
     */
    void onAddedByOther(String deviceId, String ownerId);

    /**
     * 设备正在连接WiFi
     */
    void onConnectWiFi(String deviceId, String ssid);
}

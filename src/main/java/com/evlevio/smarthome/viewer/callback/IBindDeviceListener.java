package com.evlevio.smarthome.viewer.callback;

/**
 * 设备绑定结果监听
 */
public interface IBindDeviceListener {

    /**
     * 绑定结果回调
     *
     * @param bindCode  绑定码
     * @param ownerId   拥有者ID
     * @param deviceId  设备ID
     * @param errorCode 错误码
     */
    void onBindDeviceResult(String bindCode, String ownerId, String deviceId, int errorCode);
}

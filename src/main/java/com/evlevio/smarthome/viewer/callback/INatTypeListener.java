package com.evlevio.smarthome.viewer.callback;

/**
 * NAT类型监听
 */
public interface INatTypeListener {

    /**
     * 设备端NAT类型回调
     *
     * @param deviceId 设备ID
     * @param natType  NAT类型
     */
    void onDeviceNatTypeListener(String deviceId, int natType);

    /**
     * 本地NAT类型回调
     *
     * @param natType NAT类型
     */
    void onLocalNatTypeListener(int natType);
}

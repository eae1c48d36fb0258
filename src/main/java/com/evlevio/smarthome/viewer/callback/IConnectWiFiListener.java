package com.evlevio.smarthome.viewer.callback;

/**
 * 设备连接WiFi监听
 */
public interface IConnectWiFiListener {

    /**
     * 设备连接WiFi回调
     *
     * @param ssid     WiFi名称
     * @param password WiFi密码
     */
    void onConnectWiFi(String ssid, String password);
}

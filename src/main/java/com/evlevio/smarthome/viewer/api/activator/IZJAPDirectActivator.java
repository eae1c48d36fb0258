/*
 * Provisioning through a direct hotspot link. startConfig takes the SSID and password chosen from
 * the list given to onGetWiFiList.
 */
package com.evlevio.smarthome.viewer.api.activator;

/**
 * AP直连配网：先直连设备热点（startDirect），再获取设备的WiFi列表并用选定的WiFi配网。
 */
public interface IZJAPDirectActivator {

    void startDirect();

    /**
     * 获取设备搜索到的WiFi列表，须在 onDirectSuccess 之后调用
     */
    void getWiFiList();

    void startConfig(String ssid, String password);

    void stop();
}

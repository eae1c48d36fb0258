package com.evlevio.smarthome.viewer.api.activator.callback;

import com.evlevio.smarthome.viewer.bean.config.WiFiBean;

import java.util.List;

/**
 * AP直连配网监听
 */
public interface IAPDirectActivatorListener extends IActivatorListener {

    /**
     * 直连设备成功
     *
     * @param deviceId 设备ID
     */
    void onDirectSuccess(String deviceId);

    /**
     * 获取设备WiFi列表成功
     *
     * @param list WiFi列表
     */
    void onGetWiFiList(List<WiFiBean> list);
}

package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.WiFiBean;

import java.util.List;

/**
 * 获取设备端WiFi列表回调
 */
public interface IGetWiFiListCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list WiFi列表
     */
    void onSuccess(List<WiFiBean> list);
}

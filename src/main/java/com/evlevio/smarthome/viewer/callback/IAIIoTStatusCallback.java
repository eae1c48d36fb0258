package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.IoTStatusBean;

import java.util.List;

/**
 * 获取IoT设备状态回调
 */
public interface IAIIoTStatusCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param statusBeans IoT状态集合
     */
    void onGetIoTStatus(List<IoTStatusBean> statusBeans);
}

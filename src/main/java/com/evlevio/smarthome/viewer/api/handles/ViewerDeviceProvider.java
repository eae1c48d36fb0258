package com.evlevio.smarthome.viewer.api.handles;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.IZJViewerIoT;
import com.evlevio.smarthome.viewer.api.IZJViewerOta;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;

/**
 * 设备相关方法提供者
 */
public interface ViewerDeviceProvider {
    /**
     * 获取设备接口
     *
     * @param devID 设备ID
     * @return 设备接口
     */
    IZJViewerDevice getDevice(String devID);

    /**
     * 获取OTA升级接口
     *
     * @param devID 设备ID
     * @return 升级接口
     */
    IZJViewerOta getOta(String devID);

    /**
     * 获取策略接口
     *
     * @param devID 设备ID
     * @return 策略接口
     */
    IZJViewerPolicy getPolicy(String devID);

    /**
     * 获取IoT接口
     *
     * @param devID 设备ID
     * @return IoT接口
     */
    IZJViewerIoT getIoT(String devID);
}

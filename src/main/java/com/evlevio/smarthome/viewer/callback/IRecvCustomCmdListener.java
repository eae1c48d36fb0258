package com.evlevio.smarthome.viewer.callback;

/**
 * 设备自定义数据监听
 */
public interface IRecvCustomCmdListener {

    /**
     * 收到自定义数据回调
     *
     * @param deviceId 设备ID
     * @param data     数据
     */
    void onRecvCustomData(String deviceId, byte[] data);
}

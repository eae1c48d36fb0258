/*
 * Callback reporting whether a device's P2P channel is connected.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IDeviceP2PStatusListener {
    /**
     * 设备端p2p链接值更新时的回调
     *
     * @param isConnect 是否建立p2p通道
     */
    void onP2PStatus(String did, boolean isConnect);
}

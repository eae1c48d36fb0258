package com.evlevio.smarthome.viewer.old.callback;

/**
 * 二维码配网时局域网搜索到设备的监听
 */
public interface IQRDeviceListener {

    /**
     * 搜索到设备回调
     *
     * @param qrCode   二维码魔数
     * @param deviceId 设备ID
     * @param ownerId  拥有者ID
     * @param errCode  0--成功（开始执行加入过程）,1--被自己添加, 2--被别人添加
     */
    void onSearchQRDevice(int qrCode, String deviceId, String ownerId, int errCode);
}

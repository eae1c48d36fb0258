package com.evlevio.smarthome.viewer.callback;

/**
 * 设备转移二维码回调
 */
public interface IOwnerChangeQRCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param qrUrl 二维码内容
     */
    void onSuccess(String qrUrl);
}

package com.evlevio.smarthome.viewer.api.activator.callback;

/**
 * 二维码配网监听
 */
public interface IQRActivatorListener extends IActivatorListener {

    /**
     * 二维码生成成功
     *
     * @param qrContent 二维码内容
     */
    void onQRCodeSuccess(String qrContent);
}

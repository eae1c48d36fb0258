/*
 * QR provisioning control: createQRCode first, then startConfig to wait for the device, and
 * stopConfig to end.
 */
package com.evlevio.smarthome.viewer.api.activator;

/**
 * 二维码配网：生成二维码给设备扫描，并等待设备加入。
 */
public interface IZJQRActivator {

    /**
     * 生成二维码，结果通过 IQRActivatorListener.onQRCodeSuccess 返回
     */
    void createQRCode();

    void startConfig();

    void stopConfig();
}

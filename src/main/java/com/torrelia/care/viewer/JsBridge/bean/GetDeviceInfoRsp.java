package com.torrelia.care.viewer.JsBridge.bean;

/**
 * A device's details sent as JSON to the web page's getDeviceInfo call (JsResultSender.sendDeviceInfo).
 */
public class GetDeviceInfoRsp {
    /**
     * Final and without getters: the constructor sets them once, and they are read only when the
     * object becomes JSON.
     */
    private final String deviceId;
    private final String eCode;
    private final String deviceIPC;
    private final String deviceState;

    public GetDeviceInfoRsp(String deviceId, String eCode, String deviceIPC, String deviceState) {
        this.deviceId = deviceId;
        this.eCode = eCode;
        this.deviceIPC = deviceIPC;
        this.deviceState = deviceState;
    }
}

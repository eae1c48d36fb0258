package com.evlevio.smarthome.viewer.constant;

/**
 * 短信验证码平台. A code is requested with AUTO; the UI then verifies with the platform that sent
 * it (ZJSDK or MOBSDK).
 */
public enum VerifyCodePlatEnum {

    /**
     * 由服务端选择
     */
    AUTO(0),
    ZJSDK(1),
    MOBSDK(2);

    /**
     * There is no valueOfInt here: this value is only sent, never parsed back.
     */
    private int value;

    VerifyCodePlatEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

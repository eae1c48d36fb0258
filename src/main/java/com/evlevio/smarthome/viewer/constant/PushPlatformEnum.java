package com.evlevio.smarthome.viewer.constant;

/**
 * 推送平台. The codes are those of the app's PushManager.PushPlatformEnum; setPushToken sends
 * the code as a string (getTypeName), e.g. "7" for FCM.
 */
public enum PushPlatformEnum {

    /**
     * 个推
     */
    GETUI(1),
    /**
     * Codes 2 and 3 are unused. The values are not contiguous, so don't index arrays by them.
     */
    XIAOMI(4),
    HUAWEI(5),
    OPPO(6),
    FCM(7),
    VIVO(8);

    private int value;

    PushPlatformEnum(int value) {
        this.value = value;
    }

    public String getTypeName() {
        return String.valueOf(value);
    }

    public int intValue() {
        return value;
    }
}

package com.evlevio.smarthome.viewer.constant;

/**
 * 系统通知类型 passed by onSystemNotice, matching the app's three notice kinds (system
 * announcement, app version, device version).
 */
public enum NoticeTypeEnum {

    /**
     * UNKNOWN sits at -1, so the three notice kinds keep codes 0 to 2. Any other code decodes to
     * UNKNOWN.
     */
    UNKNOWN(-1),
    SYSTEM_ANNOUNCE(0),
    APP_VERSION(1),
    DEVICE_VERSION(2);

    private int value;

    NoticeTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static NoticeTypeEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return SYSTEM_ANNOUNCE;
            case 1:
                return APP_VERSION;
            case 2:
                return DEVICE_VERSION;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

package com.evlevio.smarthome.viewer.constant;

/**
 * 操作系统类型: the app reports ANDROID for itself; devices report LINUX or RTOS.
 */
public enum OSTypeEnum {

    UNKNOWN(-1),
    ANDROID(0),
    LINUX(1),
    RTOS(2);

    private int value;

    OSTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static OSTypeEnum valueOfInt(int value) {
        // There is no case for -1. UNKNOWN comes back through default for it and for every code
        // above 2.
        switch (value) {
            case 0:
                return ANDROID;
            case 1:
                return LINUX;
            case 2:
                return RTOS;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

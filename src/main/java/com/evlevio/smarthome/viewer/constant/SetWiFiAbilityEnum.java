/*
 * Converts a device's WiFi configuration ability between int codes and constants; valueOfInt and
 * intValue agree for -1, 0 and 1.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * WiFi配置能力
 */
public enum SetWiFiAbilityEnum {

    /**
     * Any code that is neither 0 nor 1 decodes here, for example 2 or -5.
     */
    UNKNOWN(-1),
    NOT_SUPPORT(0),
    SUPPORT(1);

    private int value;

    SetWiFiAbilityEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static SetWiFiAbilityEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return NOT_SUPPORT;
            case 1:
                return SUPPORT;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

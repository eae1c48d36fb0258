/*
 * Converts a device's OTA upgrade ability between int codes and constants; valueOfInt and intValue
 * agree for -1, 0 and 1.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * OTA能力
 */
public enum OtaAbilityEnum {

    /**
     * Any code that is neither 0 nor 1 decodes here, for example 2 or -5.
     */
    UNKNOWN(-1),
    NOT_SUPPORT(0),
    SUPPORT(1);

    private int value;

    OtaAbilityEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static OtaAbilityEnum valueOfInt(int value) {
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

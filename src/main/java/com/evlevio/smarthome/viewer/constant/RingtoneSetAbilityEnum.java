package com.evlevio.smarthome.viewer.constant;

/**
 * 铃声设置能力. Values at or below NOT_SUPPORT mean the alarm sound cannot be customised.
 */
public enum RingtoneSetAbilityEnum {

    /**
     * UNKNOWN (-1) lies below NOT_SUPPORT (0), so an at-or-below check also rejects codes that
     * cannot be decoded.
     */
    UNKNOWN(-1),
    NOT_SUPPORT(0),
    SUPPORT(1);

    private int value;

    RingtoneSetAbilityEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static RingtoneSetAbilityEnum valueOfInt(int value) {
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

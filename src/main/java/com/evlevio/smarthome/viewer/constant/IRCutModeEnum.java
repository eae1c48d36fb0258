/*
 * Converts the IR-CUT filter switching mode between int codes and constants, with UNKNOWN for
 * unrecognised input.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * IR-CUT滤光片切换方式
 */
public enum IRCutModeEnum {

    /**
     * Returned by valueOfInt for any code besides 0 and 1; NORMAL and REVERSE are the only real
     * modes.
     */
    UNKNOWN(-1),
    NORMAL(0),
    REVERSE(1);

    private int value;

    IRCutModeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static IRCutModeEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return NORMAL;
            case 1:
                return REVERSE;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

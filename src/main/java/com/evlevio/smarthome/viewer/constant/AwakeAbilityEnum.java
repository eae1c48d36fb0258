/*
 * Maps wake-ability codes 0 to 2 to constants and back; any other code decodes to UNKNOWN.
 */
package com.evlevio.smarthome.viewer.constant;

public enum AwakeAbilityEnum {
    /***
     * Unknown
     */
    UNKNOWN(-1),
    NOT_SUPPORT(0),
    LOCAL_AWAKE(1),
    REMOTE_AWAKE(2);

    private int type;

    AwakeAbilityEnum(int v) {
        type = v;
    }

    public static AwakeAbilityEnum valueOfInt(int v) {
        switch (v) {
            case 0:
                return NOT_SUPPORT;
            case 1:
                return LOCAL_AWAKE;
            case 2:
                return REMOTE_AWAKE;
        }
        // Reached for every code without a case, including -1.
        return UNKNOWN;
    }

    public int intValue() {
        return type;
    }
}

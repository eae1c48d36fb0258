package com.evlevio.smarthome.viewer.constant;

/**
 * 云台能力, one bit each, so InnerIoTInfo.ptzAbility may hold several ORed together.
 */
public enum PTZAbilityEnum {

    /**
     * UNKNOWN's -1 has every bit set, so it must not be used as an ability mask.
     */
    UNKNOWN(-1),
    /**
     * 水平转动
     */
    P(0x01),
    /**
     * 垂直转动
     */
    T(0x02),
    /**
     * 变焦
     */
    Z(0x04);

    private int value;

    PTZAbilityEnum(int value) {
        this.value = value;
    }

    /**
     * Only the single bits decode; 0 and combined masks map to UNKNOWN.
     */
    public static PTZAbilityEnum valueOfInt(int value) {
        // A mask like 0x03 (pan plus tilt) returns UNKNOWN. Test single bits with value &
        // P.intValue().
        switch (value) {
            case 0x01:
                return P;
            case 0x02:
                return T;
            case 0x04:
                return Z;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

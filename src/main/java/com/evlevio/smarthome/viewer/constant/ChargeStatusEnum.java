package com.evlevio.smarthome.viewer.constant;

/**
 * 云存储/4G套餐状态. CloudServiceInfoProvider sends status int 2 to the web page as flag "1", so
 * IN_EFFECT is 2.
 */
public enum ChargeStatusEnum {

    /**
     * No constant has code 0, because codes start at 1. A zero-initialised status therefore
     * decodes to UNKNOWN, not UNUSED.
     */
    UNKNOWN(-1),
    /**
     * 未使用
     */
    UNUSED(1),
    /**
     * 生效中
     */
    IN_EFFECT(2),
    /**
     * 暂停
     */
    PAUSE(3),
    /**
     * 已过期
     */
    EXPIRED(4);

    private int value;

    ChargeStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code, including 0, maps to UNKNOWN.
     */
    public static ChargeStatusEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return UNUSED;
            case 2:
                return IN_EFFECT;
            case 3:
                return PAUSE;
            case 4:
                return EXPIRED;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

/*
 * Decodes 4G package notice codes 0 to 3 into constants with valueOfInt and gives the code back
 * through intValue.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 4G流量套餐通知类型 passed by on4GPackageNotice.
 */
public enum I4GNoticeType {

    /**
     * valueOfInt returns this for -1 and for any code outside 0 to 3, such as 4, so a handler
     * switching on the result needs a branch for it.
     */
    UNKNOWN(-1),
    /**
     * 套餐即将到期
     */
    EXPIRING(0),
    /**
     * 套餐已到期
     */
    EXPIRED(1),
    /**
     * 流量不足
     */
    INSUFFICIENT(2),
    /**
     * 流量已用完
     */
    DEPLETED(3);

    private int value;

    I4GNoticeType(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static I4GNoticeType valueOfInt(int value) {
        switch (value) {
            case 0:
                return EXPIRING;
            case 1:
                return EXPIRED;
            case 2:
                return INSUFFICIENT;
            case 3:
                return DEPLETED;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

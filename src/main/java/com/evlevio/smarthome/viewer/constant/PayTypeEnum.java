package com.evlevio.smarthome.viewer.constant;

/**
 * 支付方式 of a store package, for the payment channels the app has (Alipay, WeChat, Google Play).
 */
public enum PayTypeEnum {

    UNKNOWN(-1),
    ALIPAY(0),
    WECHAT(1),
    GOOGLE_PLAY(2);

    private int value;

    PayTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static PayTypeEnum valueOfInt(int value) {
        // Only 0 to 2 decode. A new payment channel needs both a constant and a case, or it
        // returns UNKNOWN.
        switch (value) {
            case 0:
                return ALIPAY;
            case 1:
                return WECHAT;
            case 2:
                return GOOGLE_PLAY;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

package com.evlevio.smarthome.viewer.constant;

/**
 * 网络类型, of the phone (setNetWorkType) and of a device (NetworkBean).
 */
public enum NetWorkTypeEnum {

    /**
     * 无网络
     */
    NONET(0),
    WIFI(1),
    /**
     * 移动网络(4G)
     */
    SIM(2),
    /**
     * 有线
     */
    WIRED(3);

    private int value;

    NetWorkTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to NONET.
     */
    public static NetWorkTypeEnum valueOfInt(int value) {
        // There is no case 0. NONET is the default, so negative and unlisted codes also report no
        // network.
        switch (value) {
            case 1:
                return WIFI;
            case 2:
                return SIM;
            case 3:
                return WIRED;
            default:
                return NONET;
        }
    }

    public int intValue() {
        return value;
    }
}

/*
 * Names picture flip and mirror flags as single bits. valueOfInt accepts exactly 1, 2, 4 or 8, and
 * anything else, including combined flags such as 5, returns UNKNOWN, whose own value is -1.
 */
package com.evlevio.smarthome.viewer.constant;

public enum InversionTypeEnum {

    UNKNOWN(-1),
    VERTICAL_UP(0x01),//正上
    VERTICAL_DOWN(0x02),  //正下
    MIRROR_ENABLE(0x04), //开启镜像
    MIRROR_DISABLE(0x08),  //关闭镜像
    ;


    private int value;

    private InversionTypeEnum(int value) {
        this.value = value;
    }

    public static InversionTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return VERTICAL_UP;
            case 2:
                return VERTICAL_DOWN;
            case 4:
                return MIRROR_ENABLE;
            case 8:
                return MIRROR_DISABLE;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

package com.evlevio.smarthome.viewer.constant;

/**
 * 红外灯(夜视)工作模式. The int is CameraBean.curIRWorkMode and the "ir_mode" intent extra.
 */
public enum IRModeEnum {

    /**
     * 自动
     */
    AUTO(0),
    /**
     * 红外(黑白夜视)
     */
    IR(1),
    /**
     * 全彩
     */
    FULLCOLOR(2);

    private int value;

    IRModeEnum(int value) {
        this.value = value;
    }

    /**
     * The name is misspelt as callers use it. Unknown codes map to AUTO, the default mode.
     */
    public static IRModeEnum vauleOfInt(int value) {
        // There is no case 0. AUTO is reached through default, so 0, negative and any unlisted
        // code all return AUTO.
        switch (value) {
            case 1:
                return IR;
            case 2:
                return FULLCOLOR;
            default:
                return AUTO;
        }
    }

    public int intValue() {
        return value;
    }
}

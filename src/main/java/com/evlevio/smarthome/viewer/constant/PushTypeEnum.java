package com.evlevio.smarthome.viewer.constant;

/**
 * 推送方式, stored as the "PushFlag" string of the EVENT output param. The default policies write
 * "1", which is PUSH_TXT.
 */
public enum PushTypeEnum {

    /**
     * 关闭推送
     */
    CLOSE(0),
    /**
     * 文本推送
     */
    PUSH_TXT(1),
    /**
     * 图片+动图推送
     */
    PUSH_GIF(2);

    private int value;

    PushTypeEnum(int value) {
        this.value = value;
    }

    /**
     * The name is misspelt as callers use it. Unknown codes map to CLOSE, like an unparsable flag.
     */
    public static PushTypeEnum vauleOfInt(int value) {
        // There is no case 0. CLOSE comes from default, so 0, negatives and codes above 2 all turn
        // pushing off.
        switch (value) {
            case 1:
                return PUSH_TXT;
            case 2:
                return PUSH_GIF;
            default:
                return CLOSE;
        }
    }

    public int intValue() {
        return value;
    }
}

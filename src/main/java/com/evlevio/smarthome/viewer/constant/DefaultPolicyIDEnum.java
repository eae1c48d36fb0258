/*
 * Fixed policy IDs grouped by feature in separate numeric ranges. There is no decoding method,
 * only intValue to get the code.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 默认定时策略ID
 */
public enum DefaultPolicyIDEnum {
    /**
     * 录像
     */
    TIME_RECORD_1(1),
    /**
     * Second recording policy, code 2.
     */
    TIME_RECORD_2(2),
    /**
     * 免打扰
     */
    TIME_DNSET_1(10),
    TIME_DNSET_2(11),
    /**
     * 白光灯控制
     */
    TIME_WHITE_LAMP_CTRL_1(20),
    TIME_WHITE_LAMP_CTRL_2(21),
    TIME_WHITE_LAMP_CTRL_3(22),
    TIME_WHITE_LAMP_CTRL_4(23),
    /**
     * 动检告警
     */
    MOTION_ALARM(100);
    private int value;

    DefaultPolicyIDEnum(int val) {
        value = val;
    }

    public int intValue() {
        return value;
    }
}

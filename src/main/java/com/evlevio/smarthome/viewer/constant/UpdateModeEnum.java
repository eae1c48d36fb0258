package com.evlevio.smarthome.viewer.constant;

/**
 * 固件升级模式 returned by a version check.
 */
public enum UpdateModeEnum {

    /**
     * 已是最新版本
     */
    NO_UPDATE(0),
    /**
     * 可升级
     */
    NEED_UPDATE(1),
    /**
     * 必须升级
     */
    MUST_UPDATE(2);

    /**
     * The code sent and received on the wire; valueOfInt maps it back, so each constant needs its
     * own number.
     */
    private int value;

    UpdateModeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to NO_UPDATE.
     */
    public static UpdateModeEnum valueOfInt(int value) {
        // Unknown or new codes fall back to NO_UPDATE, so an unrecognised mode never prompts an
        // upgrade.
        switch (value) {
            case 1:
                return NEED_UPDATE;
            case 2:
                return MUST_UPDATE;
            default:
                return NO_UPDATE;
        }
    }

    public int intValue() {
        return value;
    }
}

/*
 * Holds the single snapshot type NORMAL, sent as code 0 through intValue.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 实时流截图类型
 */
public enum PictureTypeEnum {

    NORMAL(0);

    private int value;

    PictureTypeEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

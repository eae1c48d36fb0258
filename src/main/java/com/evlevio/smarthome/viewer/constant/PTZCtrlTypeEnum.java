/*
 * Encodes pan-tilt move directions as codes 0 to 3, vertical pair first; only intValue encoding is
 * offered.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 云台转动方向
 */
public enum PTZCtrlTypeEnum {

    UP(0),
    DOWN(1),
    LEFT(2),
    RIGHT(3);

    private int value;

    PTZCtrlTypeEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

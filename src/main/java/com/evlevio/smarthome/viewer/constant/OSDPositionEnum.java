/*
 * Encodes the four screen corners for OSD text as codes 0 to 3, top row first; no int decoder
 * exists.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * OSD文字位置
 */
public enum OSDPositionEnum {

    LEFT_TOP(0),
    RIGHT_TOP(1),
    LEFT_BOTTOM(2),
    RIGHT_BOTTOM(3);

    private int value;

    OSDPositionEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

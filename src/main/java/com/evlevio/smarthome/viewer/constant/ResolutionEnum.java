/*
 * Converts stream resolution codes to constants and back; codes rise with resolution, from 0 for
 * 360p to 2 for 1080p, so comparing intValue results orders them.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 视频分辨率 of a stream.
 */
public enum ResolutionEnum {

    /**
     * valueOfInt returns this for -1 and for any code above 2 or below 0.
     */
    UNKNOWN(-1),
    RES_360P(0),
    RES_720P(1),
    RES_1080P(2);

    private int value;

    ResolutionEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static ResolutionEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return RES_360P;
            case 1:
                return RES_720P;
            case 2:
                return RES_1080P;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

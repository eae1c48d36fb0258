package com.evlevio.smarthome.viewer.constant;

/**
 * 视频编码格式 of VideoParamBean, passed back to native to set up the decoder.
 */
public enum VideoEncTypeEnum {

    /**
     * valueOfInt returns this for any code but 0 or 1. It matches neither H264 nor H265.
     */
    UNKNOWN(-1),
    H264(0),
    H265(1);

    private int value;

    VideoEncTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static VideoEncTypeEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return H264;
            case 1:
                return H265;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

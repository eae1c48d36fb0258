package com.evlevio.smarthome.viewer.constant;

/**
 * 音频编码格式 of AudioParamBean, passed back to native to set up decoders and talk streams.
 */
public enum AudioEncTypeEnum {

    /**
     * valueOfInt(intValue()) returns the same constant for every entry, so codes must stay unique
     * when one is added.
     */
    UNKNOWN(-1),
    G711A(0),
    G711U(1);

    private int value;

    AudioEncTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static AudioEncTypeEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return G711A;
            case 1:
                return G711U;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

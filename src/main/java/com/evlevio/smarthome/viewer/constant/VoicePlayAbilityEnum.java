package com.evlevio.smarthome.viewer.constant;

/**
 * 语音对讲能力. Without DUPLEX the live view mutes playback while the user talks.
 */
public enum VoicePlayAbilityEnum {

    /**
     * Codes outside 0 to 2 map here. Only DUPLEX keeps playback running during talk, so an unknown
     * ability also mutes it.
     */
    UNKNOWN(-1),
    NOT_SUPPORT(0),
    /**
     * 半双工
     */
    HALF_DUPLEX(1),
    /**
     * 全双工
     */
    DUPLEX(2);

    private int value;

    VoicePlayAbilityEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static VoicePlayAbilityEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return NOT_SUPPORT;
            case 1:
                return HALF_DUPLEX;
            case 2:
                return DUPLEX;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

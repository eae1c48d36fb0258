package com.evlevio.smarthome.viewer.constant;

/**
 * 媒体流状态, the state native passes to onMediaStreamState. CREATE starts rendering; TEARDOWN
 * and CLOSE end a stream (the timeline moves on to the next clip).
 */
public enum VODTypeEnum {

    /**
     * Codes outside 0 to 2 map here. It is neither CREATE nor one of the ending states.
     */
    UNKNOWN(-1),
    /**
     * 流通道已创建
     */
    CREATE(0),
    /**
     * 流已关闭
     */
    CLOSE(1),
    /**
     * 流已结束(播放完毕)
     */
    TEARDOWN(2);

    private int value;

    VODTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static VODTypeEnum valueOfInt(int value) {
        // Keep these cases in step with the constants: a new state without a case here reads back
        // as UNKNOWN.
        switch (value) {
            case 0:
                return CREATE;
            case 1:
                return CLOSE;
            case 2:
                return TEARDOWN;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

package com.evlevio.smarthome.viewer.constant;

/**
 * IoT开关状态, as chosen on the DAC switch screen.
 */
public enum IoTSwitchStatusEnum {

    /**
     * There is no decoder. A raw code other than 0, 1 or 2 has no constant.
     */
    CLOSE(0),
    OPEN(1),
    /**
     * 不改变(不启用)
     */
    NOTENABLE(2);

    private int value;

    IoTSwitchStatusEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

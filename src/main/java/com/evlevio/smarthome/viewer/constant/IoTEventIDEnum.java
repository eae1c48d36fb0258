package com.evlevio.smarthome.viewer.constant;

/**
 * Event ids of sensor IoTs (door switch, PIR, smoke, gas...) in alarm policies. OPEN is the
 * triggering event, id 0 like MotionEventIDEnum.MOTION.
 */
public enum IoTEventIDEnum {

    /**
     * 触发(打开)
     */
    OPEN(0);

    /**
     * This is the only constant and there is no decoder. A nonzero event id has no constant here.
     */
    private int value;

    IoTEventIDEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

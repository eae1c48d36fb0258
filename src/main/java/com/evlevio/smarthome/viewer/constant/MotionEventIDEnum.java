package com.evlevio.smarthome.viewer.constant;

/**
 * Event ids of the MOTION IoT in alarm policies and event lists. A missing id (0) counts as plain
 * motion.
 */
public enum MotionEventIDEnum {

    /**
     * 移动侦测
     */
    MOTION(0),
    /**
     * 人形侦测
     */
    HUMAN(1),
    /**
     * 人脸侦测
     */
    FACE(2);

    /**
     * There is no decoder. Ids above 2 have no constant here.
     */
    private int value;

    MotionEventIDEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

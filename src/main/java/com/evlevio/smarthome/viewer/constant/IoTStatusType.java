/*
 * Gathers the int status codes of the IoT types: the outer constant marks a missing status, and
 * each nested enum pairs one device kind's two states with codes 0 and 1.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * IoT设备实时状态 (IoTStatusBean.status). UNAVAILABLE is the UI's value for a device with no
 * reported status; the nested enums give the status values of each IoT type.
 */
public enum IoTStatusType {

    /**
     * -1 lies outside the range 0 to 1 that every nested enum uses, so it cannot be mistaken for a
     * real status.
     */
    UNAVAILABLE(-1);

    private int value;

    IoTStatusType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /**
     * 插座
     */
    public enum JACK_STATUS {
        /**
         * The nested enums reuse codes 0 and 1, so a raw status int means nothing without the IoT
         * type; none of them has a valueOfInt, so they only encode.
         */
        OFF(0),
        ON(1);

        private int value;

        JACK_STATUS(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * 门磁
     */
    public enum DOOR_SWITCH_STATUS {
        /**
         * 0 is the idle state and 1 the alarm, the same split the PIR, smoke and gas enums below
         * use.
         */
        NORMAL(0),
        ALARM(1);

        private int value;

        DOOR_SWITCH_STATUS(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * 人体感应
     */
    public enum PIR_STATUS {
        NORMAL(0),
        ALARM(1);

        private int value;

        PIR_STATUS(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * 门铃
     */
    public enum DOORBELL_STATUS {
        /**
         * Unlike the sensor enums, code 1 here means OPEN rather than ALARM.
         */
        CLOSE(0),
        OPEN(1);

        private int value;

        DOORBELL_STATUS(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * 烟感
     */
    public enum SMOKE_TRANSDUCER_STATUS {
        NORMAL(0),
        ALARM(1);

        private int value;

        SMOKE_TRANSDUCER_STATUS(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * 燃气
     */
    public enum GAS_SENSOR_STATUS {
        NORMAL(0),
        ALARM(1);

        private int value;

        GAS_SENSOR_STATUS(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}

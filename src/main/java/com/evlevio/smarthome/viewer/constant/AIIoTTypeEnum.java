/*
 * Maps integer device-type codes to constants and back. intValue returns the code stored at
 * construction, and valueOfInt reverses it through an explicit switch, falling back to UNKNOWN for
 * any unlisted code. Codes below 1000 are sparse, with gaps such as 14 to 19, 21 to 22, 26 to 31
 * and 35 to 39. Codes 1000 to 1016 form a contiguous block.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * AIIOT设备类型。
 */
public enum AIIoTTypeEnum {
    /**
     * Unknown
     */
    UNKNOWN(-1),
    /**
     * 遥控器
     */
    REMOTE_CTRLER(0),
    /**
     * 门磁
     */
    DOOR_SWITCH(1),
    /**
     * 烟感
     */
    SMOKE_TRANSDUCER(2),
    /**
     * 气感
     */
    GAS_SENSOR(3),
    /**
     * 智能开关
     */
    LIGHT_SWITCH(4),
    /**
     * 窗帘
     */
    CURTAIN(5),
    /**
     * 插座
     */
    JACK(6),
    /**
     * 人体感应
     */
    PIR(7),
    /**
     * 水感
     */
    WATER(8),
    /**
     * 插座计量
     */
    ERG(9),
    /**
     * 报警器
     */
    ALARM_BEER(10),
    /**
     * 摄像头接插座
     */
    JCAK_HVAC(11),
    /**
     * 多路开关
     */
    MULTI_SWITCH(12),
    /**
     * 卷帘/窗帘电机
     */
    SHUTTER_MOTOR(13),
    /**
     * 玻璃破碎传感器
     */
    GLASS_BROKEN_SENSOR(20),
    /**
     * 红外传感器
     */
    INFRARED_SENSOR(23),
    /**
     * 电池阀门模块
     */
    BATTERY_VALVE(24),
    /**
     * 风速传感器
     */
    AIRFLOW_SENSOR(25),
    /**
     * 多路中控
     */
    MULTI_CTR(32),
    /**
     * 智能锁
     */
    INTEL_LOCK(33),
    /**
     * 智能猫眼
     */
    DOORBELL(34),
    /**
     * CO传感器
     */
    CO_SENSOR(40),
    /**
     * From here to STAY the constants carry no doc comments; only their codes, 1000 through 1016,
     * identify them.
     */
    MOTION(1000),


    INNER_DOORBELL(1001),
    RECORD(1002),
    INNER_PIR(1003),
    VOICE_ALARM_DETECT(1004),
    SNAP_SHORT(1005),
    PTZ(1006),
    INNER_LAMP(1007),
    INNER_STATE_LAMP(1008),
    BUZZER(1009),
    CLOUD_RECORD(1010),
    CLOUD_SNAP(1011),
    CAMERA(1012),
    EVENT(1013),
    DNSET(1014),
    FORCE_REMOVE(1015),
    STAY(1016);

    /**
     * Set once in the constructor and never reassigned.
     */
    private int value;

    AIIoTTypeEnum(int val) {
        value = val;
    }

    /**
     * Each constant needs a matching case here; a constant added without one decodes to UNKNOWN.
     * Example: 23 returns INFRARED_SENSOR, while 21 falls to the default branch.
     */
    public static AIIoTTypeEnum valueOfInt(int v) {
        switch (v) {
            case 0:
                return REMOTE_CTRLER;
            case 1:
                return DOOR_SWITCH;
            case 2:
                return SMOKE_TRANSDUCER;
            case 3:
                return GAS_SENSOR;
            case 4:
                return LIGHT_SWITCH;
            case 5:
                return CURTAIN;
            case 6:
                return JACK;
            case 7:
                return PIR;
            case 8:
                return WATER;
            case 9:
                return ERG;
            case 10:
                return ALARM_BEER;
            case 11:
                return JCAK_HVAC;
            case 12:
                return MULTI_SWITCH;
            case 13:
                return SHUTTER_MOTOR;
            case 20:
                return GLASS_BROKEN_SENSOR;
            case 23:
                return INFRARED_SENSOR;
            case 24:
                return BATTERY_VALVE;
            case 25:
                return AIRFLOW_SENSOR;
            case 32:
                return MULTI_CTR;
            case 33:
                return INTEL_LOCK;
            case 34:
                return DOORBELL;
            case 40:
                return CO_SENSOR;
            case 1000:
                return MOTION;
            case 1001:
                return INNER_DOORBELL;
            case 1002:
                return RECORD;
            case 1003:
                return INNER_PIR;
            case 1004:
                return VOICE_ALARM_DETECT;
            case 1005:
                return SNAP_SHORT;
            case 1006:
                return PTZ;
            case 1007:
                return INNER_LAMP;
            case 1008:
                return INNER_STATE_LAMP;
            case 1009:
                return BUZZER;
            case 1010:
                return CLOUD_RECORD;
            case 1011:
                return CLOUD_SNAP;
            case 1012:
                return CAMERA;
            case 1013:
                return EVENT;
            case 1014:
                return DNSET;
            case 1015:
                return FORCE_REMOVE;
            case 1016:
                return STAY;
            // Codes in the gaps, and -1, land here, so UNKNOWN round-trips through intValue and
            // valueOfInt.
            default:
                return UNKNOWN;
        }
    }

    /**
     * Returns the code, not the ordinal: GLASS_BROKEN_SENSOR gives 20 while its ordinal is 15.
     */
    public int intValue() {
        return value;
    }
}

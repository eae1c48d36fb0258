/*
 * Names device event kinds, each a single bit from 0x01 to 0x20000, with 0 for UNKNOWN and every
 * bit set for ALL. valueOfInt matches exact values only. A combined mask such as 0x09 (MOTION plus
 * HUMAN_ALARM) returns UNKNOWN rather than either event.
 */
package com.evlevio.smarthome.viewer.constant;

public enum EventType {

    UNKNOWN(0x00),
    MOTION(0x01),                       //视频运动提告
    DEVICE_ONLINE(0x02),                //设备在线提示
    DEVICE_OFFLINE(0x04),               //设备离线提示
    HUMAN_ALARM(0x08),                  //人形报警
    DOOR_ALARM(0x10),                   //门禁报警
    SMOKE_ALARM(0x20),                  //烟雾报警
    GAS_ALARM(0x40),                    //气体报警
    HUMAN_DETECT(0X80),                //人形侦测
    DOORBELL(0X100),                    //设备上有呼叫铃
    INNER_DOORBELL(0x200),              //室内铃
    LOW_POWER_ALARM(0x400),             //低电量报警
    LOW_POWER_SHUTDOWN(0x800),          //低电量自动关机
    SDCARD_BROKEN(0x1000),              //SD卡损坏
    MANUAL_SNAP(0x2000),                //手动抓拍
    FACE(0x4000),                       //人脸
    INNER_PIR(0x8000),                  //内置感应
    FORCE_REMOVE(0x10000),              //设备被强制解绑
    STAY(0x20000),                      //逗留
    /**
     * 0xFFFFFFFF is an int literal equal to -1, so ALL.intValue() is -1, and every flag bit tests
     * as set when masked with &.
     */
    ALL(0xFFFFFFFF);                    //所有事件


    private int value;

    private EventType(int value) {
        this.value = value;
    }

    static public EventType valueOfInt(int value) {
        switch (value) {
            case 0x00:
                return UNKNOWN;
            case 0x01:
                return MOTION;
            case 0x02:
                return DEVICE_ONLINE;
            case 0x04:
                return DEVICE_OFFLINE;
            case 0x08:
                return HUMAN_ALARM;
            case 0x10:
                return DOOR_ALARM;
            case 0x20:
                return SMOKE_ALARM;
            case 0x40:
                return GAS_ALARM;
            case 0X80:
                return HUMAN_DETECT;
            case 0X100:
                return DOORBELL;
            case 0x200:
                return INNER_DOORBELL;
            case 0x400:
                return LOW_POWER_ALARM;
            case 0x800:
                return LOW_POWER_SHUTDOWN;
            case 0x1000:
                return SDCARD_BROKEN;
            case 0x2000:
                return MANUAL_SNAP;
            case 0x4000:
                return FACE;
            case 0x8000:
                return INNER_PIR;
            case 0x10000:
                return FORCE_REMOVE;
            case 0x20000:
                return STAY;
            // This label also matches an input of -1, since the hex literal is that int. Any other
            // multi-bit value, such as 0x03, falls to the default.
            case 0xFFFFFFFF:
                return ALL;
            // Zero and unrecognised inputs both yield UNKNOWN, so the result does not show which
            // of the two was passed.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

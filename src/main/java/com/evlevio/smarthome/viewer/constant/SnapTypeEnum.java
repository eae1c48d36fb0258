package com.evlevio.smarthome.viewer.constant;

/**
 * 本地抓拍图片类型. EVENT is 8, the "PicType" that the motion policy's local snapshot output
 * writes.
 */
public enum SnapTypeEnum {

    /**
     * 事件(告警)抓拍
     */
    EVENT(0x08),
    /**
     * 人脸抓拍
     */
    FACE(0x10);

    /**
     * Each value is a single bit (0x08, 0x10), so both fit in one mask: 0x18.
     */
    private int value;

    SnapTypeEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}

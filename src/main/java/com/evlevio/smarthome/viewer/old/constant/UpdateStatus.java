package com.evlevio.smarthome.viewer.old.constant;

/**
 * 老设备固件升级状态 passed by onUpdateVersionStatus: the firmware is uploaded, the device
 * recovers (installs), then COMPLETE or ERROR.
 */
public enum UpdateStatus {

    /**
     * Returned by valueOfInt for any code outside 0 to 3.
     */
    UNKNOWN(-1),
    /**
     * 上传固件
     */
    UPLOAD(0),
    /**
     * 设备恢复(安装)中
     */
    RECORVER(1),
    /**
     * COMPLETE and ERROR end an update; UPLOAD and RECORVER are the steps before them.
     */
    COMPLETE(2),
    ERROR(3);

    private int value;

    UpdateStatus(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static UpdateStatus valueOfInt(int value) {
        switch (value) {
            case 0:
                return UPLOAD;
            case 1:
                return RECORVER;
            case 2:
                return COMPLETE;
            case 3:
                return ERROR;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

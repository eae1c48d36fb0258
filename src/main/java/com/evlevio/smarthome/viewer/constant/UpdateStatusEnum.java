package com.evlevio.smarthome.viewer.constant;

/**
 * 新设备OTA升级状态 passed by onUpgrateStatus.
 */
public enum UpdateStatusEnum {

    /**
     * UNKNOWN is never returned for codes 0 to 3. valueOfInt uses it only for codes it does not
     * know.
     */
    UNKNOWN(-1),
    /**
     * 下载固件
     */
    DOWNLOADING(0),
    /**
     * 升级中
     */
    UPGRADING(1),
    SUCCESS(2),
    FAILED(3);

    private int value;

    UpdateStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static UpdateStatusEnum valueOfInt(int value) {
        // A new status needs a case here as well as a constant, or it reads back as UNKNOWN.
        switch (value) {
            case 0:
                return DOWNLOADING;
            case 1:
                return UPGRADING;
            case 2:
                return SUCCESS;
            case 3:
                return FAILED;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

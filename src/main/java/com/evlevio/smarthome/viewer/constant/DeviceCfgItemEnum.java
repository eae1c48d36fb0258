package com.evlevio.smarthome.viewer.constant;

/**
 * 设备配置项, the part of a device's configuration named by onDeviceConfigUpdate. UNKNOWN and
 * ALL make the UI reload the whole configuration.
 */
public enum DeviceCfgItemEnum {

    UNKNOWN(-1),
    /**
     * ALL is 0, so a zero item code decodes to ALL, not UNKNOWN, and reloads everything.
     */
    ALL(0),
    /**
     * DeviceBean
     */
    DEVICE(1),
    /**
     * IoTHubInfo
     */
    IOT_HUB(2),
    /**
     * InnerIoTInfo
     */
    IN_IOT(3),
    /**
     * CameraBean
     */
    CAMERA(4),
    ALARM_POLICY(5),
    TIME_POLICY(6);

    private int value;

    DeviceCfgItemEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static DeviceCfgItemEnum valueOfInt(int value) {
        // Each case must mirror a constant's value. A constant added without a case here decodes
        // as UNKNOWN.
        switch (value) {
            case 0:
                return ALL;
            case 1:
                return DEVICE;
            case 2:
                return IOT_HUB;
            case 3:
                return IN_IOT;
            case 4:
                return CAMERA;
            case 5:
                return ALARM_POLICY;
            case 6:
                return TIME_POLICY;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

/*
 * Converts device type codes to constants with valueOfInt and back with intValue, for cameras and
 * gateways.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 设备类型
 */
public enum DeviceTypeEnum {

    /**
     * Code -1 also decodes to this constant, since valueOfInt sends it to the default branch; so
     * does 2.
     */
    UNKNOWN(-1),
    CAMERA(0),
    /**
     * 网关(带子设备)
     */
    GATEWAY(1);

    private int value;

    DeviceTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static DeviceTypeEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return CAMERA;
            case 1:
                return GATEWAY;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

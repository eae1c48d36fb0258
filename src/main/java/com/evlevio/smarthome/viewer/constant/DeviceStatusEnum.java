package com.evlevio.smarthome.viewer.constant;

/**
 * 设备在线状态. The int is what native passes to onDeviceStateChange and what the UI caches per
 * device (GroupDeviceBean.cacheDevState, DeviceConfigCache), so its default 0 reads as OFFLINE.
 */
public enum DeviceStatusEnum {

    /**
     * UNKNOWN is -1 so that it cannot collide with OFFLINE's 0. valueOfInt returns it only for
     * codes outside 0..4.
     */
    UNKNOWN(-1),
    /**
     * 离线
     */
    OFFLINE(0),
    /**
     * 在线, not yet ready for streams
     */
    ONLINE(1),
    /**
     * 在线可用: streams can be opened
     */
    CANUSE(2),
    /**
     * 休眠 (low-power devices)
     */
    SLEEP(3),
    /**
     * 4G流量受限
     */
    SIM_LIMIT(4);

    private int value;

    DeviceStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static DeviceStatusEnum valueOfInt(int value) {
        // A new state code needs both a constant and a case here, or it decodes as UNKNOWN.
        switch (value) {
            case 0:
                return OFFLINE;
            case 1:
                return ONLINE;
            case 2:
                return CANUSE;
            case 3:
                return SLEEP;
            case 4:
                return SIM_LIMIT;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}

package com.torrelia.framwork.bean;

/**
 * EventBus event posted when the SDK reports a device's presence state (a DeviceStatusEnum int).
 */
public class DeviceStateEvent {

    /**
     * groupId has no getter. All fields are final, so the event cannot change after it is posted.
     */
    private final String groupId;
    private final String deviceId;
    private final int deviceState;

    public DeviceStateEvent(String groupId, String deviceId, int deviceState) {
        this.groupId = groupId;
        this.deviceId = deviceId;
        this.deviceState = deviceState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceState() {
        return deviceState;
    }
}

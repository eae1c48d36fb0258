package com.torrelia.grouping.data.entity;

/**
 * State of one camera tile of a group: deviceStatus is true when the camera is offline,
 * numVisisble shows the tile's slot number.
 */
public class DeviceVideoStatus {

    private String deviceId;
    /**
     * True means offline, so a new instance reads as online. A new instance also has its number
     * hidden, owner false and null ids.
     */
    private boolean deviceStatus;
    private boolean numVisisble;
    private boolean owner;
    private String ownerId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(boolean deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean isNumVisisble() {
        return numVisisble;
    }

    public void setNumVisisble(boolean numVisisble) {
        this.numVisisble = numVisisble;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}

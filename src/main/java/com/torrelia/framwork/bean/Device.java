/*
 * Serializable holder for one device's id, group and ownership data. Equality and hash code both
 * use only deviceId, so two instances with the same id but different group or owner values are
 * equal and collapse to one entry in a HashSet or as HashMap keys.
 */
package com.torrelia.framwork.bean;

import java.io.Serializable;

public class Device implements Serializable {

    /**
     * groupId, deviceId and ownerId start as empty strings, so their getters return non-null until
     * a setter stores null; groupName starts null.
     */
    private String groupId = "";
    private String deviceId = "";
    private boolean isOwner;
    private String ownerId = "";

    private String groupName;

    @Override
    public boolean equals(Object obj) {
        // Only a Device argument is cast and compared; any other type gives false.
        if (deviceId != null && obj instanceof Device) {
            return deviceId.equals(((Device) obj).getDeviceId());
        } else {
            return false;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both read only deviceId; after setDeviceId(null) this
        // throws NullPointerException while equals just returns false.
        return 17 * 31 + deviceId.hashCode();
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public String toString() {
        return "Device{" +
                "groupId='" + groupId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", isOwner=" + isOwner +
                ", ownerId='" + ownerId + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}

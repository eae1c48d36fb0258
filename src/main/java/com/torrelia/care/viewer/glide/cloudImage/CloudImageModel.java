/*
 * Value object that names a cloud picture by device id and cloudEid. Glide uses it as the load
 * model and, through equals and hashCode, as the cache key.
 */
package com.torrelia.care.viewer.glide.cloudImage;

import java.io.Serializable;

public class CloudImageModel implements Serializable {
    private String deviceId;
    private String cloudEid;

    public String getCloudEid() {
        return cloudEid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setCloudEid(String cloudEid) {
        this.cloudEid = cloudEid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Both fields must be set before comparing or hashing, because both methods call them
     * directly. Two models match only when both strings are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CloudImageModel that = (CloudImageModel) o;
        if (!deviceId.equals(that.deviceId)) {
            return false;
        }
        return cloudEid.equals(that.cloudEid);
    }

    @Override
    public int hashCode() {
        // Starts from 527 (17 times 31) plus the deviceId hash, then folds in cloudEid as 31 *
        // result + hash.
        int result = 527 + deviceId.hashCode();
        result = 31 * result + cloudEid.hashCode();
        return result;
    }
}

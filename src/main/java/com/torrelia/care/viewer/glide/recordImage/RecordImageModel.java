/*
 * Value object that names a picture by device id, localEid and cloudEid. Glide uses it as the load
 * model and, through equals and hashCode, as the cache key, so all three fields count even though
 * RecordImageFetcher reads only two.
 */
package com.torrelia.care.viewer.glide.recordImage;

import java.io.Serializable;

public class RecordImageModel implements Serializable {
    private String deviceId;
    private String localEid;
    private String cloudEid;

    public String getCloudEid() {
        return cloudEid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocalEid() {
        return localEid;
    }

    public void setCloudEid(String cloudEid) {
        this.cloudEid = cloudEid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocalEid(String localEid) {
        this.localEid = localEid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecordImageModel that = (RecordImageModel) o;
        // All three fields must be non-null before comparing. Models that differ only in cloudEid
        // are separate cache entries.
        if (!deviceId.equals(that.deviceId)) {
            return false;
        }
        if (!localEid.equals(that.localEid)) {
            return false;
        }
        return cloudEid.equals(that.cloudEid);
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as CloudImageModel: 527 plus the deviceId hash, then each following
        // field folded in as 31 * result + hash.
        int result = 527 + deviceId.hashCode();
        result = 31 * result + localEid.hashCode();
        result = 31 * result + cloudEid.hashCode();
        return result;
    }
}

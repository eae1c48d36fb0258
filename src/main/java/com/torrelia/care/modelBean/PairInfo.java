package com.torrelia.care.modelBean;

/**
 * Links one hub sensor (its ring/IoT id) to a paired camera; stored as a JSON list per hub device
 * in the "sp_pair_info" preferences.
 */
public class PairInfo {

    /**
     * A long; keep it that way so ids beyond the int range survive the JSON round trip.
     */
    private long ringId;
    private String deviceId;

    public long getRingId() {
        return ringId;
    }

    public void setRingId(long ringId) {
        this.ringId = ringId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

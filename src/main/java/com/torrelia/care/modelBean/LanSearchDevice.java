package com.torrelia.care.modelBean;

import com.evlevio.smarthome.viewer.constant.OSTypeEnum;

/**
 * A device found by the LAN search.
 */
public class LanSearchDevice {

    private String license;
    private String deviceId;
    private String deviceIp;
    /**
     * Held as the enum, so a raw OS code must be mapped to OSTypeEnum before it is set.
     */
    private OSTypeEnum osType;

    public void setLicense(String license) {
        this.license = license;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public OSTypeEnum getOsType() {
        return osType;
    }

    public void setOsType(OSTypeEnum osType) {
        this.osType = osType;
    }
}

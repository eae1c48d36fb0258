package com.torrelia.framwork.bean;

import java.util.List;

/**
 * One device as the cloud-service web page gets it (serialised with Gson): id, name, thumbnail
 * (Base64 JPEG), owner name for shared devices, online state ("1"/"0"), network type ("1" Wi-Fi,
 * "2" 4G) and its cloud packages.
 */
public class CloudServiceDeviceBean {

    /**
     * Gson takes the JSON keys from these field names, so renaming a field changes what the page
     * receives.
     */
    private String deviceId;
    private String deviceName;
    private String deviceImage;
    private String shareUserName;
    private String onLineState;
    private String deviceNetworkType;
    private List<Info> cloudServiceData;

    public CloudServiceDeviceBean(String deviceId, String deviceName, String deviceImage,
                                  String shareUserName, String onLineState, String deviceNetworkType,
                                  List<Info> cloudServiceData) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceImage = deviceImage;
        this.shareUserName = shareUserName;
        this.onLineState = onLineState;
        this.deviceNetworkType = deviceNetworkType;
        this.cloudServiceData = cloudServiceData;
    }

    /**
     * One cloud package of the device: its localized name, package id, goods id (poid), state
     * ("1" in use, "0" otherwise) and the dates it starts and ends ("yyyy-MM-dd").
     */
    public static class Info {

        private String name;
        private String packageID;
        /**
         * poid and state have no getters; Gson reads the fields directly.
         */
        private String poid;
        private String state;
        private String effectiveTime;
        private String overtime;

        /**
         * overtime is not set here and stays null until setOvertime is called.
         */
        public Info(String name, String packageID, String poid, String state, String effectiveTime) {
            this.name = name;
            this.packageID = packageID;
            this.poid = poid;
            this.state = state;
            this.effectiveTime = effectiveTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageID() {
            return packageID;
        }

        public void setPackageID(String packageID) {
            this.packageID = packageID;
        }

        public String getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }
    }
}

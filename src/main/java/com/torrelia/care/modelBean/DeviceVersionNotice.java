package com.torrelia.care.modelBean;

/**
 * Notice that a newer firmware exists for a device. flag 1 means the update is forced.
 */
public class DeviceVersionNotice {

    private String deviceId;
    /**
     * 1 means the update is forced; any other value leaves it optional.
     */
    private int flag;
    private String version;
    private Content content;

    public String getDeviceId() {
        return deviceId;
    }

    public int getFlag() {
        return flag;
    }

    public String getVersion() {
        return version;
    }

    public Content getContent() {
        return content;
    }

    /** Release note of the new version. */
    public static class Content {
        private String brief;

        public String getBrief() {
            return brief;
        }
    }
}

package com.torrelia.care.viewer.push.mediapush.old;

/**
 * Server answer locating the GIF of an old-format push (keys code and data{host, path});
 * code 1000 means success.
 */
public class OldMediaGIFBean {

    /**
     * An absent code stays 0, so a reply without one never reads as success (1000).
     */
    private int code;
    /**
     * Null when the answer has no data object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Where the GIF file lies: https://host/path.
     */
    public static class DataBean {

        private String host;
        private String path;

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }
    }
}

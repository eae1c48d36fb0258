/*
 * Holds the media details of one push message as plain data: an outer object whose only field is a
 * nested MediaInfoBean, and that nested bean's text, number and identifier fields, each reached
 * through a getter and setter pair with no checks or conversion.
 */
package com.torrelia.care.viewer.push.mediapush.old;

public class OldMediaPushBean {

    /**
     * Stays null until setMedia_info is called, so code reading getMedia_info must handle a
     * missing nested object.
     */
    private MediaInfoBean media_info;

    public MediaInfoBean getMedia_info() {
        return media_info;
    }

    public void setMedia_info(MediaInfoBean media_info) {
        this.media_info = media_info;
    }

    /**
     * Static nested, so it can be created without an OldMediaPushBean; every setter stores its
     * argument as given, null strings included.
     */
    public static class MediaInfoBean {
        private String  body;
        private String    cloudImageFileId;
        private String      did;
        private long           id;
        private int          notice;
        private int        pushmode;
        private String         time;
        private String        title;
        /**
         * Starts at -1 rather than Java's default 0, so a bean whose type was never set reads -1,
         * while the other int fields and the long id read 0 in that case.
         */
        private int        type = -1;
        private String         url;

        public String getBody() {
            return body;
        }

        public String getCloudImageFileId() {
            return cloudImageFileId;
        }

        public String getDid() {
            return did;
        }

        public long getId() {
            return id;
        }

        public int getNotice() {
            return notice;
        }

        public int getPushmode() {
            return pushmode;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCloudImageFileId(String cloudImageFileId) {
            this.cloudImageFileId = cloudImageFileId;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public void setPushmode(int pushmode) {
            this.pushmode = pushmode;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Holds the media_info object of a push message; MyFirebaseMessagingService parses it and hands it
 * to PushHandler. Most fields are stored as strings. The numeric getters parse them on every call
 * and return a fixed fallback instead of throwing, so setters take text while those getters give
 * numbers.
 */
package com.torrelia.care.viewer.push.mediapush;

import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.PushTypeEnum;

public class MediaPushBean {


    /**
     * Null when the message had no media_info; the service forwards whatever this getter returns.
     */
    private MediaInfoBean media_info;

    public MediaInfoBean getMedia_info() {
        return media_info;
    }

    public void setMedia_info(MediaInfoBean media_info) {
        this.media_info = media_info;
    }

    public static class MediaInfoBean {


        private String AIIoTID;
        private String AIIotName;
        private String AIIoTType;
        private String DeviceName;
        private String DID;
        private String Time;
        private String PushFlag;
        private String PictureURL;
        private String EventID;
        private String Version;
        private String title;
        private String body;


        /**
         * Null or non-numeric text such as "12a" makes parseLong throw; the catch prints the trace
         * and returns 0, while "123" returns 123.
         */
        public long getAIIoTID() {
            try {
                return Long.parseLong(AIIoTID);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public void setAIIoTID(String AIIoTID) {
            this.AIIoTID = AIIoTID;
        }

        public String getAIIotName() {
            return AIIotName;
        }

        public void setAIIotName(String AIIotName) {
            this.AIIotName = AIIotName;
        }

        /**
         * A null or malformed type falls back to the motion type rather than 0, so such pushes are
         * treated as motion events.
         */
        public int getAIIoTType() {
            try {
                return Integer.parseInt(AIIoTType);
            } catch (Exception e) {
                e.printStackTrace();
                return AIIoTTypeEnum.MOTION.intValue();
            }
        }

        public void setAIIoTType(String AIIoTType) {
            this.AIIoTType = AIIoTType;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public String getDID() {
            return DID;
        }

        public void setDID(String DID) {
            this.DID = DID;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        /**
         * An unparsable flag, for example an empty string, falls back to the plain-text push
         * type's value.
         */
        public int getPushFlag() {
            try {
                return Integer.parseInt(PushFlag);
            } catch (Exception e) {
                e.printStackTrace();
                return PushTypeEnum.PUSH_TXT.intValue();
            }
        }

        public void setPushFlag(String pushFlag) {
            PushFlag = pushFlag;
        }

        public String getPictureURL() {
            return PictureURL;
        }

        public void setPictureURL(String pictureURL) {
            PictureURL = pictureURL;
        }

        /**
         * Returns 0 for a missing or malformed id, so that case cannot be told apart from a real
         * id of 0.
         */
        public int getEventID() {
            try {
                return Integer.parseInt(EventID);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public void setEventID(String eventID) {
            EventID = eventID;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            this.Version = version;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}

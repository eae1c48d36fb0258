package com.torrelia.care.modelBean;

/**
 * System announcement; it expires at content.endTime (same format as TimeUtils.getCurrentTime()).
 */
public class SystemAnnounceNotice {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * Must share TimeUtils.getCurrentTime()'s format for the expiry check against it to hold.
         */
        private String endTime;

        public String getEndTime() {
            return endTime;
        }
    }
}

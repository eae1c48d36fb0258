package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

import java.util.List;

/**
 * Response with the device share links; code 1000 means success. data.bring lists the links, and
 * the one whose rel is "self" goes into the share QR code.
 */
public class DeviceShareQRResp {
    private int code;
    /**
     * data and bring stay null when unset. Check both before searching bring for the entry whose
     * rel is "self".
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BringBean> bring;

        public List<BringBean> getBring() {
            return bring;
        }

        /**
         * One link: its relation name and its URL.
         */
        public static class BringBean {
            /**
             * Compare rel exactly against "self", because the other entries do not go into the QR
             * code.
             */
            private String rel;
            private String href;

            public String getHref() {
                return href;
            }

            public String getRel() {
                return rel;
            }
        }
    }
}

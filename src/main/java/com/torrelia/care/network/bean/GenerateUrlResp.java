package com.torrelia.care.network.bean;

import java.util.List;

/**
 * Answer to GenerateUrlReq; code 1000 = success, and the bring link with rel "self" is the invite
 * link.
 */
public class GenerateUrlResp {

    /**
     * An int here, while HumanOwnerResp uses a string; compare with 1000, not "1000".
     */
    private int code;
    private String desc;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BringBean> bring;

        /**
         * Pick the entry whose rel is "self"; do not rely on its position in the list.
         */
        public List<BringBean> getBring() {
            return bring;
        }

        public static class BringBean {
            private String rel;
            private String href;

            public String getRel() {
                return rel;
            }

            public String getHref() {
                return href;
            }
        }
    }
}

package com.torrelia.care.network.bean;

import java.util.List;

/**
 * Answer to HumanOwnerReq; code "1000" = success, and the link with rel "self" is the one to share.
 */
public class HumanOwnerResp {

    /**
     * A string, unlike GenerateUrlResp's int: compare with "1000".
     */
    private String code;
    private String desc;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Only the entry with rel "self" is the link to share.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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

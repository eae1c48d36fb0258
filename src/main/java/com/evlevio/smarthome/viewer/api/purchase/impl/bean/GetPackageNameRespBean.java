package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

import java.util.List;

/**
 * Response of /store/getGoodsName. code is "1000" on success; data gives a name for each
 * requested goods id (poid).
 */
public class GetPackageNameRespBean {
    /**
     * code is a String, so compare it with "1000" as text.
     */
    private String code;
    private String desc;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public static class DataBean {
        /**
         * poid ties this name back to the goods id it was requested for, so match names by poid.
         */
        private String poid;
        private String name;

        public String getName() {
            return name;
        }

        public String getPoid() {
            return poid;
        }
    }
}

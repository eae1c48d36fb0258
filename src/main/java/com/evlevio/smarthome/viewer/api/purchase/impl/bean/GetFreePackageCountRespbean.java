package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Response of /order/hasfreeorder. code is "1000" on success; data.count is the number of free
 * orders as text.
 */
public class GetFreePackageCountRespbean {
    private String code;
    private String desc;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public static class DataBean {
        /**
         * The count is text, so "2" parses to 2. Text that does not parse reaches callers as -1.
         */
        private String count;

        public String getCount() {
            return count;
        }
    }
}

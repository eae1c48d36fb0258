package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Response of /order/payforfree. code is "1000" on success; data holds the service start (ots) and
 * end (ets) times and the package name.
 */
public class PurchaseFreePackageRespBean {
    /**
     * code is a String, so compare it with "1000" as text. data stays null when unset.
     */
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
         * ots is the service start and ets the service end, both kept as the server's text.
         */
        private String ots;
        private String ets;
        private String name;

        public String getEts() {
            return ets;
        }

        public String getName() {
            return name;
        }

        public String getOts() {
            return ots;
        }
    }
}

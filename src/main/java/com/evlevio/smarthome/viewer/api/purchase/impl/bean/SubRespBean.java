package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Response of /order/suborder; code 1000 means the order was created and data.orderno is its
 * number, which verifyOrder later reports as paid.
 */
public class SubRespBean {
    private int code;
    private String desc;
    private DataBean data;

    public int getCode() {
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
         * Check that code is 1000 before reading orderno, which verifyOrder later reports as paid.
         */
        private String orderno;

        public String getOrderno() {
            return orderno;
        }
    }
}

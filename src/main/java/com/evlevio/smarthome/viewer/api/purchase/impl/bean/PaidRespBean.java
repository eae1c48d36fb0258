package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Response of /order/paidorder; code 1000 means the payment was verified.
 */
public class PaidRespBean {
    /**
     * An int code, unlike the String codes of the free-package responses.
     */
    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

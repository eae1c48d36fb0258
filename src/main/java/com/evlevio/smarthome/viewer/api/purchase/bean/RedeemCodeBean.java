package com.evlevio.smarthome.viewer.api.purchase.bean;

/**
 * Response of a coupon or card redemption; code 1000 means success, desc is the server's message.
 */
public class RedeemCodeBean {
    /**
     * Stays 0 when never set, and 0 is not the success value 1000.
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

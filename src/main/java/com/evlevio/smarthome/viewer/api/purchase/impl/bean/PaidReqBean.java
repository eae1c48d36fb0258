/*
 * Holds the fields of a paid-order request as strings, set either through setters or through the
 * three-argument constructor.
 */
package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

public class PaidReqBean {
    private String orderno;
    private String payedid;
    private String payedno;
    private String platform;

    public PaidReqBean() {
    }

    /**
     * Sets order number, payment id and platform; payedno stays null until setPayedno is called,
     * and the no-argument constructor leaves all four fields null.
     */
    public PaidReqBean(String orderno, String payedid, String platform) {
        this.orderno = orderno;
        this.payedid = payedid;
        this.platform = platform;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getPayedid() {
        return payedid;
    }

    public String getPayedno() {
        return payedno;
    }

    public String getPlatform() {
        return platform;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPayedid(String payedid) {
        this.payedid = payedid;
    }

    public void setPayedno(String payedno) {
        this.payedno = payedno;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

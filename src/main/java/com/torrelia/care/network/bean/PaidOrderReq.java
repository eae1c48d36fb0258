package com.torrelia.care.network.bean;

/**
 * Request body reporting a paid order to the order server.
 */
public class PaidOrderReq {

    private String orderno;
    private String payedid;
    private String platform;

    /**
     * The no-argument constructor lets a JSON library create the object.
     */
    public PaidOrderReq() {
    }

    /**
     * platform has no setter, so this constructor is the only way to set it.
     */
    public PaidOrderReq(String orderno, String payedid, String platform) {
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

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPayedid(String payedid) {
        this.payedid = payedid;
    }
}

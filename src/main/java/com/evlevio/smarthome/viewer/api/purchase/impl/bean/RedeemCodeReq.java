package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Request body of /order/payforcoupon and /order/payforcard: the coupon or card number, and for a
 * card its verify code.
 */
public class RedeemCodeReq {
    private String company_id;
    private String app_id;
    private String did;
    private String uid;
    private String language;
    /**
     * coupon holds either a coupon number or a card number. verifycode is needed for a card on
     * /order/payforcard, not for a coupon.
     */
    private String coupon;
    private String verifycode;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}

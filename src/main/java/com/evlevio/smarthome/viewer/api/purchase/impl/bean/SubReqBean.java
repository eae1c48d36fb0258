/*
 * An order-creation body filled only through setters. Its poid, platform and show_url mirror
 * PayInfoBean's fields, which subNewOrder copies in. The caller ids, device, user and language
 * complete it.
 */
package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Request body of /order/suborder, which creates an order. trade_type and show_url are only set
 * for PayPal.
 */
public class SubReqBean {
    private String company_id;
    private String app_id;
    private String did;
    private String uid;
    /**
     * Goods id to order, taken from PayInfoBean.getPoid.
     */
    private String poid;
    private String language;
    /**
     * Payment platform from PayInfoBean, such as "paypal"; it decides whether trade_type and
     * show_url get set.
     */
    private String platform;
    private String trade_type;
    /**
     * The page from PayInfoBean.getShow_url; it is left null for other platforms.
     */
    private String show_url;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

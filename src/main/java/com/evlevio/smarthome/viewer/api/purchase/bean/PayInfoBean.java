package com.evlevio.smarthome.viewer.api.purchase.bean;

/**
 * What the caller wants to buy: the goods id, the payment platform (e.g. "paypal") and, for
 * PayPal, the page to show after payment. subNewOrder copies these into the order request.
 */
public class PayInfoBean {
    private String poid;
    private String platform;
    private String show_url;

    public String getPlatform() {
        return platform;
    }

    public String getPoid() {
        return poid;
    }

    /**
     * show_url matters only for PayPal, where subNewOrder copies it into the request. Its
     * underscore name matches the SubReqBean field.
     */
    public String getShow_url() {
        return show_url;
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
}

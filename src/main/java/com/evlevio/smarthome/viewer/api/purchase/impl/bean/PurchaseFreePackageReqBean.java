/*
 * A request body built only through setters, with no getters. Any field left unset stays null when
 * the body is sent. It names the caller app, the device, the user, the free goods id and the
 * language.
 */
package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Request body of /order/payforfree: which free goods (poid) to take for which device and user.
 */
public class PurchaseFreePackageReqBean {
    private String company_id;
    private String app_id;
    private String did;
    private String uid;
    /**
     * The free goods id to take, one per request.
     */
    private String poid;
    private String language;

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

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

package com.torrelia.care.network.bean;

/**
 * Answer to QRLoginReq; an empty error means the login was confirmed.
 */
public class QRLoginResp {

    /**
     * Treat null like empty: when the field is missing from the JSON, it stays null.
     */
    private String error;

    public String getError() {
        return error;
    }
}

package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Request body that accepts a device share; it is posted to the scanned share link with the id of
 * the user joining.
 */
public class ShareToGroupReq {
    private String uid;

    /**
     * uid is the joining user's id. The target link comes from the scanned QR code.
     */
    public ShareToGroupReq(String uid) {
        this.uid = uid;
    }
}

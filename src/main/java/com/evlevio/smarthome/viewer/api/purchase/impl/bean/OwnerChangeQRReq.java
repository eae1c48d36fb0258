package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Request body for the link behind an owner-transfer QR code: the source group, the device and the
 * current user's token.
 */
public class OwnerChangeQRReq {
    /**
     * gid is the group the device leaves. utoken is the current user's token, not the new owner's.
     */
    private String gid;
    private String did;
    private String utoken;

    public void setDid(String did) {
        this.did = did;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }
}

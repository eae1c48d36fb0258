package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Request body that confirms a device owner transfer into the group gid, signed with the
 * receiving user's token.
 */
public class ChangeOwnerReq {
    private String gid;
    /**
     * utoken must be the receiving user's token, not the current owner's.
     */
    private String utoken;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }
}

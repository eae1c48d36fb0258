package com.torrelia.care.network.bean;

/**
 * Request body for a temporary link that hands a device over to a new owner.
 */
public class HumanOwnerReq {

    /**
     * Field names are the JSON keys, so they must not be renamed.
     */
    private String gid;
    private String did;
    private String utoken;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }
}

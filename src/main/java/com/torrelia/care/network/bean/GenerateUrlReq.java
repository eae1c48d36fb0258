package com.torrelia.care.network.bean;

/**
 * Request body for a temporary share link of a device group.
 */
public class GenerateUrlReq {

    /**
     * Field names become the JSON keys, so company_id keeps its underscore and none of these may
     * be renamed.
     */
    private String company_id;
    private String type;
    private String mode;
    private BringBean bring;

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setBring(BringBean bring) {
        this.bring = bring;
    }

    /** The group the link grants; created with req.new BringBean(). */
    public class BringBean {
        private String gid;
        private String gtoken;

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGtoken(String gtoken) {
            this.gtoken = gtoken;
        }
    }
}

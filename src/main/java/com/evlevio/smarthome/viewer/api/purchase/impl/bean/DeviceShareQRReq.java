/*
 * Carries a device-share request: type, mode, company and product ids plus optional login or bring
 * sub-objects, all set and read through plain accessors.
 */
package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

public class DeviceShareQRReq {

    /**
     * String values for the type and mode fields; nothing in this class checks that type or mode
     * actually hold one of them.
     */
    public static final String TYPE_LOGIN = "login";
    public static final String MODE_ONCE = "once";
    public static final String MODE_LASTING = "lasting";
    public static final String MODE_TERM = "term";
    public static final String TYPE_BRING = "bring";

    private String type;
    private String company_id;
    private String product_id;
    private String mode;
    private LoginBean login;
    private BringBean bring;

    public BringBean getBring() {
        return bring;
    }

    public String getCompany_id() {
        return company_id;
    }

    public LoginBean getLogin() {
        return login;
    }

    public String getMode() {
        return mode;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getType() {
        return type;
    }

    public void setBring(BringBean bring) {
        this.bring = bring;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setLogin(LoginBean login) {
        this.login = login;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Inner (non-static) class with no fields, so an instance needs an enclosing request, as in
     * req.new LoginBean().
     */
    public class LoginBean {

    }

    /**
     * Also an inner class, so it is created as req.new BringBean() and keeps a reference to that
     * request; it holds a gid and gtoken pair of strings.
     */
    public class BringBean {

        private String gid;
        private String gtoken;

        public String getGid() {
            return gid;
        }

        public String getGtoken() {
            return gtoken;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGtoken(String gtoken) {
            this.gtoken = gtoken;
        }
    }
}

package com.evlevio.smarthome.viewer.bean.config;

/**
 * The owner's account information as native reports it. An empty mobile means no phone number is
 * bound to the account.
 */
public class UserBean {
    /**
     * 绑定的手机号
     */
    private String mobile;

    public UserBean() {
    }

    /**
     * Returned exactly as set, with no normalisation. The empty string is the no-phone case.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "mobile='" + mobile + '\'' +
                '}';
    }
}

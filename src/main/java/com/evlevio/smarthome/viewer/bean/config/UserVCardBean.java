package com.evlevio.smarthome.viewer.bean.config;

/**
 * A user's business card (nickname, mobile, email, profile photo URL). Native returns it for the
 * owner or a share user, and setOwnerVCardInfo passes an edited copy back.
 */
public class UserVCardBean {
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 手机号, may carry an area prefix such as "86-"
     */
    private String mobile;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 头像地址
     */
    private String photoProfile;

    public UserVCardBean() {
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returned as stored, so an area prefix such as "86-" may still lead the number.
     */
    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * A URL string, not image data; fetching the picture is up to the caller.
     */
    public String getPhotoProfile() {
        return photoProfile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoProfile(String photoProfile) {
        this.photoProfile = photoProfile;
    }

    @Override
    public String toString() {
        return "UserVCardBean{" +
                "nickName='" + nickName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", photoProfile='" + photoProfile + '\'' +
                '}';
    }
}

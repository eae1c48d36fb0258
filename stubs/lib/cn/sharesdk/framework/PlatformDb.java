package cn.sharesdk.framework;

/**
 * Plain stand-in for MobSDK's ShareSDK PlatformDb: the authorized account of a platform. No account
 * is ever authorized in this build, so every value is null.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}

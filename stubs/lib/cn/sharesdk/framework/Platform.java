package cn.sharesdk.framework;

/**
 * Plain stand-in for MobSDK's ShareSDK Platform (cn.sharesdk.framework), which no package registry
 * serves. No third-party platform can be reached from this build: no client app counts as
 * installed, no account is ever authorized, and every user request is answered through the
 * listener's onError with a "not available" error.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The platform's client app is never available. */
    public boolean isClientValid() {
        return false;
    }

    /** No account is ever authorized. */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * Does nothing in this stub, while ShareSDK's removes the platform's stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    /** The (always empty) store of the authorized account. */
    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports at once, through the listener, that the platform is not available. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR,
                    new Throwable(name + " sign-in is not available"));
        }
    }

    /** Content of a share (nothing is shared in this build). */
    public static class ShareParams {
    }
}

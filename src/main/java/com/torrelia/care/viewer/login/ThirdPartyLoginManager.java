/*
 * Turns third-party sign-ins into one LoginCallback result carrying account type, third-party uid,
 * token, nickname and avatar URL. The single instance is built on first use: the constructor keeps
 * the ShareSDK platforms that pass isPlatformSupported and builds a Google sign-in client. Logins
 * by platform name go through loginWithPlatform, whose auth listener reads the authorized
 * platform's stored data, saves the user name as the alias and maps the platform name to an
 * AccountTypeEnum. Direct Google sign-in is split in two: startGoogleSignIn launches the sign-in
 * intent, and the caller passes the returned account to loginByGoogle. logout drops stored
 * authorizations on the kept platforms and signs out of Google.
 */
package com.torrelia.care.viewer.login;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.framwork.constant.ExtraKeys;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.login.account.LoginHelper;
import com.torrelia.login.e.AuthResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于第三方登录
 * 
 */
public class ThirdPartyLoginManager {
    /** 登录接口 */
    public interface LoginCallback {
        /** 登录错误 */
        void onLoginFailed();

        /** 登录成功 */
        void onLoginSuccess(AccountTypeEnum accountTypeEnum, String thirdUid, String token, String nickName, String headerUrl);
    }

    /** 微信 */
    public final static String PLATFORM_WECHAT = "Wechat";
    /** 腾讯QQ */
    public final static String PLATFORM_QQ = "QQ";
    /** 新浪微博 */
    public final static String PLATFORM_SINA_WEIBO = "SinaWeibo";
    /** Google+ */
    public final static String PLATFORM_GOOGLE_PLUS = "GooglePlus";
    /** facebook */
    public final static String PLATFORM_FACEBOOK = "Facebook";
    /** twitter */
    public final static String PLATFORM_TWITTER = "Twitter";
    private final String TAG = ThirdPartyLoginManager.class.getSimpleName();
    /**
     * Passed to requestIdToken; the ID token read in loginByGoogle is requested for this client
     * ID.
     */
    private final String clientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Created by the first getInstance call and reused by every later one.
     */
    private static ThirdPartyLoginManager instance = null;
    /**
     * Filled once at construction; logout and loginByPlatformName search only this filtered list.
     */
    private List<Platform> platforms = new ArrayList<Platform>();
    /**
     * These three are overwritten by each successful ShareSDK authorization.
     */
    private String userName;
    private String userIcon;
    private String userId;
    /**
     * Assigned in loadPlatforms; startGoogleSignIn calls it without a null check.
     */
    private GoogleSignInClient googleSignInClient;

    private ThirdPartyLoginManager() {
        loadPlatforms();
    }

    /** 获取实例 */
    public static ThirdPartyLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyLoginManager();
        }
        return instance;
    }

    private void initGoogleSignIn() {
        // The default sign-in plus an ID token and email; without requestIdToken, getIdToken in
        // loginByGoogle would have no token to return.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        // Built on the application context, so the client is not tied to any one activity.
        googleSignInClient = GoogleSignIn.getClient(CareViewerApplication.getInstance().getContext(), gso);
    }

    /**
     * Authorization is asynchronous: this only sets up the LoginHelper, and the result arrives
     * later in onAuthResult.
     */
    private void loginWithPlatform(final Context context, final String platformName, final LoginCallback callback) {
        LoginHelper loginHelper = new LoginHelper();
        loginHelper.setPlatformName(platformName);
        loginHelper.setListener(new AuthResultListener() {
            @Override
            public boolean onAuthResult(String userId, HashMap<String, Object> object) {
                // The listener's first argument is used as the platform name for the lookup below;
                // null is treated as failure.
                if (userId == null) {
                    callback.onLoginFailed();
                    return false;
                }
                Platform platform = ShareSDK.getPlatform(userId);
                // The field takes the uid from the platform's stored data, not the listener
                // argument.
                ThirdPartyLoginManager.this.userId = platform.getDb().getUserId();
                String thirdUid = ThirdPartyLoginManager.this.userId;
                String token = platform.getDb().getToken();
                String platformName = platform.getName();
                userName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();
                // The alias is saved before the callback runs, so the callback can already read
                // it.
                PreferenceUtils.getInstance(context).putString(ExtraKeys.UMENG_ALIAS, userName);
                boolean male = "m".equals(platform.getDb().getUserGender());

                // Names outside the six constants stay UNKNOWN; e.g. "Facebook" becomes FB.
                AccountTypeEnum accountType = AccountTypeEnum.UNKNOWN;
                switch (platformName) {
                    case PLATFORM_WECHAT:
                        accountType = AccountTypeEnum.WEIXIN;
                        break;
                    case PLATFORM_QQ:
                        accountType = AccountTypeEnum.QQ;
                        break;
                    case PLATFORM_SINA_WEIBO:
                        accountType = AccountTypeEnum.WEIBO;
                        break;
                    case PLATFORM_GOOGLE_PLUS:
                        accountType = AccountTypeEnum.GOOGLE;
                        break;
                    case PLATFORM_FACEBOOK:
                        accountType = AccountTypeEnum.FB;
                        break;
                    case PLATFORM_TWITTER:
                        accountType = AccountTypeEnum.TWITER;
                        break;
                    default:
                        break;
                }
                ZJLog.i(TAG, "loginByThirdParty: accountType:" + accountType + ",thirdUid:" + thirdUid);
                callback.onLoginSuccess(accountType, thirdUid, token, userName, userIcon);
                // Both branches return false to the LoginHelper.
                return false;
            }
        });
        loginHelper.authorize();
    }

    /**
     * Returns false for null, for Wechat or GooglePlus when their client app is not valid, and for
     * a fixed list of names; any other platform is true, e.g. "Twitter" passes and "Line" does
     * not.
     */
    public boolean isPlatformSupported(Platform platform) {

        boolean valid = true;
        if (platform == null) {
            return false;
        }
        String name = platform.getName();
        // 检测微信是否存在
        if ("Wechat".equals(name) && !platform.isClientValid()) {
            return false;
        }
        // 检测Google+是否存在
        if ("GooglePlus".equals(name) && !platform.isClientValid()) {
            return false;
        }
        // These names are rejected whether or not their client is installed.
        if ("WechatMoments".equals(name)) {
            valid = false;

        } else if ("WechatFavorite".equals(name)) {
            valid = false;
        } else if ("ShortMessage".equals(name)) {
            valid = false;
        } else if ("Email".equals(name)) {
            valid = false;
        } else if ("Pinterest".equals(name)) {
            valid = false;
        } else if ("Yixin".equals(name)) {
            valid = false;
        } else if ("YixinMoments".equals(name)) {
            valid = false;
        } else if ("Line".equals(name)) {
            valid = false;
        } else if ("Bluetooth".equals(name)) {
            valid = false;
        } else if ("WhatsApp".equals(name)) {
            valid = false;
        } else if ("Pocket".equals(name)) {
            valid = false;
        } else if ("BaiduTieba".equals(name)) {
            valid = false;
        } else if ("Laiwang".equals(name)) {
            valid = false;
        } else if ("LaiwangMoments".equals(name)) {
            valid = false;
        } else if ("Alipay".equals(name)) {
            valid = false;
            return valid;
        }
        return valid;
    }

    /**
     * Called from the constructor; custom platforms are skipped even if supported, and a null list
     * leaves the list empty.
     */
    void loadPlatforms() {
        Platform[] platformArray = cn.sharesdk.framework.ShareSDK.getPlatformList();
        if (platformArray != null) {
            for (Platform platform : platformArray) {
                if (isPlatformSupported(platform) && !(platform instanceof CustomPlatform)) {
                    platforms.add(platform);
                }
            }
        }

        // The Google client is built even when ShareSDK returns no platforms.
        initGoogleSignIn();
    }

    /**
     * Runs synchronously and reports only success; a missing photo becomes an empty URL string.
     */
    public void loginByGoogle(GoogleSignInAccount acct, ThirdPartyLoginManager.LoginCallback callback) {
        String thirdUid = acct.getId();
        String token = acct.getIdToken();
        String nickName = acct.getDisplayName();
        Uri photoUri = acct.getPhotoUrl();
        String headIconUrl;
        if (photoUri == null) {
            headIconUrl = "";
        } else {
            headIconUrl = photoUri.toString();
        }
        ZJLog.i(TAG, "loginByGoogle thirdUid:" + thirdUid);
        callback.onLoginSuccess(AccountTypeEnum.GOOGLE, thirdUid, token, nickName, headIconUrl);
    }

    /**
     * 退出第三方登录
     */
    public void logout() {
        if (platforms.size() > 0) {
            for (Platform platform : platforms) {
                // Only platforms that still hold a valid authorization have their account removed.
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
            }
        }
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }

    public void startGoogleSignIn(Activity activity) {
        // 8033 is the request code; the result must be matched against it in the activity's
        // onActivityResult.
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), 8033);
    }

    /**
     * 通过平台名称登录
     */
    public void loginByPlatformName(final Context context, final String platformName, final LoginCallback callback) {
        // Uses the first match in the filtered list; if none matches, it falls back to ShareSDK's
        // GooglePlus platform whatever name was asked for, e.g. "Twitter" missing from the list
        // leads to a Google authorization.
        boolean isSupportShareSdk = false;
        for (Platform platform : platforms) {
            if (platformName.equals(platform.getName())) {
                isSupportShareSdk = true;
                final Platform platform1 = platform;
                loginWithPlatform(context, platform1.getName(), callback);
                break;
            }
        }

        // 检测是否直接为google
        if (!isSupportShareSdk) {
            Platform googlePlatform = cn.sharesdk.framework.ShareSDK.getPlatform(GooglePlus.NAME);
            // If the lookup does not return the GooglePlus name, nothing starts and the callback
            // is never called.
            if (PLATFORM_GOOGLE_PLUS.equals(googlePlatform.getName())) {
                final Platform platform = googlePlatform;
                loginWithPlatform(context, platform.getName(), callback);
            }

        }
    }

    /**
     * 通过平台名称登录
     */
    public void loginByInstalledPlatformName(final Context context, final String platformName, final LoginCallback callback) {
        // Searches the full ShareSDK list rather than the filtered one; a missing client shows a
        // toast and reports failure.
        Platform[] platformArray = cn.sharesdk.framework.ShareSDK.getPlatformList();
        if (platformArray != null) {
            for (Platform platform : platformArray) {
                if (platformName.equals(platform.getName())) {
                    if (!platform.isClientValid()) {
                        Toast.makeText(context, R.string.wxclient_is_not_installed_tips, Toast.LENGTH_SHORT).show();
                        callback.onLoginFailed();
                    } else {
                        // An existing authorization is removed first, so the user authorizes again
                        // instead of reusing stored data.
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        loginWithPlatform(context, platform.getName(), callback);
                    }
                    // Only the first platform with the name is handled; with no match the callback
                    // is never called.
                    break;
                }
            }
        }

    }

}

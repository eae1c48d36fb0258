/*
 * A lazily created singleton that runs third-party logins. Its constructor collects the ShareSDK
 * platforms it accepts and builds a Google Sign-In client. ShareSDK logins go through LoginHelper,
 * whose auth listener reads credentials from the platform's database and reports them via
 * ThirdPartyLoginCallback. Google can also log in outside ShareSDK: startGoogleSignIn launches the
 * sign-in screen, and loginByGoogle unpacks the account the caller obtains from that result.
 * logout revokes the accounts of the collected platforms and signs out of Google.
 */
package com.torrelia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.constant.ExtraKeys;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.login.account.LoginHelper;
import com.torrelia.login.e.AuthResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThirdPartyLoginManager {
    private final String TAG = ThirdPartyLoginManager.class.getSimpleName();

    /**
     * These constants are compared against Platform.getName(), both to filter platforms and to
     * choose the account type.
     */
    public static final String PLATFORM_WECHAT = "Wechat";
    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_SINA_WEIBO = "SinaWeibo";
    public static final String PLATFORM_GOOGLE_PLUS = "GooglePlus";
    public static final String PLATFORM_FACEBOOK = "Facebook";
    public static final String PLATFORM_TWITTER = "Twitter";
    private static ThirdPartyLoginManager instance;

    private GoogleSignInClient googleSignInClient;
    private final String googleClientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"; //Google SignIn Client ID.
    /**
     * Overwritten by each successful ShareSDK authorization and never cleared by logout.
     */
    private String userId;
    private String userName;
    private String userIcon;
    /**
     * Filled once, by the constructor's call to loadPlatforms.
     */
    private List<Platform> platforms = new ArrayList<Platform>();

    /**
     * The first getInstance call therefore reads ShareSDK's platform list and creates the Google
     * client.
     */
    private ThirdPartyLoginManager() {
        super();
        loadPlatforms();
    }

    public static ThirdPartyLoginManager getInstance() {
        if (null == instance) {
            instance = new ThirdPartyLoginManager();
        }
        return instance;
    }

    /**
     * requestIdToken makes the returned account carry the ID token that loginByGoogle forwards as
     * the token. The client is built on the application context, so it does not hold any activity.
     */
    private void initGoogleClient() {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestEmail()
                .build();

        //Init GoogleSignInClient.
        googleSignInClient = GoogleSignIn.getClient(BaseApplication.getInstance().getContext(), googleSignInOptions);
    }

    /**
     * Each call creates a new LoginHelper for the named platform. A non-null platform in the
     * result leads to onSuccess with data read from that platform's database, and the user name is
     * also stored in preferences. A null platform leads to onFailure. The listener always returns
     * false.
     */
    private void loginWithPlatform(final Context context, String platformName, ThirdPartyLoginCallback callback) {
        LoginHelper loginHelper = new LoginHelper();
        loginHelper.setPlatformName(platformName);
        loginHelper.setListener(new AuthResultListener() {
            @Override
            public boolean onAuthResult(String platform, HashMap<String, Object> stringObjectHashMap) {
                if (platform != null) {
                    Platform pf = ShareSDK.getPlatform(platform);
                    userId = pf.getDb().getUserId();
                    String token = pf.getDb().getToken();
                    String platformName = pf.getName();
                    userName = pf.getDb().getUserName();
                    userIcon = pf.getDb().getUserIcon();
                    PreferenceUtils.getInstance(context).putString(ExtraKeys.THIRD_PARTY_USER_NAME, userName);
                    boolean male = "m".equals(pf.getDb().getUserGender());
                    AccountTypeEnum accountType = AccountTypeEnum.UNKNOWN;
                    // Maps the platform name to an account type, so for example "Facebook" gives
                    // FB. Names outside the six constants stay UNKNOWN but still reach onSuccess.
                    switch (platformName) {
                        case ThirdPartyLoginManager.PLATFORM_FACEBOOK:
                            accountType = AccountTypeEnum.FB;
                            break;
                        case ThirdPartyLoginManager.PLATFORM_GOOGLE_PLUS:
                            accountType = AccountTypeEnum.GOOGLE;
                            break;
                        case ThirdPartyLoginManager.PLATFORM_SINA_WEIBO:
                            accountType = AccountTypeEnum.WEIBO;
                            break;
                        case ThirdPartyLoginManager.PLATFORM_QQ:
                            accountType = AccountTypeEnum.QQ;
                            break;
                        case ThirdPartyLoginManager.PLATFORM_TWITTER:
                            accountType = AccountTypeEnum.TWITER;
                            break;
                        case ThirdPartyLoginManager.PLATFORM_WECHAT:
                            accountType = AccountTypeEnum.WEIXIN;
                            break;
                    }
                    ZJLog.i(TAG, "loginByThirdParty: accountType:" + accountType + ",thirdUid:" + userId);
                    callback.onSuccess(accountType, userId, token, userName, userIcon);
                } else {
                    callback.onFailure();
                }
                return false;
            }
        });
        loginHelper.authorize();
    }


    /**
     * Rejects null and a fixed set of share-only platform names. WeChat and GooglePlus are
     * rejected only when their client is not installed. Every other name is accepted, so "QQ"
     * passes whether or not its app is present.
     */
    public boolean isPlatformSupported(Platform platform) {
        if (platform == null) return false;
        String platformName = platform.getName();
        if (PLATFORM_WECHAT.equals(platformName) && !platform.isClientValid()) { // 微信未安装
            return false;
        }
        if (PLATFORM_GOOGLE_PLUS.equals(platformName) && !platform.isClientValid()) { //Google未安装
            return false;
        }
        if ("WechatMoments".equals(platformName)) { // 微信朋友圈
            return false;
        }
        if ("WechatFavorite".equals(platformName)) { // 微信收藏
            return false;
        }

        if ("ShortMessage".equals(platformName)) {// 短信
            return false;
        }
        if ("Email".equals(platformName)) {// 邮件
            return false;
        }
        if ("Pinterest".equals(platformName)) {// pinterest
            return false;
        }
        if ("Yixin".equals(platformName)) {// 易信
            return false;
        }
        if ("YixinMoments".equals(platformName)) {// 易信朋友圈
            return false;
        }
        if ("Line".equals(platformName)) {// line
            return false;
        }
        if ("Bluetooth".equals(platformName)) {// 蓝牙传输
            return false;
        }
        if ("WhatsApp".equals(platformName)) {// whatsapp
            return false;
        }
        if ("Pocket".equals(platformName)) {// pocket
            return false;
        }
        if ("BaiduTieba".equals(platformName)) {// 百度贴吧
            return false;
        }
        if ("Laiwang".equals(platformName)) {// 来往
            return false;
        }
        if ("LaiwangMoments".equals(platformName)) {// 来往动态
            return false;
        }
        if ("Alipay".equals(platformName)) {// 支付宝好友
            return false;
        }

        return true;
    }

    /**
     * Keeps the platforms that are supported and are not CustomPlatform. A null list leaves the
     * collection empty, but the Google client is created in both cases. Calling this again appends
     * the same platforms a second time.
     */
    void loadPlatforms() {
        Platform[] platformList = ShareSDK.getPlatformList();
        if (platformList != null) {
            for (Platform pf : platformList) {
                if (isPlatformSupported(pf) && !(pf instanceof CustomPlatform)) {
                    platforms.add(pf);
                }
            }

        }
        initGoogleClient();
    }

    /**
     * Does no network work: it only unpacks the signed-in account. A missing photo gives an empty
     * icon string, and the result is always reported as GOOGLE.
     */
    public void loginByGoogle(GoogleSignInAccount resultData, ThirdPartyLoginCallback callback) {
        String userId = resultData.getId();
        String token = resultData.getIdToken();
        String userName = resultData.getDisplayName();
        String icon = "";
        Uri iconUri = resultData.getPhotoUrl();
        if (iconUri != null) {
            icon = iconUri.toString();
        }
        ZJLog.i(TAG, "loginByGoogle thirdUid:" + userId);
        callback.onSuccess(AccountTypeEnum.GOOGLE, userId, token, userName, icon);
    }

    /**
     * 解除第三方授权
     */
    public void logout() {
        // Only platforms whose authorization is still valid have their account removed.
        if (platforms.size() > 0) {
            for (Platform pf : platforms) {
                if (pf.isAuthValid()) {
                    pf.removeAccount(true);
                }
            }
        }

        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }

    }

    /**
     * googleSignInClient is created by the constructor, so it is non-null here. The result returns
     * to the activity's onActivityResult with request code 8033.
     */
    public void startGoogleSignIn(Activity activity) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 8033);
    }

    public interface ThirdPartyLoginCallback {
        void onSuccess(AccountTypeEnum accountType, String userId, String token, String userName, String userIcon);

        void onFailure();
    }

    /**
     * Searches ShareSDK's full platform list, not the filtered one. A null list or no matching
     * name returns without calling the callback. A missing client shows a toast and reports
     * failure. Any existing authorization is removed first, so the user always goes through a
     * fresh authorization.
     */
    public void loginWithClientCheck(final Context context, String platformName, ThirdPartyLoginCallback callback) {
        Platform[] platformList = ShareSDK.getPlatformList();
        Platform pf = null;
        if (platformList != null) {
            for (Platform platform : platformList) {
                if (platformName.equals(platform.getName())) {
                    pf = platform;
                    break;
                }
            }
            if (pf == null) {
                return;
            }
            if (!pf.isClientValid()) {
                Toast.makeText(context, R.string.wxclient_is_not_installed_tips, Toast.LENGTH_SHORT).show();
                callback.onFailure();
                return;
            }
            if (pf.isAuthValid()) {
                pf.removeAccount(true);
            }

            loginWithPlatform(context, pf.getName(), callback);
        }

    }

    /**
     * Searches only the filtered platforms. If the name is not found, it falls back to the
     * GooglePlus platform whatever name was asked for; for example, an absent "Twitter" starts a
     * Google login instead.
     */
    public void loginByPlatformName(final Context context, String platformName, ThirdPartyLoginCallback callback) {
        boolean findIt = false;
        for (Platform platform : platforms) {
            if (platformName.equals(platform.getName())) {
                findIt = true;
                loginWithPlatform(context, platform.getName(), callback);
                break;
            }
        }

        if (!findIt) {
            Platform pf = ShareSDK.getPlatform(GooglePlus.NAME);
            if (PLATFORM_GOOGLE_PLUS.equals(pf.getName())) {
                loginWithPlatform(context, pf.getName(), callback);
            }
        }

    }

}

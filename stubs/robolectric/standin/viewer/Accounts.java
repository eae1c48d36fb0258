package standin.viewer;

import android.util.Log;

import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.UserBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.constant.ChargeStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the account service behind the native SDK: accounts (by e-mail, by "area-mobile"
 * and by third-party id), the verification codes it issues, the signed-in user with its token,
 * vcards, push tokens and the cloud storage packages bought. Results are ErrorEnum ints.
 */
public final class Accounts {

    private static final class Account {
        final String userId;
        String email = "";
        String mobile = "";
        String password;
        /** "type:idToken" of a third-party account, or "". */
        String thirdParty = "";
        String nickName = "";
        String photo = "";
        int pushLanguage;
        String pushPlatform = "";
        String pushToken = "";
        /** Cloud storage packages bought: device id -> package id (1..13, see TimeLinePlayerView). */
        final Map<String, Integer> cloudPackages = new HashMap<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The last code issued for each e-mail or mobile. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static int lastUserNumber;
    private static String currentUserId;
    private static String token = "";

    private Accounts() {
    }

    /** The signed-in user's id, or null when signed out. */
    public static synchronized String currentUserId() {
        return currentUserId;
    }

    /** The signed-in user's token, "" when signed out. */
    public static synchronized String token() {
        return token;
    }

    /** Where pushes for a user go, as "platform:token" ("" before the app registered one). */
    public static synchronized String pushTarget(String userId) {
        Account a = accounts.get(userId);
        return a == null || a.pushToken.isEmpty() ? "" : a.pushPlatform + ":" + a.pushToken;
    }

    /** The name shown for a user: nick name, else e-mail, else mobile; "" for an unknown id. */
    public static synchronized String nameOf(String userId) {
        Account a = accounts.get(userId);
        if (a == null) {
            return "";
        }
        return !a.nickName.isEmpty() ? a.nickName : !a.email.isEmpty() ? a.email : a.mobile;
    }

    /** The user has bought cloud storage package packageId for the device; it is in force from now. */
    public static synchronized void buyCloudPackage(String userId, String deviceId, int packageId) {
        accounts.get(userId).cloudPackages.put(deviceId, packageId);
    }

    /** The signed-in user's cloud packages for the device (any device when deviceId is null), in force. */
    static synchronized List<ChargePackageBean> cloudPackages(String deviceId) {
        List<ChargePackageBean> list = new ArrayList<>();
        Account a = currentUserId == null ? null : accounts.get(currentUserId);
        for (Map.Entry<String, Integer> e : a == null ? new HashMap<String, Integer>().entrySet() : a.cloudPackages.entrySet()) {
            if (deviceId == null || deviceId.equals(e.getKey())) {
                ChargePackageBean bean = new ChargePackageBean();
                bean.setPackageId(e.getValue());
                bean.setStatus(ChargeStatusEnum.IN_EFFECT.intValue());
                bean.setDeviceList(new ArrayList<>(Collections.singletonList(e.getKey())));
                list.add(bean);
            }
        }
        return list;
    }

    /** Clears every account, code and the sign-in, and the face and device-adding state. */
    public static void reset() {
        synchronized (Accounts.class) {
            accounts.clear();
            codes.clear();
            lastUserNumber = 0;
            currentUserId = null;
            token = "";
        }
        Faces.reset();
        Adding.reset();
    }

    /** Issues a code for an e-mail or "area-mobile" (BIND: address must be free; RESETPSWD: must exist). */
    static synchronized int issueCode(String address, int type) {
        Account a = byAddress(address);
        if (type == VerifyCodeTypeEnum.RESETPSWD.intValue() && a == null) {
            return ErrorEnum.ACCOUNT_NOT_EXIST.intValue();
        }
        if (type == VerifyCodeTypeEnum.BIND.intValue() && a != null) {
            return ErrorEnum.ACCOUNT_IS_EXIST.intValue();
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address, code);
        String line = "verification code for " + address + ": " + code;
        System.out.println("[stand-in] " + line);
        Log.i("stand-in", line);
        return ErrorEnum.SUCCESS.intValue();
    }

    /**
     * Registers an account. E-mail registration without a code is accepted (the app's e-mail
     * register screen sends none); any code given must be the one issued for the address.
     */
    static synchronized int register(String address, boolean email, String password, String code) {
        if (byAddress(address) != null) {
            return ErrorEnum.ACCOUNT_IS_EXIST.intValue();
        }
        if (!(email && code.isEmpty()) && !code.equals(codes.get(address))) {
            return ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue();
        }
        codes.remove(address);
        Account a = newAccount();
        if (email) {
            a.email = address;
        } else {
            a.mobile = address;
        }
        a.password = password;
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Signs in with an e-mail or "area-mobile" and password. */
    static int login(String address, String password) {
        String userId;
        synchronized (Accounts.class) {
            Account a = byAddress(address);
            if (a == null) {
                return ErrorEnum.ACCOUNT_NOT_EXIST.intValue();
            }
            if (!password.equals(a.password)) {
                return ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue();
            }
            userId = signIn(a);
        }
        Registry.signedIn(userId);
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Signs in with a third-party id token, creating the account on its first login. */
    static int loginThirdParty(int type, String idToken) {
        String userId;
        synchronized (Accounts.class) {
            String key = type + ":" + idToken;
            Account found = null;
            for (Account a : accounts.values()) {
                if (a.thirdParty.equals(key)) {
                    found = a;
                    break;
                }
            }
            if (found == null) {
                found = newAccount();
                found.thirdParty = key;
            }
            userId = signIn(found);
        }
        Registry.signedIn(userId);
        return ErrorEnum.SUCCESS.intValue();
    }

    static synchronized void logout() {
        currentUserId = null;
        token = "";
    }

    /** The user id of the account with that e-mail or "area-mobile", or null. */
    static synchronized String userIdOf(String address) {
        Account a = byAddress(address);
        return a == null ? null : a.userId;
    }

    static synchronized int resetPassword(String address, String password, String code) {
        Account a = byAddress(address);
        if (a == null) {
            return ErrorEnum.ACCOUNT_NOT_EXIST.intValue();
        }
        if (!code.equals(codes.get(address))) {
            return ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue();
        }
        codes.remove(address);
        a.password = password;
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Binds an "area-mobile" to the signed-in account with the code issued for it. */
    static synchronized int bindMobile(String mobile, String code) {
        Account me = accounts.get(currentUserId);
        if (me == null) {
            return ErrorEnum.UTOKEN_NOT_EXIST.intValue();
        }
        Account holder = byAddress(mobile);
        if (holder != null && holder != me) {
            return ErrorEnum.ACCOUNT_ALREADY_BIND.intValue();
        }
        if (!code.equals(codes.get(mobile))) {
            return ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue();
        }
        codes.remove(mobile);
        me.mobile = mobile;
        return ErrorEnum.SUCCESS.intValue();
    }

    /** A fresh vcard of that user, or null for an unknown id. */
    static synchronized UserVCardBean vcard(String userId) {
        Account a = accounts.get(userId);
        if (a == null) {
            return null;
        }
        UserVCardBean bean = new UserVCardBean();
        bean.setNickName(a.nickName);
        bean.setEmail(a.email);
        bean.setMobile(a.mobile);
        bean.setPhotoProfile(a.photo);
        return bean;
    }

    /** Keeps the nick name and photo of the signed-in user's vcard. */
    static synchronized int setOwnerVCard(UserVCardBean bean) {
        Account me = accounts.get(currentUserId);
        if (me == null) {
            return ErrorEnum.UTOKEN_NOT_EXIST.intValue();
        }
        me.nickName = bean.getNickName() == null ? "" : bean.getNickName();
        me.photo = bean.getPhotoProfile() == null ? "" : bean.getPhotoProfile();
        return ErrorEnum.SUCCESS.intValue();
    }

    /** The signed-in user's account information, or null when signed out. */
    static synchronized UserBean ownerAccount() {
        Account me = accounts.get(currentUserId);
        if (me == null) {
            return null;
        }
        UserBean bean = new UserBean();
        bean.setMobile(me.mobile);
        return bean;
    }

    static synchronized int setPushToken(int language, String platform, String pushToken) {
        Account me = accounts.get(currentUserId);
        if (me == null) {
            return ErrorEnum.UTOKEN_NOT_EXIST.intValue();
        }
        me.pushLanguage = language;
        me.pushPlatform = platform;
        me.pushToken = pushToken;
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Deletes the signed-in account: it leaves its groups, is removed and signed out. */
    static int deleteAccount() {
        String userId = currentUserId();
        if (userId == null) {
            return ErrorEnum.UTOKEN_NOT_EXIST.intValue();
        }
        for (GroupBean group : Registry.groupsOf(userId)) {
            Registry.exitGroup(group.getGroupId(), userId);
        }
        synchronized (Accounts.class) {
            Account me = accounts.remove(userId);
            codes.remove(me.email);
            codes.remove(me.mobile);
            logout();
        }
        return ErrorEnum.SUCCESS.intValue();
    }

    private static Account byAddress(String address) {
        for (Account a : accounts.values()) {
            if (!address.isEmpty() && (address.equals(a.email) || address.equals(a.mobile))) {
                return a;
            }
        }
        return null;
    }

    private static Account newAccount() {
        Account a = new Account(String.valueOf(100000 + ++lastUserNumber));
        accounts.put(a.userId, a);
        return a;
    }

    private static String signIn(Account a) {
        currentUserId = a.userId;
        token = UUID.randomUUID().toString().replace("-", "");
        return a.userId;
    }
}

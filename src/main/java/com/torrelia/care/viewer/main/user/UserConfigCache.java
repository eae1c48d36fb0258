/*
 * Caches per-user UserConfig objects and builds display names for the account owner and for share
 * users from vCard data fetched through ZJViewerSdk's user instance. getOwnerConfig and
 * getShareConfig look up configMap by user id and fall back to createOwnerConfig or
 * createShareConfig, which build a config from the SDK and store it. The name methods try the
 * nickname, then the mobile, then the email, with preferences or a string resource as further
 * fallbacks. A single shared instance also holds statusMap, a mutable map of integer states keyed
 * by screen class names.
 */
package com.torrelia.care.viewer.main.user;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.torrelia.care.modelBean.UserConfig;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.login.BindPhoneNumberActivity;
import com.torrelia.care.viewer.login.EmailRegisterFragment;
import com.torrelia.care.viewer.login.ResetPwdPhoneFragment;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 配置缓存，用户信息缓存管理类
 */
public class UserConfigCache {
    /**
     * Created lazily by getInstance; later calls ignore their context argument and return this
     * same object.
     */
    private static UserConfigCache instance;
    private Context context;
    private final String TAG = UserConfigCache.class.getSimpleName();
    /**
     * Maps a user id to its config; filled by the two create methods and emptied only by
     * clearCache.
     */
    private Map<String, UserConfig> configMap = new HashMap<String, UserConfig>();
    /**
     * Integer state per screen, keyed by simple class name; getStatusMap hands out this live map,
     * so callers read and change it in place.
     */
    private Map<String, Integer> statusMap = new HashMap<>();

    private UserConfigCache(Context context) {
        // The application context is kept rather than the caller's, because this object outlives
        // any single screen.
        this.context = context.getApplicationContext();
        // All three entries start at 0, so a reader finds a value for each of these screens before
        // anything sets one.
        statusMap.put(EmailRegisterFragment.class.getSimpleName(), 0);//初始化状态
        statusMap.put(ResetPwdPhoneFragment.class.getSimpleName(), 0);//初始化状态
        statusMap.put(BindPhoneNumberActivity.class.getSimpleName(), 0);//初始化状态
    }

    /**
     * 获取UserConfigCache的实例
     */
    public static UserConfigCache getInstance(Context context) {
        if (instance == null) {
            instance = new UserConfigCache(context);
        }
        return instance;
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Only the config cache is emptied; statusMap keeps its entries.
        configMap.clear();
    }

    /**
     * Returns the owner's nickname, else the mobile, else the email; when all three are empty the
     * email value is returned as it is.
     */
    public String getOwnerNickname() {
        UserVCardBean info = ZJViewerSdk.getInstance().getUserInstance().getOwnerVCardInfo();
        String data = info.getNickName();
        if (TextUtils.isEmpty(data)) {
            data = info.getMobile();
        }
        if (TextUtils.isEmpty(data)) {
            data = info.getEmail();
        } else {
            // The "86-" removal runs only on a nickname or mobile value, never on the email, and
            // removes every occurrence: for example "86-13800000000" becomes "13800000000".
            if (data.contains("86-"))
                data = data.replace("86-", "");
        }
        return data;
    }

    /**
     * Same fallback chain as getOwnerNickname but for a share user, except that a null result is
     * turned into an empty string.
     */
    public String getShareNickname(String shareUserId) {
        UserVCardBean info = ZJViewerSdk.getInstance().getUserInstance().getShareUserVCardInfo(shareUserId);
        String data = info.getNickName();
        if (TextUtils.isEmpty(data)) {
            data = info.getMobile();
        }
        if (TextUtils.isEmpty(data)) {
            data = info.getEmail();
        } else {
            if (data.contains("86-"))
                data = data.replace("86-", "");
        }
        return data == null ? "" : data;
    }

    /**
     * 获取显示用户昵称
     */
    public String getOwnerDisplayName() {
        UserVCardBean info = ZJViewerSdk.getInstance().getUserInstance().getOwnerVCardInfo();
        String ownerName = info.getNickName();
        // Without a vCard nickname the name comes from preferences: the stored third-party
        // nickname when the isLoginByThird flag is set, otherwise the saved account passed through
        // DensityUtils.getDisplayAccount; either can be empty.
        if (TextUtils.isEmpty(ownerName)) {
            if (PreferenceUtils.getInstance(context).getBoolean("isLoginByThird")) {
                ownerName = PreferenceUtils.getInstance(context).getString("nickname", "");
            } else {
                ownerName = DensityUtils.getDisplayAccount(PreferenceUtils.getInstance(context).getString("useraccount", ""));
            }
        }
        return ownerName;
    }

    /**
     * 获取owner用户配置
     */
    public UserConfig getOwnerConfig() {
        String ownerUserId = ZJViewerSdk.getInstance().getUserInstance().getUserId();
        // An empty owner id skips the lookup, so a new config is built on every call until the SDK
        // reports an id.
        UserConfig config = TextUtils.isEmpty(ownerUserId) ? null : configMap.get(ownerUserId);
        if (config == null) {
            config = createOwnerConfig();
        }
        return config;
    }

    /**
     * 获取分享用户配置
     */
    public UserConfig getShareConfig(String shareUserId) {
        // A cache miss or an empty id builds a fresh config from the SDK, which is then cached
        // under the given id.
        UserConfig config = TextUtils.isEmpty(shareUserId) ? null : configMap.get(shareUserId);
        if (config == null) {
            config = createShareConfig(shareUserId);
        }
        return config;
    }

    /**
     * 获取分享用户显示名称
     */
    public String getShareDisplayName(String shareUserId) {
        String shareUserName = null;
        UserVCardBean info = ZJViewerSdk.getInstance().getUserInstance().getShareUserVCardInfo(shareUserId);
        shareUserName = info.getNickName();
        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName = info.getMobile();
        }
        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName = info.getEmail();
        } else {
            if (shareUserName.contains("86-"))
                shareUserName = shareUserName.replace("86-", "");
        }
        // After the same nickname, mobile and email chain as getShareNickname, a still-empty
        // result falls back to the generic share label resource, so callers get a label even with
        // no vCard data.
        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName = context.getString(R.string.share_default_people_label);
        }
        return shareUserName;
    }

    public Map<String, Integer> getStatusMap() {
        return statusMap;
    }

    /**
     * Builds the owner config from the SDK's current account and vCard, caches it under the
     * current user id and, only when the nickname is non-empty, posts it on the default EventBus
     * in a ValueHolder tagged 1070.
     */
    public UserConfig createOwnerConfig() {
        UserConfig config = new UserConfig();
        config.setOwnerAccountInfo(ZJViewerSdk.getInstance().getUserInstance().getOwnerAccountInfo());
        UserVCardBean info = ZJViewerSdk.getInstance().getUserInstance().getOwnerVCardInfo();
        config.setOwnerVCardInfo(info);
        configMap.put(ZJViewerSdk.getInstance().getUserInstance().getUserId(), config);
        //更新最新昵称
        String newNickName = info.getNickName();
        ValueHolder<String> valueHolder = new ValueHolder<>(1070, newNickName);
        if (!TextUtils.isEmpty(newNickName)) {
            EventBus.getDefault().post(valueHolder);
        }

        return config;
    }

    /**
     * Builds a config holding only the share user's vCard and caches it under shareUserId,
     * replacing any earlier entry for that id.
     */
    public UserConfig createShareConfig(String shareUserId) {
        UserConfig config = new UserConfig();
        UserVCardBean shareVCardBean = ZJViewerSdk.getInstance().getUserInstance().getShareUserVCardInfo(shareUserId);
        config.setShareVCardInfo(shareVCardBean);
        configMap.put(shareUserId, config);
        return config;
    }

}

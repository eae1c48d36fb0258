/*
 * Drives the user profile tab: header info, cache size, SMS package count, version text and a set
 * of menu rows that open other screens or dialogs. onAttach stores the activity as context7 and
 * registers with EventBus, and onDestroy unregisters. onCreateView binds views and routes every
 * click to onClick. onActivityCreated then starts the asynchronous SDK queries whose callbacks
 * fill smsCount and the cache size label, and records the screen width used to size the bind-phone
 * dialog. Logout clears SDK, caches and preferences, then replaces the host activity with the
 * login screen.
 */
package com.torrelia.care.viewer.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;
import com.evlevio.smarthome.viewer.callback.IGetSMSPackageCallback;
import com.evlevio.smarthome.viewer.callback.IRefreshVcardCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.view.ActionSheetDialog;
import com.torrelia.care.view.RoundImageView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.ap.ApAddSelectWiFiActivity;
import com.torrelia.care.viewer.binding.BindPhoneNumberDialogBinding;
import com.torrelia.care.viewer.device.DeviceCache;
import com.torrelia.care.viewer.feedback.HelpAndFeedbackActivity;
import com.torrelia.care.viewer.login.BindPhoneNumberActivity;
import com.torrelia.care.viewer.login.ThirdPartyLoginManager;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.care.viewer.user.AboutActivity;
import com.torrelia.care.viewer.user.CareStoreActivity;
import com.torrelia.care.viewer.user.HelpActivity;
import com.torrelia.care.viewer.user.LocalAlbumActivity;
import com.torrelia.care.viewer.user.SMSBuyActivity_;
import com.torrelia.care.viewer.user.UserInfoActivity;
import com.torrelia.care.viewer.webview.GPRSWebViewActivity;
import com.torrelia.login.UserAgreenmentActivity;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.constant.ExtraKeys;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.care.viewer.login.LoginOrRegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    /** The tag */
    public static String TAG = UserFragment.class.getSimpleName();

    /**
     * Latest count from getSMSPackage; stays 0 until a call succeeds, and is passed to the SMS
     * purchase screen.
     */
    private int smsCount;

    private LinearLayout localAlbumLayout;

    private LinearLayout userInfoLayout;

    private LinearLayout userStoreLayout;

    private RelativeLayout followWeixinLayout;

    private RelativeLayout smsBuyLayout;

    private TextView nicknameView;

    private RelativeLayout topLayout;
    private RoundImageView profilePhoto;

    private TextView versionView;

    private ImageView wxLine;

    private Button logoutButton;
    private AlertDialog bindPhoneDialog;

    private String userId;

    private RelativeLayout aboutLayout;
    private RelativeLayout clearCacheLayout;
    private TextView cacheSizeView;

    /**
     * The host activity from onAttach; exitToLogin casts it to Activity in order to finish it.
     */
    private Context context7;

    /**
     * Returns without action when the fragment is detached, since the sheet needs context7 and
     * resources.
     */
    private void showClearCacheDialog() {
        if (!isAdded()) {
            return;
        }

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context7).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        // The first item passes 3 and the second 0 to cleanLocalCache; both refresh the size label
        // on success and on error alike, so it always shows what is left on disk.
        actionSheetDialog.addSheetItem(context7.getResources().getString(R.string.clear_cache_before_three_days_ago_tips), ActionSheetDialog.SheetItemColor.Care,
                which -> ZJViewerSdk.getInstance().getUserInstance().cleanLocalCache(3, new IResultCallback() {
                    @Override
                    public void onError(final int error) {
                        refreshCacheSize();
                    }

                    @Override
                    public void onSuccess() {
                        refreshCacheSize();
                    }
                })).addSheetItem(context7.getResources().getString(R.string.clear_all_cache_tips), ActionSheetDialog.SheetItemColor.Care, which -> ZJViewerSdk.getInstance().getUserInstance().cleanLocalCache(0, new IResultCallback() {
            @Override
            public void onError(final int error) {
                refreshCacheSize();
            }

            @Override
            public void onSuccess() {
                refreshCacheSize();
            }
        })).show();
    }

    private void refreshCacheSize() {
        ZJViewerSdk.getInstance().getUserInstance().getLocalCacheSize(new ICacheSizeCallback() {
            @Override
            public void onGetDiskCacheSize(int size) {
                // The size arrives in KB and is converted to bytes for formatting; for example
                // 2048 becomes 2,097,152 bytes. The 1024L keeps the multiplication in long so
                // large values do not overflow int.
                cacheSizeView.setText(size == 0 ? "0 KB" : Formatter.formatFileSize(context7, size * 1024L));
                // The clear-cache row starts unclickable in onCreateView and becomes clickable
                // only once a size has been reported.
                clearCacheLayout.setClickable(true);
            }

            @Override
            public void onError(int err) {

            }
        });
    }

    private void refreshSmsPackage() {
        // On error smsCount keeps its previous value.
        ZJViewerSdk.getInstance().getChargeInstance().getSMSPackage(new IGetSMSPackageCallback() {
            @Override
            public void onSuccess(final int type, final int count) {
                smsCount = count;
            }

            @Override
            public void onError(final int error) {
            }
        });
    }

    /**
     * Re-runs all three header and menu refreshes; the cache and SMS results arrive later through
     * callbacks.
     */
    public void refreshData() {
        refreshSmsPackage();
        refreshCacheSize();
        refreshProfileInfo();
    }

    /**
     * 刷新用户头部信息
     */
    private void refreshProfileInfo() {
        // Nickname comes from the local user cache, while the avatar source depends on how the
        // user logged in.
        nicknameView.setText(UserConfigCache.getInstance(context7).getOwnerDisplayName());
        // Third-party logins keep the avatar URL in preferences; other logins read it from the
        // owner's vCard, which may be null.
        boolean isLoginThirdParty= PreferenceUtils.getInstance(context7).getBoolean("isLoginByThird", false);
        String acatarUrl ="";
        if(isLoginThirdParty){
            acatarUrl=   PreferenceUtils.getInstance(context7).getString("userIcon", "");

        }else {
            UserVCardBean info = ZJViewerSdk.getInstance().getUserInstance().getOwnerVCardInfo();
            if (info != null) {
                acatarUrl = info.getPhotoProfile();

            }
        }
        // An empty URL leaves whatever image is already shown.
        if(!TextUtils.isEmpty(acatarUrl)){
            Glide.with(this).load(acatarUrl).into(profilePhoto);
        }


    }

    private boolean isMobileBound() {
        // A null or empty mobile counts as unbound.
        return !TextUtils.isEmpty(ZJViewerSdk.getInstance().getUserInstance().getOwnerAccountInfo().getMobile());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The setup needs resources and the activity window, so it runs only while attached;
        // ensureOwnerVCard runs in either case.
        if (isAdded()) {
            refreshCacheSize();
            refreshSmsPackage();

            profilePhoto.setClickable(false);
            versionView.setText(String.format(getString(R.string.about_controller_version_num), DensityUtils.getVersionName(context7)));
            followWeixinLayout.setVisibility(View.GONE);

            wxLine.setVisibility(View.GONE);
            userId = ZJViewerSdk.getInstance().getUserInstance().getUserId();
            String msg = "UserFragment userId:" + userId;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Stored for showBindPhoneDialog, which sizes its window from this width.
            screenWidth = dm.widthPixels;

        }
        ensureOwnerVCard();
    }

    private void ensureOwnerVCard() {
        String nickName = UserConfigCache.getInstance(getContext()).getOwnerNickname();
        // Fetches the vCard only when no nickname is cached. If the server's nickname is also
        // empty, the local display name is written back as the nickname so the vCard gets one.
        if (TextUtils.isEmpty(nickName)) {
            String user = ZJViewerSdk.getInstance().getUserInstance().getUserId();
            ZJViewerSdk.getInstance().getUserInstance().refreshUserVCardInfo(user, new IRefreshVcardCallback() {
                @Override
                public void onError(int errorCode) {
                    ZJLog.d("refreshUserVCardInfo", "refreshUserVCardInfo fiald error code = " + errorCode);
                }

                @Override
                public void onGetUserVcardInfo(UserVCardBean vCard) {
                    if (TextUtils.isEmpty(vCard.getNickName())) {
                        vCard.setNickName(UserConfigCache.getInstance(getContext()).getOwnerDisplayName());
                        ZJViewerSdk.getInstance().getUserInstance().setOwnerVCardInfo(vCard);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 only shows a toast on RESULT_OK; 8007 matches the SMS purchase launch in
        // onClick and refreshes the count whatever the result.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(context7, R.string.cloudservice_transfer_success_alert, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 8007) {
            refreshSmsPackage();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration happens here, before onCreateView, and is undone in onDestroy, so events
        // can arrive while the views are still null.
        context7 = activity;
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNickName(ValueHolder valueHolder) {
        // Keys 1045 and 1070 both carry a new nickname as a String value; other keys are ignored.
        if (valueHolder.getKey() == 1045 || valueHolder.getKey() == 1070) {
            String nickName = (String) valueHolder.getValue();
            // Guards against events delivered before onCreateView has bound the view.
            if (nicknameView != null) {
                nicknameView.setText(nickName);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        // Every click branch needs an attached fragment, since they use context7, resources or
        // startActivity.
        if (isAdded()) {
            if (viewId == R.id.logout_btn) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context7);
                builder.setMessage(R.string.logout_message);
                builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Logout clears the stored logout key and the static group id, then calls
                        // the SDK logout before exitToLogin tears down local state and leaves the
                        // screen. It finally posts key 1005 so other EventBus subscribers can
                        // react.
                        PreferenceUtils.getInstance(context7).remove(ExtraKeys.LOGOUT_PREF_KEY);
                        builder.create().dismiss();
                        ApAddSelectWiFiActivity.mGroupId = "";
                        showLoading();
                        ZJViewerSdk.getInstance().getUserInstance().logout(null);
                        exitToLogin();
                        EventBus.getDefault().post(new ValueHolder<>(1005));
                    }
                });
                builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        builder.create().dismiss();
                    }
                });
                builder.show();
            } else if (viewId == R.id.transfer_layout) {
                // transfer has no action
            } else if (viewId == R.id.follow_weixin_layout) {
                Intent intent = new Intent(context7, UserAgreenmentActivity.class);
                intent.putExtra("web_url", "https://mp.weixin.qq.com/s?__biz=MzUzNzY3NTQ2MA==&mid=100000003&idx=1&sn=ba9ee06c38efdcbbc080744a852dd473&chksm=7ae212a84d959bbe9c17ca53c790911dcaa15401cb8896c10a34be1717270b2b97d6454e107f#rd");
                intent.putExtra("title", getResources().getString(R.string.attention_weixin));
                startActivity(intent);
            } else if (viewId == R.id.loacal_album_layout) {
                // 打开本地相册
                Intent intent = new Intent(context7, LocalAlbumActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.user_store_ll) {
                Intent intent = new Intent(context7, CareStoreActivity.class);
                intent.putExtra("url", String.format("https://cloud.example:17080/wap/store/?language=%1$s", ZJUtil.getCurLanguage()));
                startActivity(intent);
            } else if (viewId == R.id.user_info_layout) {// 点击编辑用户信息
                Intent intent = new Intent(context7, UserInfoActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.sms_buy_layout) {// 短信购买
                // Buying SMS requires a bound mobile number; otherwise the bind-phone dialog opens
                // instead, and its buttons come back here as cancel and to_binding.
                if (!isMobileBound()) {
                    showBindPhoneDialog();
                } else {
                    Intent intent = new Intent(context7, SMSBuyActivity_.class);
                    intent.putExtra("sms_num", smsCount);
                    startActivityForResult(intent, 8007);
                }
            }
            else if (viewId == R.id.feedback_layout) {
                Intent intent = new Intent(context7, HelpAndFeedbackActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.help_layout) {
                Intent intent = new Intent(context7, HelpActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.clear_cache_rl) {
                showClearCacheDialog();
            } else if (viewId == R.id.about_layout) {
                Intent intent = new Intent(context7, AboutActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.cancel) {
                // These ids belong to the bind-phone dialog, whose binding uses this fragment as
                // its click handler; bindPhoneDialog is set by showBindPhoneDialog before either
                // can be tapped.
                bindPhoneDialog.dismiss();
            } else if (viewId == R.id.to_binding) {
                startActivity(new Intent(getContext(), BindPhoneNumberActivity.class));
                bindPhoneDialog.dismiss();
            } else if (viewId == R.id.traffic_query_layout) {
                String language = String.format("http://cloud.example:17080/4G/query/queryList.html?language=%1$s", ZJUtil.getCurLanguage());
                Intent intent = new Intent(getContext(), GPRSWebViewActivity.class);
                intent.putExtra("web_url", language);
                String title = getResources().getString(R.string.camera_data_inquire);
                intent.putExtra("title", title);
                intent.putExtra("phone_number", "1364165454654449885");
                intent.putExtra("deviceId", "");
                startActivity(intent);
            } else if (viewId == R.id.data_recharge_layout) {
                String title = getResources().getString(R.string.camera_data_recharge);
                String url;
                String deviceName = "";
                String phoneNo = "";

                // deviceName and phoneNo are empty here, so both query parameters are sent with
                // empty values.
                url = String.format("https://cloud.example:17080/4G/charge/?language=%1$s&deviceName=%2$s&phoneNo=%3$s",
                        ZJUtil.getCurLanguage(), deviceName, phoneNo);
                Intent intent = new Intent(getContext(), GPRSWebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("title", title);
                intent.putExtra("phone_number", "");
                intent.putExtra("deviceId", "");
                startActivity(intent);
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user, container, false);
        nicknameView = (TextView)rootView.findViewById(R.id.nickname_tv);
        versionView = (TextView)rootView.findViewById(R.id.version);
        logoutButton = (Button)rootView.findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(this);
        rootView.findViewById(R.id.traffic_query_layout).setOnClickListener(this);
        rootView.findViewById(R.id.data_recharge_layout).setOnClickListener(this);
        rootView.findViewById(R.id.transfer_layout).setOnClickListener(this);
        rootView.findViewById(R.id.feedback_layout).setOnClickListener(this);
        rootView.findViewById(R.id.help_layout).setOnClickListener(this);

        followWeixinLayout = (RelativeLayout)rootView.findViewById(R.id.follow_weixin_layout);
        followWeixinLayout.setOnClickListener(this);

        smsBuyLayout = (RelativeLayout)rootView.findViewById(R.id.sms_buy_layout);
        smsBuyLayout.setOnClickListener(this);
        wxLine = (ImageView)rootView.findViewById(R.id.wx_line);
        topLayout = (RelativeLayout)rootView.findViewById(R.id.top_layout);
        profilePhoto = (RoundImageView)rootView.findViewById(R.id.profile_photo_iv);
        profilePhoto.setOnClickListener(this);
        aboutLayout = (RelativeLayout)rootView.findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout = (RelativeLayout)rootView.findViewById(R.id.clear_cache_rl);
        cacheSizeView = (TextView)rootView.findViewById(R.id.cache_size_tv);
        clearCacheLayout.setOnClickListener(this);
        // Stays unclickable until refreshCacheSize reports a size.
        clearCacheLayout.setClickable(false);

        localAlbumLayout = (LinearLayout)rootView.findViewById(R.id.loacal_album_layout);
        localAlbumLayout.setOnClickListener(this);

        userStoreLayout = (LinearLayout)rootView.findViewById(R.id.user_store_ll);
        userStoreLayout.setOnClickListener(this);

        userInfoLayout = (LinearLayout)rootView.findViewById(R.id.user_info_layout);
        userInfoLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears device config and counts, third-party login, the in-memory user config, all
     * preferences and the device cache. It then opens the login screen and finishes the host
     * activity, so the user cannot navigate back into the logged-in UI.
     */
    private void exitToLogin() {
        dismissProgressDialog();
        DeviceConfigCache.getInstance().clearConfigs();
        DeviceConfigCache.getInstance().clearCounts();
        ThirdPartyLoginManager.getInstance().logout();
        // 清除内存中保存的用户配置
        UserConfigCache.getInstance(context7).clearCache();
        PreferenceUtils.getInstance(context7).clear();
        DeviceCache.getInstance().clear();
        Intent intent = new Intent();
        intent.setClass(context7, LoginOrRegisterActivity.class);
        startActivity(intent);
        ((Activity)context7).finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showBindPhoneDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent because the view is later placed directly into the dialog's
        // window.
        View bindPhoneView = layoutInflater.inflate(R.layout.bind_phone_number_dialog, null);
        bindPhoneDialog = new AlertDialog.Builder(getContext(), R.style.dialogNoBg).create();
        BindPhoneNumberDialogBinding bindPhoneNumberDialogBinding = DataBindingUtil.bind(bindPhoneView);
        bindPhoneNumberDialogBinding.setClickHandler(this);
        // The custom content is set after show(), because AlertDialog installs its own layout when
        // it is first shown and would otherwise replace this view.
        bindPhoneDialog.show();
        Window window = bindPhoneDialog.getWindow();
        window.setContentView(bindPhoneNumberDialogBinding.getRoot());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Three quarters of the stored screen width; for example 1080 px gives 810 px. It is 0 if
        // onActivityCreated never recorded a width.
        layoutParams.width = (screenWidth * 3) / 4;
        window.setAttributes(layoutParams);
    }

    /**
     * Screen width in pixels, set in onActivityCreated only while the fragment is attached.
     */
    private int screenWidth;

}

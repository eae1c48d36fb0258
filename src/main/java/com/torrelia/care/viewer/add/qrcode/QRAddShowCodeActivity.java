/*
 * Third step of QR adding: shows a QR code for the device to scan and reacts to the result of
 * adding it. On create, it asks QRActivatorManager for an activator built from the SSID, password
 * and flags. The activator's callback first delivers the code text; that text is drawn as a bitmap
 * at full window brightness, and only then is startConfig called. Later callbacks do one of three
 * things. On success they open the naming screen. On error they show a failure panel that can be
 * tapped to regenerate the code. When the device is reported as added by self or by another user,
 * they show a dialog. Next opens a waiting screen, and back or back_layout calls stopConfig on the
 * activator.
 */
package com.torrelia.care.viewer.add.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJQRActivator;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.IRefreshVcardCallback;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.AddDeviceLearnMoreActivity;
import com.torrelia.care.viewer.add.NamingCameraActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.activator.QRActivatorManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.callback.AddDeviceCallback;
import com.torrelia.framwork.system.WindowLayoutHelper;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.TextHelper;
import com.torrelia.framwork.utiles.VersionUtils;

/**
 * 二维码添加第三步，显示二维码
 */
public class QRAddShowCodeActivity extends BaseActivity {
    private String mDeviceType;
    private String mSsid = "";
    private String mPwd = "";
    private Button next_btn;// 下一步
    private ImageView qrcode_iv,// 二维码位图
            qr_artboard_iv;// 二维码画板
    private TextView prompt_tone_tv;//无法听到声音?

    private boolean QRSetWifi;

    private String deviceId;

    private View qr_code_failed_layout;// 二维码失败界面
    private TextView qr_code_failed_tv;//生成二维码失败的提示
    private boolean magnified = false;//true已放大
    private IZJQRActivator mIzjqrActivator;

    private View qrcode_bg;//二维码图片放大的背景
    private ConstraintLayout.LayoutParams layoutParams;//二维码图片放大背景的布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as the code is displayed.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.qr_add_show_code);
        if (WindowLayoutHelper.hasNavigationBar(this)) //带有底部导航的，全屏界面
            WindowLayoutHelper.attach(findViewById(android.R.id.content));
        mDeviceType = getIntent().getStringExtra("device_type");
        // A 4g_device gets no back label in the title bar; every other type passes back_nav_item.
        if ("4g_device".equals(mDeviceType)) {
            customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_change_ipc_info_title, 0, 0, 2);
        } else {
            customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_change_ipc_info_title, R.string.back_nav_item, 0, 2);
        }
        initView();
    }

    private void initView() {
        // These can be null. The non-Wi-Fi path from the first screen sends only device_type. For
        // 4g_device, startQrAddDevice replaces both with empty strings.
        mSsid = getIntent().getStringExtra("ssid");
        mPwd = getIntent().getStringExtra("wifi_pwd");
        mDeviceType = getIntent().getStringExtra("device_type");
        QRSetWifi = getIntent().getBooleanExtra("qr_setwifi", false);
        deviceId = getIntent().getStringExtra("deviceId");
        qr_artboard_iv = (ImageView) findViewById(R.id.qr_artboard_iv);
        qr_code_failed_layout = findViewById(R.id.qr_code_failed_layout);
        qr_code_failed_layout.setOnClickListener(this);
        qr_code_failed_tv = (TextView) findViewById(R.id.qr_code_failed_tv);
        TextHelper.setAutoSizeText(qr_code_failed_tv, qr_code_failed_tv.getTextSize());

        qrcode_bg = findViewById(R.id.qrcode_bg);
        // This one LayoutParams object is kept and changed in place by the zoom toggle in onClick.
        layoutParams = (ConstraintLayout.LayoutParams) qrcode_bg.getLayoutParams();

        qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
        next_btn = (Button) findViewById(R.id.next_btn);
        prompt_tone_tv = (TextView) findViewById(R.id.prompt_tone_tv);
        next_btn.setOnClickListener(this);
        prompt_tone_tv.setOnClickListener(this);
        generateQRCode();
    }

    private void generateQRCode() {
        // The progress dialog stays up until onQRCodeSuccess or onError closes it.
        progressDialogs();
        // Only the exact value 4g_device takes the 4G branch. Every other value, including null,
        // is built with the SSID and password.
        startQrAddDevice("4g_device".equals(mDeviceType));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_btn://下一步
                // When reconfiguring Wi-Fi, a device already reported as CANUSE or ONLINE counts
                // as done, so the user returns to the main screen instead of waiting.
                if (QRSetWifi) {
                    int deviceStatus = DeviceManager.getInstance().getDeviceStatus(deviceId);
                    if (deviceStatus == DeviceStatusEnum.CANUSE.intValue() || deviceStatus == DeviceStatusEnum.ONLINE.intValue()) {
                        backToMainActivity();
                        finish();
                        return;
                    }
                    Intent intent = new Intent(this, QRConfigWaitingActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                } else {
                    // A fresh add goes to the generic waiting screen, carrying only the device
                    // type.
                    Intent intent = new Intent(this, QRAddWaitingActivity.class);
                    intent.putExtra("device_type", mDeviceType);
                    startActivity(intent);
                }
                break;
            case R.id.prompt_tone_tv://无法听到声音？
                Intent intent = new Intent(this, CantListenToneActivity.class);
                intent.putExtra("device_type", mDeviceType);
                this.startActivity(intent);
                break;
            case R.id.qr_code_failed_layout:
                // Without a network only a toast appears; the panel is still hidden and a new code
                // is still requested.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getResources().getString(R.string.warnning_request_failed));
                }
                qr_code_failed_layout.setVisibility(View.GONE);
                generateQRCode();
                break;
            case R.id.qrcode_iv:
                // Zoom toggle. Magnifying hides the artboard, hint and next button and cuts the 30
                // dp side margins to 0, so the code spans the width. A second tap restores all of
                // them. qrcode_iv gets this listener only after a bitmap has been set.
                if (magnified) {
                    qr_artboard_iv.setVisibility(View.VISIBLE);
                    prompt_tone_tv.setVisibility(View.VISIBLE);
                    next_btn.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = DensityUtils.dpToPx(this, 30);
                    layoutParams.rightMargin = DensityUtils.dpToPx(this, 30);
                    qrcode_bg.setLayoutParams(layoutParams);
                } else {
                    qr_artboard_iv.setVisibility(View.GONE);
                    prompt_tone_tv.setVisibility(View.GONE);
                    layoutParams.leftMargin = DensityUtils.dpToPx(this, 0);
                    layoutParams.rightMargin = DensityUtils.dpToPx(this, 0);
                    qrcode_bg.setLayoutParams(layoutParams);
                    next_btn.setVisibility(View.GONE);
                }
                magnified = !magnified;
                break;
            case R.id.back_layout:
                // mIzjqrActivator is assigned during onCreate through initView, so it exists
                // before any click can arrive.
                mIzjqrActivator.stopConfig();
                break;
        }
    }

    private void setLight() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1.0 is the maximum value for this window's brightness and overrides the system level
        // only while this window is shown.
        lp.screenBrightness = 1.f;
        getWindow().setAttributes(lp);
    }

    private void setQrCodeBitmap(String qrContent) {
        ZJLog.i(TAG, "qrContent: " + qrContent);
        qr_code_failed_layout.setVisibility(View.GONE);
        Bitmap bitmap = VersionUtils.createQrBitmap(qrContent);
        // If no bitmap comes back, the image stays as it was, and neither the zoom listener nor
        // the brightness change is applied.
        if (bitmap != null) {
            qrcode_iv.setImageBitmap(bitmap);
            qrcode_iv.setOnClickListener(this);
            setLight();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stopConfig runs after the default back handling has already started finishing the
        // activity.
        mIzjqrActivator.stopConfig();
    }

    private void startQrAddDevice(boolean isSetIs4G) {
        // A 4G device is set up without Wi-Fi credentials, so both are blanked before the
        // activator is built.
        if (isSetIs4G) {
            mSsid = "";
            mPwd = "";
        }
        // Passes the QR Wi-Fi flag, the 4G flag, two empty strings, 120000L and the credentials.
        // Every later change on screen comes from this callback.
        mIzjqrActivator = QRActivatorManager.getInstance().createActivator(QRSetWifi, isSetIs4G, "", "", 120000L, mSsid, mPwd, new AddDeviceCallback() {

            @Override
            public void addDeviceSuccess(String deviceId) {
                // Work is done only while the activity is not finishing, so the naming screen is
                // not opened after the user has left.
                if (QRAddShowCodeActivity.this != null && !QRAddShowCodeActivity.this.isFinishing()) {
                    // The new device's config is loaded before the naming screen opens with the
                    // same id.
                    DeviceConfigCache.getInstance().loadConfig(deviceId);
                    startActivity(new Intent(QRAddShowCodeActivity.this, NamingCameraActivity.class).putExtra("deviceId", deviceId));
                    showToast(R.string.add_success_tips);
                    finish();
                }
            }

            @Override
            public void onAddedBySelf(String deviceId, String nameOfDevice) {
                showAddDeviceFailDialog(R.string.add_device_failed_already_added_tips);
            }

            @Override
            public void onError(int i) {
                // For any error code, the progress dialog closes and the failure panel replaces
                // the code. Next stays disabled and gray until a later onQRCodeSuccess re-enables
                // it.
                dismissDialog();
                qr_code_failed_layout.setVisibility(View.VISIBLE);
                qrcode_iv.setVisibility(View.GONE);
                prompt_tone_tv.setVisibility(View.GONE);
                next_btn.setEnabled(false);
                next_btn.setBackgroundResource(R.drawable.care_btn_gray_selector);
            }

            @Override
            public void onAddedByOther(String deviceId, String userId) {
                // Refreshes the other user's card. If that fails, the locally shared card is used
                // instead; getOtherAccount accepts null.
                ZJViewerSdk.getInstance().getUserInstance().refreshUserVCardInfo(userId, new IRefreshVcardCallback() {
                    @Override
                    public void onGetUserVcardInfo(UserVCardBean userVCardBean) {
                        getOtherAccount(userVCardBean);
                    }

                    @Override
                    public void onError(int errorCode) {
                        UserVCardBean userVCardBean = ZJViewerSdk.getInstance().getUserInstance().getShareUserVCardInfo(userId);
                        getOtherAccount(userVCardBean);
                    }
                });
            }

            @Override
            public void onQRCodeSuccess(String qrCodeContent) {
                // Undoes the error state, draws the code, and only then starts configuration, so
                // the code is on screen before the device is expected to read it.
                dismissDialog();
                qrcode_iv.setVisibility(View.VISIBLE);
                qr_code_failed_layout.setVisibility(View.GONE);
                prompt_tone_tv.setVisibility(View.VISIBLE);
                next_btn.setEnabled(true);
                next_btn.setBackgroundResource(R.drawable.care_btn_selector);
                setQrCodeBitmap(qrCodeContent);
                mIzjqrActivator.startConfig();
            }
        });
    }

    private void getOtherAccount(UserVCardBean userVCardBean) {
        ZJLog.i("getOtherAccount", "userVCardBean = " + userVCardBean);
        String account = "";
        if (userVCardBean != null) {
            // The mobile number is preferred; if it is empty, the email is used instead.
            if (TextUtils.isEmpty(account = userVCardBean.getMobile())) {
                account = userVCardBean.getEmail();
            } else {
                // Masks the middle four digits of each 3+4+4 digit run. For example, 13812345678
                // becomes 138****5678.
                account = account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            // A non-empty account is stored for the learn-more screen and then wrapped in the
            // account_prompt_num text.
            if (!TextUtils.isEmpty(account)) {
                AddDeviceLearnMoreActivity.setOtherAccount(account);
                account = String.format(getString(R.string.account_prompt_num), account);
            }
            // The nickname is used only when both mobile and email are empty, and it goes into the
            // third-party prompt.
            if (TextUtils.isEmpty(account)) {
                String nickName = userVCardBean.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    AddDeviceLearnMoreActivity.setOtherAccount(nickName);
                    account = String.format(getString(R.string.account_prompt_third_party), nickName);
                }
            }
        }
        // With a null card, or no usable field, the dialog receives an empty string.
        showAddByOtherDialog(account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

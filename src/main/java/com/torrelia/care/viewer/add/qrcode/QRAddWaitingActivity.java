/*
 * Waits for a camera to join the account after the user shows it a QR code, running an activator
 * from QRActivatorManager alongside a visible countdown. onCreate starts the activator with a
 * 120-second window and registers this activity as its AddQrDeviceCallback, so success,
 * added-by-other, added-by-self and error results arrive through the callback methods. A
 * per-second CountdownRunnable and a delayed TimeoutRunnable share mMainHandler and the time
 * field, and the success and failure handlers remove both from that handler. Success opens the
 * camera-naming screen, while timeout, error and added-by-other switch the layout to its failure
 * state with a retry button.
 */
package com.torrelia.care.viewer.add.qrcode;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJQRActivator;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.IRefreshVcardCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.AddDeviceLearnMoreActivity;
import com.torrelia.care.viewer.add.NamingCameraActivity;
import com.torrelia.care.viewer.add.OtherWayAddDeviceActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.activator.QRActivatorManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.callback.AddQrDeviceCallback;

import org.jetbrains.annotations.NotNull;

public class QRAddWaitingActivity extends BaseActivity implements AddQrDeviceCallback {
    /**
     * Main-looper handler that holds the countdown, the timeout and the delayed start;
     * removeCallbacks on it is how one outcome stops the other timers.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TextView mTitle, mConnect_fail_tips;
    private ImageView search_wifi_iv;
    private AnimationDrawable mAnimationDrawable;
    private Button retry_btn;
    /**
     * Wall-clock marks: startTime is set at creation and endTime at success or failure.
     */
    private long startTime;
    private long endTime;
    private CountdownRunnable mCountdownRunnable;
    private TextView mCountdown;
    private View mConnecting_device;
    private String mDeviceType;

    /**
     * Seconds left on the on-screen countdown; CountdownRunnable decrements it once per second and
     * getOtherAccount forces it to 0.
     */
    private int time = 120;

    private IZJQRActivator qrActivator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // The activator is created before the layout with the same 120 s window as the countdown,
        // and startConfig begins at once, so results can come back through this activity's
        // AddQrDeviceCallback methods.
        qrActivator = QRActivatorManager.getInstance().createQRActivator(120 * 1000L, this);
        qrActivator.startConfig();
        setContentView(R.layout.qrcode_network_configuration);
        startTime = System.currentTimeMillis();
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn, R.string.client_ap_setting_connect_ipc_loading_title, 1, 0, R.mipmap.close_xx, 2);
        initView();
        DeviceManager.getInstance();
        // The timeout is armed 1.5 s after creation with a 120 s delay, so it fires at about 121.5
        // s, just after the countdown (first tick at 1 s, 120 ticks) reaches 0 at about 121 s.
        mMainHandler.postDelayed(() -> startTimeoutCountdown(), 1500);
        Intent intent = getIntent();
        // device_type is read after initView; only showFailView and the retry intent use it.
        mDeviceType = intent.getStringExtra("device_type");
    }

    Runnable TimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ZJLog.e(TAG, "add device time out!");
            addQrDeviceFailed();
        }
    };

    /**
     * Shared by the timeout, error and added-by-other paths: removes both timers, stamps endTime
     * and shows the failure layout.
     */
    private void addQrDeviceFailed() {
        mMainHandler.removeCallbacks(TimeoutRunnable);
        mMainHandler.removeCallbacks(mCountdownRunnable);
        endTime = System.currentTimeMillis();
        showFailView();
    }

    private void addQrDeviceSuccess(String deviceId) {
        // A result that arrives while the activity is already finishing is dropped, so no naming
        // screen opens after the user has left.
        if (isFinishing()) {
            return;
        }
        // Removing both runnables keeps the countdown or timeout from switching the screen to
        // failure after a success.
        mMainHandler.removeCallbacks(TimeoutRunnable);
        mMainHandler.removeCallbacks(mCountdownRunnable);
        endTime = System.currentTimeMillis();
        stopAnimation();

        // 跳转命名摄像机
        Intent intent = new Intent(QRAddWaitingActivity.this, NamingCameraActivity.class);
        // NamingCameraActivity receives the new device under the extra key deviceId.
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
        showToast(R.string.add_success_tips);
        finish();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.device_connect_status);
        mConnect_fail_tips = (TextView) findViewById(R.id.connect_fail_tips);
        findViewById(R.id.option_layout).setOnClickListener(v -> onOptionLayoutClick(v));
        search_wifi_iv = (ImageView) findViewById(R.id.search_wifi_iv);
        // The image's background must be an AnimationDrawable; showFailView later replaces the
        // background, but this field keeps pointing at the original, so stopAnimation still stops
        // it.
        mAnimationDrawable = (AnimationDrawable) search_wifi_iv.getBackground();
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
        retry_btn = (Button) findViewById(R.id.retry_btn);
        retry_btn.setOnClickListener(this);
        mCountdown = (TextView) findViewById(R.id.countdown);
        mConnecting_device = findViewById(R.id.connecting_device);
        mCountdownRunnable = new CountdownRunnable(this);
        // The first countdown tick runs one second after the views exist; each tick then reposts
        // itself.
        mMainHandler.postDelayed(mCountdownRunnable, 1000);
    }

    private void onOptionLayoutClick(View view) {
        userCancel();
    }

    private void startTimeoutCountdown() {
        // Arms the 120 s timeout relative to when this runs, which onCreate delays by 1.5 s.
        mMainHandler.postDelayed(TimeoutRunnable, 120 * 1000);
    }

    private void showFailView() {
        // Only devices marked wifi_device get the specific tip text; other types keep the layout's
        // default tip.
        if (getIntent() != null && "wifi_device".equals(mDeviceType)) {
            mConnect_fail_tips.setText(R.string.connect_wifi_device_fail_tips);
        }
        mConnect_fail_tips.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.camera_connected_failed));
        mMainHandler.removeCallbacks(mCountdownRunnable);
        mCountdown.setVisibility(View.GONE);
        search_wifi_iv.setBackgroundResource(R.drawable.connection_failed);
        retry_btn.setVisibility(View.VISIBLE);
        mConnecting_device.setVisibility(View.GONE);
        stopAnimation();
    }

    private void stopAnimation() {
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    private void userCancel() {
        backToMainActivity();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        userCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                userCancel();
                break;
            case R.id.option_layout:
                finish();
                break;
            case R.id.retry_btn:
                // Retry restarts the QR flow from QRAddMainActivity with qr_setwifi false and the
                // same device_type, then closes this screen.
                Intent intent = new Intent(QRAddWaitingActivity.this, QRAddMainActivity.class);
                intent.putExtra("qr_setwifi", false);
                intent.putExtra("device_type", mDeviceType);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    public void selectOtherWay(View view) {
        startActivity(new Intent(this, OtherWayAddDeviceActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAnimation();
        // Ends the activator when the screen goes away, whichever outcome closed it.
        qrActivator.stopConfig();
    }

    @Override
    public void addDeviceSuccess(@NotNull String deviceId) {
        // Evicts the device's DeviceManager cache entry, then hands off to the shared success
        // path.
        DeviceManager.getInstance().evictDeviceCache(deviceId);
        addQrDeviceSuccess(deviceId);
    }

    @Override
    public void onAddedByOther(@NotNull String deviceId, @NotNull String userId) {
        // Configuration stops first; the owner's card is then fetched so the dialog can name the
        // other account, and on a refresh error the locally held share-user card is used instead,
        // which may be null.
        qrActivator.stopConfig();
        ZJViewerSdk.getInstance().getUserInstance().refreshUserVCardInfo(userId, new IRefreshVcardCallback() {
            @Override
            public void onGetUserVcardInfo(UserVCardBean bean) {
                getOtherAccount(bean);
            }

            @Override
            public void onError(int code) {
                // 刷新失败时改用分享用户的名片信息
                UserVCardBean bean = ZJViewerSdk.getInstance().getUserInstance().getShareUserVCardInfo(userId);
                getOtherAccount(bean);
            }
        });
    }

    /**
     * Builds the prompt from the owner card by priority: a masked mobile, else the email, each
     * formatted with account_prompt_num; if both are empty, the nickname with
     * account_prompt_third_party. A null card or all-empty fields leave the prompt as an empty
     * string, and any non-empty choice is also passed to
     * AddDeviceLearnMoreActivity.setOtherAccount.
     */
    private void getOtherAccount(UserVCardBean bean) {
        // 设备已被其他账号添加，提示对方账号
        String otherAccount = "";
        String account;
        if (bean != null) {
            account = bean.getMobile();
            // Example of the masking below: 12345678901 matches three, four and four digits and
            // becomes 123****8901; a value without such a digit run is kept unchanged.
            if (TextUtils.isEmpty(account)) {
                account = bean.getEmail();
            } else {
                //替换中间4为*
                account = account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            if (!TextUtils.isEmpty(account)) {
                AddDeviceLearnMoreActivity.setOtherAccount(account);
                otherAccount = String.format(getString(R.string.account_prompt_num), account);
            }
            if (TextUtils.isEmpty(account)) {
                account = bean.getNickName();
                otherAccount = account;
                if (!TextUtils.isEmpty(account)) {
                    AddDeviceLearnMoreActivity.setOtherAccount(account);
                    otherAccount = String.format(getString(R.string.account_prompt_third_party), account);
                }
            }
        }
        showAddByOtherDialog(otherAccount);
        // After the dialog, the animation stops, the failure layout is shown, and time is pinned
        // at 0 with the countdown removed.
        mAnimationDrawable.stop();
        search_wifi_iv.clearAnimation();
        addQrDeviceFailed();
        time = 0;
        mMainHandler.removeCallbacks(mCountdownRunnable);
    }

    @Override
    public void onAddedBySelf(@NotNull String deviceId, @NotNull String deviceOwnerId) {
        // Only a dialog is shown here; the activator, countdown and timeout keep running.
        showAddDeviceFailDialog(R.string.add_device_failed_already_added_tips);
    }

    @Override
    public void onError(int errorCode) {
        // Shows the failure layout, then addQrDeviceFailed removes both timers and shows it again.
        showFailView();
        addQrDeviceFailed();
    }

    /**
     * Holds the activity in a plain field; one instance drives the countdown. Each run decrements
     * time and shows it in seconds, e.g. 120 becomes "119s" on the first tick; at 0 it shows the
     * failure layout and stops reposting, otherwise it reposts itself one second later.
     */
    static class CountdownRunnable implements Runnable {

        private QRAddWaitingActivity activity;

        public CountdownRunnable(QRAddWaitingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.time--;
            activity.mCountdown.setText(String.valueOf(activity.time).concat("s"));
            if (activity.time == 0) {
                activity.showFailView();
            } else {
                activity.mMainHandler.postDelayed(activity.mCountdownRunnable, 1000);
            }
        }
    }
}

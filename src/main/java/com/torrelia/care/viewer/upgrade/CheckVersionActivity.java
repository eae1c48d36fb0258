/*
 * Checks one device for new firmware, starts the upgrade and shows its progress until it succeeds
 * or fails. checkVersion asks the OTA instance once on creation and reveals the new version and
 * start button only when an update exists. startUpgrade sets upgrading and sends the command. The
 * SDK-wide listener, registered in onCreate and unregistered in onDestroy, then updates the tips
 * and progress bar and clears upgrading on success or failure. While upgrading is true, both the
 * back key and the title bar's back item show a warning instead of closing.
 */
package com.torrelia.care.viewer.upgrade;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.IZJViewerOta;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.ICheckVersionCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.callback.IUpgradeProgressListener;
import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;
import com.evlevio.smarthome.viewer.constant.UpdateStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版本设备升级页面: checks the device's firmware through the SDK's OTA api, shows the current and
 * the new version, starts the upgrade and follows its progress. Back is blocked while upgrading.
 */
public class CheckVersionActivity extends BaseActivity {
    /**
     * Device id from the "deviceId" extra; the listener ignores progress for any other device.
     */
    private String mDeviceId;
    private IZJViewerOta ota;
    private TextView version_tv;
    private TextView upgrade_tips_tv;
    private TextView upgrade_progress_tv;
    private ProgressBar upgrade_progressBar;
    private Button start_upgrade_btn;
    private Button upgrade_success_btn;
    /**
     * True from the start command until success or failure; it gates leaving the screen.
     */
    private boolean upgrading;

    /** Progress of this device's upgrade: download, then flashing, then success or failure. */
    private final IUpgradeProgressListener upgradeListener = new IUpgradeProgressListener() {
        @Override
        public void onUpgrateProgress(String deviceId, UpdateStatusEnum status, int progress) {
            // The listener is registered SDK-wide, so reports for other devices arrive here too
            // and are skipped; mDeviceId is set before registration, so equals has a receiver.
            if (!mDeviceId.equals(deviceId)) {
                return;
            }
            switch (status) {
                case DOWNLOADING:
                    showProgress(R.string.downloading_firmware_tips, progress);
                    break;
                case UPGRADING:
                    showProgress(R.string.upgrade_recover_device_tips, progress);
                    break;
                case SUCCESS:
                    // Clearing upgrading lets the user leave, and the success button then posts
                    // the refresh event.
                    upgrading = false;
                    showProgress(R.string.success, 100);
                    upgrade_success_btn.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                    upgradeFailed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.check_version_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.upgrade_firmware_title, R.string.back_nav_item, 0, 2);
        mDeviceId = getIntent().getStringExtra("deviceId");
        ota = ZJViewerSdk.getInstance().newOtaInstance(mDeviceId);
        initView();
        // Registered after initView because the listener writes to those views; onDestroy
        // unregisters it.
        ZJViewerSdk.getInstance().registerUpgradeStatusListener(upgradeListener);
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZJViewerSdk.getInstance().unregisterUpgradeStatusListener(upgradeListener);
    }

    private void initView() {
        TextView device_version_tv = findViewById(R.id.device_version_tv);
        device_version_tv.setText(String.format(getString(R.string.setting_device_version_label),
                DeviceConfigCache.getInstance().getConfig(mDeviceId).getDeviceInfo().getDeviceVersion()));
        version_tv = findViewById(R.id.version_tv);
        upgrade_tips_tv = findViewById(R.id.upgrade_tips_tv);
        upgrade_progress_tv = findViewById(R.id.upgrade_progress_tv);
        upgrade_progressBar = findViewById(R.id.upgrade_progressBar);
        start_upgrade_btn = findViewById(R.id.start_upgrade_btn);
        start_upgrade_btn.setOnClickListener(this);
        upgrade_success_btn = findViewById(R.id.upgrade_success_btn);
        upgrade_success_btn.setOnClickListener(this);
    }

    /** An error counts as "no update", as on the old devices' screen. */
    private void checkVersion() {
        progressDialogs(false);
        ota.checkVersion(new ICheckVersionCallback() {
            @Override
            public void onSuccess(UpdateModeEnum updateMode, String version, String downloadUrl) {
                dismissDialog();
                // No update and an error both end in the same dialog and leave the version and
                // start button hidden.
                if (updateMode == UpdateModeEnum.NO_UPDATE) {
                    showNoUpdateDialog();
                    return;
                }
                // The new version fills the label's placeholder.
                version_tv.setText(getString(R.string.check_version_new_label, version));
                version_tv.setVisibility(View.VISIBLE);
                start_upgrade_btn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errorCode) {
                dismissDialog();
                showNoUpdateDialog();
            }
        });
    }

    private void showNoUpdateDialog() {
        openDialogMessage(R.string.upgrade_firmware_title, R.string.check_version_no_update_tips, R.string.ok_btn, true);
    }

    /** The device takes the command; progress then comes through upgradeListener. */
    private void startUpgrade() {
        // Set before the command so back is blocked at once; a failed command clears it through
        // upgradeFailed.
        upgrading = true;
        start_upgrade_btn.setVisibility(View.GONE);
        // Shows 0% while the command is sent, before any progress arrives.
        showProgress(R.string.upgrade_send_firmware_tips, 0);
        ota.startUpgrade(new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
                upgradeFailed();
            }
        });
    }

    private void showProgress(int tipsId, int progress) {
        upgrade_tips_tv.setText(tipsId);
        upgrade_progressBar.setProgress(progress);
        // Progress 42 shows as "42%".
        upgrade_progress_tv.setText(progress + "%");
        upgrade_tips_tv.setVisibility(View.VISIBLE);
        upgrade_progressBar.setVisibility(View.VISIBLE);
        upgrade_progress_tv.setVisibility(View.VISIBLE);
    }

    /** The upgrade button comes back, so the user can try again. */
    private void upgradeFailed() {
        upgrading = false;
        upgrade_tips_tv.setText(R.string.upgrade_firmware_failed_tips);
        // Hides the bar and percent but keeps the tips text visible to show the failure message.
        upgrade_progressBar.setVisibility(View.GONE);
        upgrade_progress_tv.setVisibility(View.GONE);
        start_upgrade_btn.setVisibility(View.VISIBLE);
    }

    private void backPressed() {
        if (upgrading) {
            // Stays on the screen and warns while the device is being upgraded.
            openDialogMessage(R.string.alert_title, getString(R.string.upgrade_firmware_cant_exit_tips));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void onClick(View v) {
        // This handler does not call super.onClick, so only these three ids are handled here.
        int id = v.getId();
        if (id == R.id.start_upgrade_btn) {
            startUpgrade();
        } else if (id == R.id.upgrade_success_btn) {
            // Screens showing the device's version refresh it (DeviceSettingActivity).
            EventBus.getDefault().post(new ValueHolder<>(1035));
            finish();
        } else if (id == R.id.back_layout) {
            backPressed();
        }
    }
}

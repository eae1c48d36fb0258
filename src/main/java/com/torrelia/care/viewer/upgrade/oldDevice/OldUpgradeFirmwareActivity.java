/*
 * Runs the firmware upgrade for an older device and reports progress until it succeeds or fails.
 * On creation it starts a breathing animation and asks UpgradeManager to update the device,
 * passing updateStatusCallback. That callback maps UPLOAD, RECORVER, COMPLETE and ERROR reports to
 * the progress bar, the tips and the success or failure views. In remote mode a main-thread timer
 * also feeds the same callback with rising percentages until COMPLETE or ERROR disposes it. Back
 * and the title back item only show a warning, so the screen is left through retry, which restarts
 * from the version check, or through the success button.
 */
package com.torrelia.care.viewer.upgrade.oldDevice;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.old.constant.UpdateStatus;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.util.BreathInterpolator;
import com.torrelia.framwork.core.ValueHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * 老版本设备升级页面
 */
public class OldUpgradeFirmwareActivity extends BaseActivity {
    private Group upgrading_group;
    private ProgressBar upgrade_progressBar;
    private TextView upgrade_tips_tv;
    private TextView upgrade_warning_tv;
    private TextView upgrade_progress_tv;
    private Button retry_upgrade_btn;
    private Button upgrade_success_btn;
    private Group upgrade_success_group;
    private ImageView error_icon_iv;
    private String mDeviceId;
    private ImageView upgrade_progress_iv;
    private boolean remoteUpgrade;
    /**
     * The remote-mode timer; it is disposed on COMPLETE, on ERROR, or once value passes 99.
     */
    private Disposable disposable;
    /**
     * Counter for the timer. It starts at 0, rises by one per tick and is never reset here; a
     * retry starts a fresh activity.
     */
    private int value;
    private ObjectAnimator breathAnimator;

    /**
     * Shared by UpgradeManager and the remote-mode timer. Every report for another device is
     * dropped before any view changes.
     */
    UpgradeManager.UpdateStatusListener updateStatusCallback = new UpgradeManager.UpdateStatusListener() {
        @Override
        public void onUpdateStatus(String deviceId, UpdateStatus status, int percent, int errno) {
            ZJLog.i(TAG, "onUpdateVersionStatus did:" + deviceId + ",status:" + status + ",value:" + percent);
            if (!mDeviceId.equals(deviceId))
                return;
            // The timer never sends 100 because it stops after 99, so this filter only drops such
            // reports from UpgradeManager; the success view comes only through COMPLETE.
            if (remoteUpgrade && status == UpdateStatus.RECORVER && percent == 100) {
                return;
            }
            // With a successful errno the status decides the shown percent; a failing errno goes
            // to the failure views in the else branch.
            if (errno == ErrorEnum.SUCCESS.intValue()) {
                int currentPercent = 0;
                if (status == UpdateStatus.UPLOAD) {
                    if (!remoteUpgrade) {
                        // Local mode gives upload the first half of the bar. percent / 2 is
                        // integer division, so 73 gives 36 and 100 gives 50.
                        currentPercent = Double.valueOf(Math.floor(percent / 2)).intValue();
                    } else {
                        // In remote mode the value is used directly, so a timer value of 37 shows
                        // 37%.
                        currentPercent = percent;
                    }
                    upgrade_tips_tv.setText(getString(R.string.upgrade_send_firmware_tips));
                } else if (status == UpdateStatus.RECORVER) {
                    if (!remoteUpgrade) {
                        // Recovery fills the second half: 73 gives 36 + 50 = 86, and 100 gives
                        // 100.
                        currentPercent = Double.valueOf(Math.floor(percent / 2)).intValue() + 50;
                    } else {
                        currentPercent = percent;
                    }
                    upgrade_tips_tv.setText(getString(R.string.upgrade_recover_device_tips));
                } else if (status == UpdateStatus.COMPLETE) {
                    // Swaps to the success group, and in remote mode stops the timer so that no
                    // later tick pushes the bar back.
                    currentPercent = 100;
                    upgrading_group.setVisibility(View.GONE);
                    upgrade_success_group.setVisibility(View.VISIBLE);
                    if (remoteUpgrade && disposable != null) {
                        disposable.dispose();
                    }
                } else if (status == UpdateStatus.ERROR) {
                    // The timer is stopped before the failure views are set, so ticks cannot
                    // overwrite them.
                    if (remoteUpgrade && disposable != null) {
                        disposable.dispose();
                    }
                    upgrade_progressBar.setProgress(0);
                    upgrade_progress_tv.setText("");
                    // The error icon shows only while the upgrading group is still visible.
                    if (upgrading_group.getVisibility() == View.VISIBLE) {
                        error_icon_iv.setVisibility(View.VISIBLE);
                    }
                    retry_upgrade_btn.setVisibility(View.VISIBLE);
                    upgrade_warning_tv.setVisibility(View.GONE);
                    upgrade_tips_tv.setText(getString(R.string.upgrade_firmware_failed_tips));
                }
                // Applied after every successful-errno report, so COMPLETE ends at 100 and ERROR
                // at 0.
                upgrade_progressBar.setProgress(currentPercent);
                upgrade_progress_tv.setText(currentPercent + "%");
            } else {
                // Shows the same failure views as the ERROR status, driven by the errno instead.
                upgrade_progressBar.setProgress(0);
                upgrade_progress_tv.setText("");
                if (upgrading_group.getVisibility() == View.VISIBLE) {
                    error_icon_iv.setVisibility(View.VISIBLE);
                }
                retry_upgrade_btn.setVisibility(View.VISIBLE);
                upgrade_warning_tv.setVisibility(View.GONE);
                upgrade_tips_tv.setText(getString(R.string.upgrade_firmware_failed_tips));
            }
        }
    };


    private void backPressed() {
        // Shows an alert explaining that the upgrade cannot be left; nothing is closed.
        openDialogMessage(R.string.alert_title, getString(R.string.upgrade_firmware_cant_exit_tips));
    }

    private void initView() {
        upgrading_group = findViewById(R.id.upgrading_group);
        upgrade_success_group = findViewById(R.id.upgrade_success_group);
        upgrade_progressBar = findViewById(R.id.upgrade_progressBar);
        upgrade_progress_tv = findViewById(R.id.upgrade_progress_tv);
        upgrade_tips_tv = findViewById(R.id.upgrade_tips_tv);
        upgrade_warning_tv = findViewById(R.id.upgrade_warning_tv);
        retry_upgrade_btn = findViewById(R.id.retry_upgrade_btn);
        retry_upgrade_btn.setOnClickListener(this);
        upgrade_success_btn = findViewById(R.id.upgrade_success_btn);
        upgrade_success_btn.setOnClickListener(this);
        error_icon_iv = findViewById(R.id.error_icon_iv);
        upgrade_progress_iv = findViewById(R.id.upgrade_progress_iv);
    }

    /**
     * Ticks every 500 ms on the main thread. Ticks 1 to 49 report UPLOAD, ticks 50 to 99 report
     * RECORVER, and tick 100 disposes the timer, so a full run lasts about 50 s.
     */
    private void setRemoteUpgradeProgress() {
        disposable = Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                value = value + 1;
                if (value > 99) {
                    // The timer disposes itself once value reaches 100, without reporting it.
                    disposable.dispose();
                    return;
                } else {
                    if (value < 50) {
                        updateStatusCallback.onUpdateStatus(mDeviceId, UpdateStatus.UPLOAD, value, ErrorEnum.SUCCESS.intValue());
                    } else {
                        updateStatusCallback.onUpdateStatus(mDeviceId, UpdateStatus.RECORVER, value, ErrorEnum.SUCCESS.intValue());
                    }
                }
            }
        });
    }

    private void startAlphaBreathAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(upgrade_progress_iv, "alpha", 0f, 1f);
        anim.setDuration(2000);
        anim.setInterpolator(new BreathInterpolator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        // Kept so that onDestroy can cancel the endless animation.
        breathAnimator = anim;
    }

    @Override
    protected void onDestroy() {
        if (breathAnimator != null) {
            breathAnimator.cancel();
        }
        super.onDestroy();
    }

    private void upgradeFirmware() {
        startAlphaBreathAnimation();
        // The same callback instance is later driven by the timer in remote mode.
        UpgradeManager.getInstance().updateVersion(mDeviceId, updateStatusCallback);
        ZJLog.i(TAG, "remoteUpgrade:" + remoteUpgrade);
        if (remoteUpgrade) {
            setRemoteUpgradeProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this screen.
        backPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_upgrade_btn:
                // Retry restarts the whole flow from the version check with the same device id and
                // closes this screen.
                Intent intent2 = new Intent(this, OldCheckVersionActivity.class);
                intent2.putExtra("deviceId", mDeviceId);
                startActivity(intent2);
                finish();
                break;
            case R.id.upgrade_success_btn:
                // Posts a ValueHolder carrying 1035 on the default EventBus, then closes.
                EventBus.getDefault().post(new ValueHolder<>(1035));
                finish();
                break;
            case com.torrelia.pay.R.id.back_layout:
                backPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.upgrade_firmware_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.upgrade_firmware_title, R.string.back_nav_item, 0, 2);
        this.mDeviceId = getIntent().getStringExtra("deviceId");
        // Set by the download screen and false when absent.
        this.remoteUpgrade = getIntent().getBooleanExtra("remote_upgrade", false);
        initView();
        upgradeFirmware();
    }

}

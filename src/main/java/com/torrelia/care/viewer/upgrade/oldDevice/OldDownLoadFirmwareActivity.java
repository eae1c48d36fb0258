/*
 * Downloads firmware for an older device and shows progress until the user can move to the upgrade
 * screen. The download starts as soon as the screen is created, with a looping alpha animation on
 * the progress image. UpgradeManager reports percent and status through a listener. At 100 percent
 * the start-upgrade button appears, while a failed status offers a retry that starts the same
 * download again. Full-screen alerts from NotificationManager stay off from creation until
 * destruction, and leaving through back cancels the download.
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

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.push.mediapush.NotificationManager;
import com.torrelia.care.viewer.util.BreathInterpolator;

/**
 * 老版本设备下载固件页面
 */ 
public class OldDownLoadFirmwareActivity extends BaseActivity {
    private ProgressBar download_progressBar;
    private ImageView error_icon_iv;
    private Button retry_download_btn;
    private Button start_upgrade_btn;
    private TextView download_progress_tv;
    private TextView download_tips_tv;
    private String mDeviceId;
    private ImageView download_progress_iv;
    /**
     * Held so that a retry or onDestroy can cancel the running animation.
     */
    private ObjectAnimator mBreathAnimator;

    /**
     * Asks UpgradeManager to cancel this device's download before closing.
     */
    private void backPressed() {
        UpgradeManager.getInstance().cancelDownload(mDeviceId);
        finish();
    }

    private void downloadFirmware() {
        startAlphaBreathAnimation();
        UpgradeManager.getInstance().downloadVersion(mDeviceId, new UpgradeManager.DownloadStatusListener() {
            @Override
            public void onDownloadStatus(String deviceId, int percent, int status) {
                // Reports for other devices are ignored.
                if (!mDeviceId.equals(deviceId))
                    return;
                if (status == ErrorEnum.SUCCESS.intValue()) {
                    ZJLog.i(TAG, "onDownloadVersionStatus percent:" + percent);
                    // The percent is used as-is, so a report of 42 shows 42 on the bar and "42%".
                    download_progressBar.setProgress(percent);
                    download_progress_tv.setText(percent + "%");
                    // Only an exact 100 unlocks the upgrade button.
                    if (percent == 100) {
                        start_upgrade_btn.setVisibility(View.VISIBLE);
                        error_icon_iv.setVisibility(View.GONE);
                        retry_download_btn.setVisibility(View.GONE);
                        download_tips_tv.setText(getString(R.string.download_firmware_success_tips));
                    }
                } else {
                    error_icon_iv.setVisibility(View.VISIBLE);
                    retry_download_btn.setVisibility(View.VISIBLE);
                    download_tips_tv.setText(getString(R.string.download_firmware_failed_tips));
                }
            }
        });
    }

    private void initView() {
        download_progressBar = findViewById(R.id.download_progressBar);
        download_progress_tv = findViewById(R.id.download_progress_tv);
        download_tips_tv = findViewById(R.id.download_tips_tv);
        start_upgrade_btn = findViewById(R.id.start_upgrade_btn);
        start_upgrade_btn.setOnClickListener(this);
        retry_download_btn = findViewById(R.id.retry_download_btn);
        retry_download_btn.setOnClickListener(this);
        error_icon_iv = findViewById(R.id.error_icon_iv);
        download_progress_iv = findViewById(R.id.download_progress_iv);
    }

    private void startAlphaBreathAnimation() {
        // Cancelling first keeps a retry from stacking two endless animators on the same view.
        if (mBreathAnimator != null) {
            mBreathAnimator.cancel();
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(download_progress_iv, "alpha", 0f, 1f);
        mBreathAnimator = anim;
        // One fade cycle takes 2000 ms, shaped by BreathInterpolator, and repeats until cancelled.
        anim.setDuration(2000);
        anim.setInterpolator(new BreathInterpolator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // super runs first; backPressed then cancels the download and calls finish.
        super.onBackPressed();
        backPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.start_upgrade_btn:
                Intent intent = new Intent(OldDownLoadFirmwareActivity.this, OldUpgradeFirmwareActivity.class);
                intent.putExtra("deviceId", mDeviceId);
                // Both flags are copied from this screen's own intent and default to false when
                // absent; OldCheckVersionActivity sets only remote_upgrade.
                intent.putExtra("upgrade_old_device", getIntent().getBooleanExtra("upgrade_old_device", false));    //是否升级旧版本设备
                intent.putExtra("remote_upgrade", getIntent().getBooleanExtra("remote_upgrade", false));    //是否远程升级
                startActivity(intent);
                finish();
                break;
            case R.id.retry_download_btn:
                // Resets the failure views to the downloading state before restarting.
                error_icon_iv.setVisibility(View.GONE);
                retry_download_btn.setVisibility(View.GONE);
                start_upgrade_btn.setVisibility(View.GONE);
                download_tips_tv.setText(getString(R.string.downloading_firmware_tips));
                downloadFirmware();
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
        setContentView(R.layout.download_firmware_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.download_firmware_title, R.string.back_nav_item, 0, 2);
        // Turned back on in onDestroy.
        NotificationManager.getInstance().setFullScreenAlert(false);
        this.mDeviceId = getIntent().getStringExtra("deviceId");
        initView();
        downloadFirmware();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBreathAnimator != null) {
            mBreathAnimator.cancel();
        }
        NotificationManager.getInstance().setFullScreenAlert(true);
    }
}

/*
 * Checks whether an older device has newer firmware and lets the user go on to download it. Each
 * time the screen resumes, a progress dialog appears and UpgradeManager is asked for the device's
 * version, with a 100-second timeout that falls back to a no-update dialog. Any callback result
 * for this device removes the pending timeout. Pressing start download first runs canUpgrade to
 * decide between a remote upgrade and a same-LAN upgrade. It then hands the device id and the
 * remote flag to the download screen and closes this one.
 */
package com.torrelia.care.viewer.upgrade.oldDevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;
import com.torrelia.care.modelBean.DeviceVersionNotice;
import com.torrelia.care.view.CHSAlertDialog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.helper.NoticeManager;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.upgrade.ReleaseNoteActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.VersionUtils;

/**
 * 老版本升级检测页面
 */
public class OldCheckVersionActivity extends BaseActivity {
    private Group start_download_group;
    private Group unable_upgrade_group;
    private TextView unable_upgrade_tips_tv;
    private ImageView new_version_iv;
    private TextView release_note_tv;
    private String mDeviceId;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true only by canUpgrade, when the device has a TF card and a remote-capable SDK
     * version; nothing here sets it back to false. It is forwarded as the remote_upgrade extra.
     */
    private boolean remoteUpgrade;

    /**
     * Runs if no callback arrives within 100 s of checkVersion. It closes the progress dialog and
     * shows the no-update dialog, whose OK button finishes the activity.
     */
    Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
            showNoUpdateDialog();
        }
    };

    /**
     * The remote path needs both a TF card and an SDK version that supports remote upgrade;
     * failing that, it falls back to the same-LAN check. When neither holds, it switches the
     * layout to the unable-upgrade group and returns false. Example: a remote-capable SDK with no
     * TF card, off the LAN, shows tips2; an SDK without remote support, off the LAN, shows tips1.
     */
    private boolean canUpgrade() {
        boolean hasTFCard = DeviceManager.getInstance().hasTFCard(mDeviceId);
        boolean isQueryUpgrade = VersionUtils.supportsRemoteUpgrade(DeviceConfigCache.getInstance().getConfig(mDeviceId).getDeviceInfo().getSdkVersion());
        if (hasTFCard && isQueryUpgrade) {
            remoteUpgrade = true;
            return true;
        }
        // Reached only when the remote path fails; a LAN upgrade leaves remoteUpgrade unchanged.
        boolean isSameSns = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).checkSameLan();
        if (isSameSns) {
            return true;
        }
        start_download_group.setVisibility(View.GONE);
        unable_upgrade_group.setVisibility(View.VISIBLE);
        if (isQueryUpgrade) {
            unable_upgrade_tips_tv.setText(R.string.cant_upgrade_firmware_tips2);
        } else {
            unable_upgrade_tips_tv.setText(R.string.cant_upgrade_firmware_tips1);
        }
        return false;
    }

    /**
     * Called from onResume, so the query reruns whenever the screen comes back to the front, for
     * example after the release-note screen. The groups are first reset to the download state.
     */
    private void checkVersion() {
        progressDialogs(true);
        start_download_group.setVisibility(View.VISIBLE);
        unable_upgrade_group.setVisibility(View.GONE);
        UpgradeManager.getInstance().checkVersion(mDeviceId, new UpgradeManager.CheckVersionListener() {
            @Override
            public void onCheckVersion2(String deviceId, UpdateModeEnum updateMode, String remoteVersion, int curVersion, int status) {
                // Reports for other devices are ignored.
                if (!mDeviceId.equals(deviceId))
                    return;
                if (status == ErrorEnum.SUCCESS.intValue()) {
                    // With an update available the screen stays open. The release-note link is
                    // shown only when NoticeManager holds a notice, which viewReleaseNote also
                    // requires.
                    if (updateMode == UpdateModeEnum.NEED_UPDATE || updateMode == UpdateModeEnum.MUST_UPDATE) {
                        dismissDialog();
                        handler.removeCallbacks(timeout);
                        new_version_iv.setVisibility(View.VISIBLE);
                        DeviceVersionNotice notice = NoticeManager.getInstance().getDeviceNotice();
                        release_note_tv.setVisibility(notice != null ? View.VISIBLE : View.GONE);
                    } else {
                        new_version_iv.setVisibility(View.GONE);
                        dismissDialog();
                        showNoUpdateDialog();
                    }
                } else {
                    new_version_iv.setVisibility(View.GONE);
                    dismissDialog();
                    showNoUpdateDialog();
                }
            }
        });
        // Removing before posting keeps a single timeout pending even if onResume runs several
        // times.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, 100000);
    }

    private void initView() {
        start_download_group = findViewById(R.id.start_download_group);
        unable_upgrade_group = findViewById(R.id.unable_upgrade_group);
        unable_upgrade_tips_tv = findViewById(R.id.unable_upgrade_tips_tv);
        new_version_iv = findViewById(R.id.new_version_iv);
        release_note_tv = findViewById(R.id.release_note_tv);
        findViewById(R.id.start_download_btn).setOnClickListener(this);
        findViewById(R.id.confirm_know_btn).setOnClickListener(this);
    }

    private void showNoUpdateDialog() {
        // Stops the timer from opening a second dialog after a callback has already shown this
        // one.
        handler.removeCallbacks(timeout);
        CHSAlertDialog.Builder builder = new CHSAlertDialog.Builder(this);
        // Not cancelable, so OK, which finishes the activity, is the only way out.
        builder.setCancelable(false);
        builder.setMessage(this.getString(R.string.check_version_no_update_tips));
        builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.start_download_btn:
                // On false, canUpgrade has already switched the layout to the unable state.
                if (canUpgrade()) {
                    Intent intent = new Intent(OldCheckVersionActivity.this, OldDownLoadFirmwareActivity.class);
                    intent.putExtra("deviceId", mDeviceId);
                    intent.putExtra("remote_upgrade", remoteUpgrade);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.confirm_know_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.check_version_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.upgrade_firmware_title, R.string.back_nav_item, 0, 2);
        this.mDeviceId = getIntent().getStringExtra("deviceId");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Keeps the timeout from running after the activity is destroyed.
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVersion();
    }

    /**
     * Passes the current firmware version from the cached device info along with the notice's
     * version and brief. It does nothing when there is no notice.
     */
    public void viewReleaseNote(View view) {
        DeviceVersionNotice notice = NoticeManager.getInstance().getDeviceNotice();
        if (notice == null)
            return;
        String oldVersion = DeviceConfigCache.getInstance().getConfig(mDeviceId).getDeviceInfo().getDeviceVersion();
        Intent intent = new Intent(this, ReleaseNoteActivity.class);
        intent.putExtra("old_version", oldVersion);
        intent.putExtra("new_version", notice.getVersion());
        intent.putExtra("release_note", notice.getContent().getBrief());
        startActivity(intent);
    }

}

/*
 * Shows how much of a device's memory card is free and lets the user format it. onCreate reads the
 * device id from the intent and opens a device handle through ZJViewerSdk. Depending on the SDK
 * version check and the cached card flag, it either asks the device for card info or tells the
 * user no card was found. The card-info callback fills the progress bar and text, while its error
 * callback opens an alert that closes the screen. Formatting runs only after the user confirms in
 * a dialog, and a successful format also closes the screen.
 */
package com.torrelia.care.viewer.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IGetTFCardInfoCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.VersionUtils;

import java.text.DecimalFormat;

public class DeviceSDSettingActivity extends BaseActivity {
    private TextView sd_free;
    private Button sd_format;
    /**
     * Created in onCreate from the intent's device id; both the info query and the format call go
     * through this handle, so it must be set before either runs.
     */
    private IZJViewerDevice viewerDevice;
    private String groupId;
    private String mDeviceId;
    private boolean mIsRGT_ff;

    private void formatSdCard() {
        // Shows the progress dialog that both callbacks below dismiss.
        progressDialogs();
        viewerDevice.formatTFCard(new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
                showToast(R.string.format_success);
                // On success the screen closes, so the capacity is not read again here; on error
                // the screen stays open and the user can try again.
                finish();
            }

            @Override
            public void onError(int errorCode) {
                dismissDialog();
                showToast(R.string.warnning_sd_card_format_failed);
            }
        });
    }

    private void getSdCardSetting() {
        progressDialogs(true);
        viewerDevice.getTFCardInfo(new IGetTFCardInfoCallback() {
            @Override
            public void onSuccess(int status, int totalNum, int idleNum) {
                dismissDialog();
                // The #% pattern multiplies by 100 and rounds to a whole percent, e.g. idleNum 300
                // of totalNum 1000 gives 0.3 and then "30%".
                DecimalFormat format = new DecimalFormat("#%");
                float progress = (float) idleNum / (float) totalNum;
                String percentage = format.format(progress);
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
                try {
                    // Strips the trailing percent sign to get the free percent as an int; the bar
                    // shows the used share, so 30 free gives a progress of 70. If the formatted
                    // text is not a plain number followed by the sign, as when totalNum is 0 and
                    // the ratio is not finite, parsing throws and the catch branch runs.
                    int free = Integer.parseInt(percentage.substring(0, percentage.length() - 1));
                    progressBar.setProgress(100 - free);
                    String percentageStr = String.format(getResources()
                            .getString(R.string.memory_card_capacity_tips), percentage);
                    sd_free.setText(percentageStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    sd_free.setText(
                            String.format(getString(R.string.memory_card_capacity_tips), "100"));
                    progressBar.setProgress(100);
                }

            }

            @Override
            public void onError(int errorCode) {
                dismissDialog();
                // Code 1 shows the card-unavailable message, code 3 the card-formatting message,
                // and any other code the card-not-found message; in each case tapping the alert's
                // button closes the screen.
                switch (errorCode) {
                    case 1:
                        showAlertDialog(getString(R.string.tfcard_unavailable_tips),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        break;
                    case 3:
                        showAlertDialog(getString(R.string.tfcard_formating_tips),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        break;
                    default:
                        showAlertDialog(getString(R.string.warnning_sd_card_not_found),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        break;
                }
            }
        });
    }

    private void initView() {
        sd_free = (TextView) findViewById(R.id.sd_free);
        sd_format = (Button) findViewById(R.id.sd_format);
        RelativeLayout available = (RelativeLayout) findViewById(R.id.available);
        // Format asks for confirmation first; only the positive button starts formatting, and the
        // neutral button just closes the dialog.
        sd_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getResources().getString(R.string.alert_title);
                String msg = getResources().getString(R.string.format_y);
                final AlertDialog.Builder b = new AlertDialog.Builder(
                        DeviceSDSettingActivity.this);
                b.setTitle(title);
                b.setMessage(msg);
                b.setCancelable(true);
                b.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        b.create().dismiss();
                    }
                });
                b.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        b.create().dismiss();
                        // Shows a cancelable loading dialog before formatSdCard runs, and
                        // formatSdCard then calls progressDialogs() itself.
                        progressDialog(R.string.loading_label);
                        DeviceSDSettingActivity.this.dialog.setCancelable(true);
                        formatSdCard();
                    }
                });
                b.show();
            }
        });

        // The text reads 0% until the card-info callback replaces it.
        String percentageStr = String.format(getResources()
                .getString(R.string.memory_card_capacity_tips), "0%");
        sd_free.setText(percentageStr);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature is requested before setContentView, since Android rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.device_sdcard_setting);
        customTitleBar(R.layout.custom_title_bar_main, R.string.menu_sd_card_setting_label,
                R.string.back_nav_item, R.string.save_btn, 2);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        mDeviceId = intent.getStringExtra("deviceId");
        viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
        // The cache must already hold a config for this device id, since its device and camera
        // info are read directly.
        DeviceConfig config = DeviceConfigCache.getInstance()
                .getConfig(mDeviceId);
        String version = config.getDeviceInfo()
                .getDeviceVersion();
        // True only when the device version is non-empty and starts with the YGT.FF prefix.
        mIsRGT_ff = (!TextUtils.isEmpty(version) && version.startsWith("YGT.FF"));
        initView();
        // When VersionUtils reports the SDK version as unsupported, the card is queried directly.
        // Otherwise the cached camera info decides, and with no card only the not-found alert is
        // shown.
        if (!VersionUtils.isSdkVersionSupported(
                config.getDeviceInfo()
                        .getSdkVersion())) {
            getSdCardSetting();
        } else {
            if (config.getCameraInfo()
                    .isHasTFCard()) {
                getSdCardSetting();
            } else {
                showAlertDialog(getString(R.string.warnning_sd_card_not_found),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
        }

    }

    /**
     * This and the lifecycle overrides below only defer to BaseActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

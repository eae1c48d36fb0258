/*
 * Lets the user choose between text and GIF alarm pushes for one device and returns the choice as
 * "pushType". onCreate reads the device id and current type, and sets cloudFlag when the device
 * has a valid charge package or paid cloud service. initView then hides the GIF row for 4G devices
 * and ticks a toggle. Choosing GIF without cloudFlag opens a purchase dialog instead of closing. A
 * successful result for request 8010 recomputes cloudFlag and sets pushType from it.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.constant.PushTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.ChargePackageManager;

public class PushModeSettingActivity extends BaseActivity {

    private ToggleButton txt_toggle, gif_toggle;
    private RelativeLayout push_txt_layout, push_gif_layout;
    private int pushType = PushTypeEnum.PUSH_TXT.intValue();
    private String deviceId;
    /**
     * GIF can be selected only when this is true; it is computed in onCreate and again after a
     * successful purchase result.
     */
    private boolean cloudFlag;

    private void backPressed() {
        Intent intent = new Intent();
        intent.putExtra("pushType", pushType);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void initView() {
        txt_toggle = (ToggleButton) findViewById(R.id.txt_toggle);
        gif_toggle = (ToggleButton) findViewById(R.id.gif_toggle);
        push_txt_layout = (RelativeLayout) findViewById(R.id.push_txt_layout);
        push_gif_layout = (RelativeLayout) findViewById(R.id.push_gif_layout);
        push_txt_layout.setOnClickListener(this);
        push_gif_layout.setOnClickListener(this);
        // 支持4G的设备隐藏gif推送
        boolean support4G = ZJViewerSdk.getInstance()
                .newDeviceInstance(deviceId)
                .getDeviceInfo().isSupport4G();
        // For 4G devices the GIF row and its divider line9 are hidden, leaving only the text
        // option.
        if (support4G) {
            push_gif_layout.setVisibility(View.GONE);
            findViewById(R.id.line9).setVisibility(View.GONE);
        } else {
            push_gif_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.line9).setVisibility(View.VISIBLE);
        }
        // GIF is shown ticked only when it is both the requested type and allowed by cloudFlag;
        // otherwise the text toggle is ticked, while pushType keeps the value read from the
        // intent.
        if (pushType == PushTypeEnum.PUSH_GIF.intValue() && cloudFlag) {
            txt_toggle.setChecked(false);
            gif_toggle.setChecked(true);
        } else {
            txt_toggle.setChecked(true);
            gif_toggle.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8010 && resultCode == RESULT_OK) {
            // After a purchase screen returns OK, pushType follows the new cloud state, GIF if it
            // is now valid and text if not; only the fields change here, and the toggles keep
            // their state.
            cloudFlag = ChargePackageManager.getInstance().hasValidChargePackage(deviceId)
                    || ChargePackageManager.getInstance().hasPaidCloud(this, deviceId);
            ZJLog.i(TAG, "buy success cloudFlag:" + cloudFlag);
            if (cloudFlag) {
                pushType = PushTypeEnum.PUSH_GIF.intValue();
            } else {
                pushType = PushTypeEnum.PUSH_TXT.intValue();
            }
        }
    }
    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.torrelia.pay.R.id.back_layout:
                backPressed();
                break;
            case R.id.push_txt_layout:
                txt_toggle.setChecked(true);
                gif_toggle.setChecked(false);
                pushType = PushTypeEnum.PUSH_TXT.intValue();
                backPressed();
                break;
            case R.id.push_gif_layout:
                // Without cloud service the tap shows the purchase dialog for this device and the
                // screen stays open with pushType unchanged.
                if (!cloudFlag) {
                    openDialogToBuyCloud(R.string.client_gif_push_buy_cloud_service_dialog_tips,
                            R.string.cloudlist_cloud_service_get_btn, deviceId);
                } else {
                    gif_toggle.setChecked(true);
                    txt_toggle.setChecked(false);
                    pushType = PushTypeEnum.PUSH_GIF.intValue();
                    backPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(7);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_mode_setting_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.notification_push_mode_tips,
                R.string.back_nav_item, 0, 2);
        deviceId = getIntent().getStringExtra("deviceId");
        // Defaults to text pushes when the caller passes no type.
        pushType = getIntent().getIntExtra("pushType", PushTypeEnum.PUSH_TXT.intValue());
        // Must run before initView, because the initial toggle state depends on cloudFlag.
        cloudFlag = ChargePackageManager.getInstance().hasValidChargePackage(deviceId)
                || ChargePackageManager.getInstance().hasPaidCloud(this, deviceId);
        initView();
    }
}

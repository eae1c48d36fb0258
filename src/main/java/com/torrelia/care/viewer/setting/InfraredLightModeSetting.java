/*
 * Lets the user pick between two infrared light behaviours for the device named by the "deviceId"
 * extra, shown as two tick rows. The ticks reflect DeviceManager's dn-set policy flag when the
 * screen opens. Each handler taking a View shows a progress dialog and sends a request. On success
 * it closes the screen with RESULT_OK; on failure it shows a toast and stays. Both the hardware
 * back key and the title bar back also return RESULT_OK.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.callback.ResultCallback;
import com.torrelia.care.viewer.helper.DeviceTimerPolicy;
import com.torrelia.care.viewer.helper.TimePolicyManager;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.utiles.TextHelper;

/**
 * 红外灯模式 - 设置页面
 *
 */
@TypeMarker
public class InfraredLightModeSetting extends BaseActivity{

    private String mDeviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infrared_light_mode_setting);
        customTitleBar(R.layout.custom_title_bar_main,R.string.infrared_light_switch_label,R.string.back_nav_item, 0, 2);
        mDeviceId=getIntent().getStringExtra("deviceId");
        initView();
    }

    private void initView() {
        ImageView first_view = (ImageView) findViewById(R.id.ir_close_10_iv);
        ImageView second_view = (ImageView) findViewById(R.id.ir_auto_iv);
        TextView first_text = (TextView) findViewById(R.id.textView16);
        TextView second_text = (TextView) findViewById(R.id.textView17);
        // Each label shrinks to fit, starting from the text size the layout gives it.
        TextHelper.setAutoSizeText(first_text, first_text.getTextSize());
        TextHelper.setAutoSizeText(second_text, second_text.getTextSize());
        // When the dn-set policy is enabled, the first row (ir_close_10_iv) is ticked. Otherwise
        // the second row (ir_auto_iv) is ticked.
        if (DeviceManager.getInstance().isDnSetPolicyEnabled(mDeviceId)) {
            first_view.setImageResource(R.drawable.tick);
            second_view.setImageResource(R.drawable.tick_unselected);
        }else{
            first_view.setImageResource(R.drawable.tick_unselected);
            second_view.setImageResource(R.drawable.tick);
        }
    }

    /**
     * The result intent carries no extras, so the caller gets the same result whether or not a
     * mode was changed.
     */
    private void backPressed(){
        Intent intent=new Intent();
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.torrelia.pay.R.id.back_layout) {
            backPressed();
        }
    }

    //IR_CLOSE_10
    public void closeIRLed10(View view){
        progressDialogs();
        // One callback serves both policy paths, so old and new devices share the same success and
        // failure handling.
        ResultCallback iResultCallback=new ResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
                backPressed();
            }
            @Override public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        };
        // Devices the SDK reports as old get the dn-set schedule through DeviceTimerPolicy. All
        // others get a default time policy through TimePolicyManager.
        if(ZJViewerSdk.getInstance().getOldInstance().isOldDevice(mDeviceId)){
            DeviceTimerPolicy policy=new DeviceTimerPolicy(mDeviceId);
            policy.applyDnsetSchedule(iResultCallback);
        }else{
            TimePolicyManager policyManager=new TimePolicyManager(mDeviceId);
            policyManager.setDefaultTimePolicy(iResultCallback);
        }
    }

    //IR_AUTO
    public void autoIRLed(View view){
        progressDialogs();
        IRModeEnum enums=IRModeEnum.AUTO;
        IResultCallback iResultCallback=new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
                backPressed();
                // Stores AUTO's int value in the cached camera info, so code that reads
                // DeviceConfigCache sees the new mode without asking the device again.
                DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo().setCurIRWorkMode(enums.intValue());
                // Removes both TIME_DNSET timer policies, the counterpart of the schedule
                // closeIRLed10 applies. The null callbacks mean the outcome of these deletions is
                // never shown to the user.
                ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).deleteTimerPolicy(DefaultPolicyIDEnum.TIME_DNSET_1.intValue(),null);
                ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).deleteTimerPolicy(DefaultPolicyIDEnum.TIME_DNSET_2.intValue(),null);
            }
            @Override
            public void onError(int errorCode) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        };
        // The mode is set directly on the device instance for every device. Unlike closeIRLed10,
        // there is no branch for old devices.
        ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).setCamIRMode(enums, iResultCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}

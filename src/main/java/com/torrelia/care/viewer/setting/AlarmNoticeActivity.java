/*
 * Shows and edits one device's motion-alarm notification settings. loadDeviceConfig takes the
 * motion alarm policy from DeviceConfigCache, or creates and sends a default one, then reads the
 * push type and SMS flag from the JSON param of its EVENT output and binds them to the switches.
 * Edits stay in fields until the title-bar save button is clicked; that click rewrites the EVENT
 * params, sends the policy and, on success, writes it back to the cache and closes. The push-mode,
 * phone-binding and SMS-purchase screens report back through onActivityResult, matched by request
 * code.
 */
package com.torrelia.care.viewer.setting;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.policy.IMotionAlarmPolicy;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IGetSMSPackageCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.PushTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.login.BindPhoneNumberActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.user.SMSBuyActivity_;
import com.torrelia.framwork.bean.output.EventOutputParam;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.PreferenceUtils;
import common.util.json.core.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles switch toggles and row clicks itself; the fields below carry the edited state from
 * loadDeviceConfig until the save click.
 */
public class AlarmNoticeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    
    private SwitchCompat motion_switch, push_switch, sms_switch;
    
    private RelativeLayout push_mode_rl, sms_mobile_rl, sms_count_rl;
    
    /**
     * The device's cached policy list. After a successful save the edited policy is appended if
     * absent and the list is stored back into DeviceConfigCache.
     */
    private List<AlarmPolicyBean> alarmPolicyList;
    
    /**
     * The motion policy whose policy ID is the default motion alarm ID; null until
     * loadDeviceConfig finds or creates it.
     */
    private AlarmPolicyBean alarmPolicyBean;
    
    /**
     * Mirrors the push switch. It is kept apart from pushType so that turning push off and on
     * again before saving keeps the chosen mode.
     */
    private boolean pushFlag;
    
    private boolean smsFlag;
    
    private String mDeviceId;
    
    private TextView push_switch_tv;
    
    /**
     * CLOSE means push is off; any other value is the mode, written into the EVENT output as its
     * int value on save.
     */
    private PushTypeEnum pushType = PushTypeEnum.CLOSE;
    
    private LinearLayout sms_ll;
    
    private TextView sms_mobile_tv, sms_num_tv;
    
    /**
     * Remaining SMS count from the last successful getSMSPackage call; 0 until one succeeds, and
     * passed to the purchase screen.
     */
    private int mSmsNum;
    
    private ImageView sms_mobile_iv;
    
    /**
     * Bound phone number of the owner account; when empty, saving with SMS enabled is refused.
     */
    private String mobile;
    
    /**
     * Held in a field so the dialog's button listeners can reach it.
     */
    private AlertDialog.Builder builder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.alarm_notice_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.setting_alarm_notification_label,
                R.string.back_nav_item, R.string.save_btn, 0);
        // Every cache and ZJViewerSdk call below is keyed by this ID. initView must run before
        // loadDeviceConfig because refreshView writes into the views it finds.
        mDeviceId = getIntent().getStringExtra("deviceId");
        initView();
        loadDeviceConfig();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void initView() {
        motion_switch = (SwitchCompat) findViewById(R.id.motion_switch);
        push_switch = (SwitchCompat) findViewById(R.id.push_switch);
        push_switch.setOnCheckedChangeListener(this);
        push_mode_rl = (RelativeLayout) findViewById(R.id.push_mode_rl);
        push_mode_rl.setOnClickListener(this);
        push_switch_tv = (TextView) findViewById(R.id.push_switch_tv);
        motion_switch.setOnCheckedChangeListener(this);
        sms_switch = (SwitchCompat) findViewById(R.id.sms_switch);
        sms_switch.setOnCheckedChangeListener(this);
        sms_ll = (LinearLayout) findViewById(R.id.sms_ll);
        sms_count_rl = (RelativeLayout) findViewById(R.id.sms_count_rl);
        sms_count_rl.setOnClickListener(this);
        sms_num_tv = (TextView) findViewById(R.id.sms_num_tv);
        sms_mobile_rl = (RelativeLayout) findViewById(R.id.sms_mobile_rl);
        sms_mobile_rl.setOnClickListener(this);
        sms_mobile_tv = (TextView) findViewById(R.id.sms_mobile_tv);
        sms_mobile_iv = (ImageView) findViewById(R.id.sms_mobile_iv);
        // The overlay prompt is shown while the views are being set up, before any config is
        // loaded.
        checkDrawOverlayPermission();
    }
    
    /**
     * 检测系统浮层权限
     */
    private void checkDrawOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, so older systems skip the prompt
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0以上
            ZJLog.e(TAG, "checkDrawOverlayPermission: " + checkOp(this));
            // The flag is stored only when the user taps OK. Cancelling leaves it false, so the
            // prompt appears again the next time this screen opens.
            Boolean show_drawoverlays_dialog = (Boolean) PreferenceUtils.getInstance(this, "file_common").get(
                    "show_drawoverlays_dialog", false);
            if (!Settings.canDrawOverlays(this) && !show_drawoverlays_dialog) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.alert_title);
                builder.setMessage(R.string.need_draw_over_other_apps_permission_tips);
                builder.setCancelable(false);
                builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                    }
                });
                builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            builder.create().dismiss();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // Request code 8025 has no branch in onActivityResult, so returning
                            // from the system settings changes nothing on this screen.
                            startActivityForResult(intent, 8025);
                            // This runs after startActivityForResult, so if launching the settings
                            // screen throws, the flag is not stored and only the toast appears.
                            PreferenceUtils.getInstance(AlarmNoticeActivity.this, "file_common").put(
                                    "show_drawoverlays_dialog", true);
                        }
                        catch (Exception e) {
                            showToast(R.string.overlay_permission);
                        }
                    }
                });
                builder.show();
            }
        }
    }
    
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = manager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            return AppOpsManager.MODE_ALLOWED == mode;
        }
        catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
    }
    
    /**
     * Takes the first policy whose IoT type is MOTION and whose ID is MOTION_ALARM. Example:
     * [motion/other ID, motion/MOTION_ALARM] selects the second entry.
     */
    private void loadDeviceConfig() {
        alarmPolicyList = DeviceConfigCache.getInstance().getConfig(mDeviceId).getAlarmPolicyInfo();
        if (alarmPolicyList != null && alarmPolicyList.size() > 0) {
            for (AlarmPolicyBean bean : alarmPolicyList) {
                if (bean.getIoTType() == AIIoTTypeEnum.MOTION.intValue()) {
                    if (bean.getPolicyId() == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
                        alarmPolicyBean = bean;
                        break;
                    }
                }
            }
        }
        // With no matching policy the defaults are SMS off and text push, and a factory default
        // policy is sent at once. Both callbacks are empty, so a failure is silent, and the bean
        // is not added to alarmPolicyList until a save succeeds.
        if (alarmPolicyBean == null) {
            smsFlag = false;
            pushType = PushTypeEnum.PUSH_TXT;
            alarmPolicyBean = ZJViewerSdk.getInstance().getPolicyFactoryInstance()
                    .createMotionAlarmPolicy(mDeviceId).getAlarmPolicyBean();
            ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId)
                    .setAlarmPolicy(alarmPolicyBean, new IResultCallback() {
                        
                        @Override
                        public void onSuccess() {
                        }
                        
                        @Override
                        public void onError(int errorCode) {
                        }
                    });
        }
        else {
            // Only the first event's outputs are read; if several EVENT outputs exist, the last
            // one with a parsable param sets the values.
            List<PolicyEventBean> list = alarmPolicyBean.getPolicyEventList();
            if (list != null && list.size() > 0) {
                List<OutputBean> list2 = list.get(0).getOutputList();
                if (list2 != null && list2.size() > 0) {
                    for (OutputBean opBean : list2) {
                        if (opBean.getIoTType() == AIIoTTypeEnum.EVENT.intValue()) {
                            EventOutputParam eventParam = JsonUtils.fromJson(opBean.getParam(),
                                    EventOutputParam.class);
                            if (eventParam != null) {
                                pushType = eventParam.getPushFlag();
                                smsFlag = eventParam.getSMSFlag();
                            }
                        }
                    }
                }
            }
        }
        // Derived after both branches, so a loaded CLOSE leaves the push switch off and any other
        // type turns it on.
        pushFlag = pushType != PushTypeEnum.CLOSE;
        refreshView();
    }
    
    private void refreshView() {
        // The motion switch state comes from getMotionSwitch for this device, not from the policy;
        // saving writes it back through setMotionSwitch.
        boolean motionFlag = getMotionSwitch(mDeviceId);
        motion_switch.setChecked(motionFlag);
        setPushTypeView();
        sms_switch.setChecked(smsFlag);
        sms_ll.setVisibility(smsFlag ? View.VISIBLE : View.GONE);
        // An empty number makes the row clickable so it opens the binding screen; a bound number
        // is shown and the row stops reacting.
        mobile = ZJViewerSdk.getInstance().getUserInstance().getOwnerAccountInfo().getMobile();
        if (TextUtils.isEmpty(mobile)) {
            sms_mobile_rl.setClickable(true);
            sms_mobile_tv.setText(R.string.bind_mobile_unbound);
            sms_mobile_iv.setVisibility(View.VISIBLE);
        }
        else {
            sms_mobile_rl.setClickable(false);
            sms_mobile_tv.setText(mobile);
            sms_mobile_iv.setVisibility(View.INVISIBLE);
        }
        // The SMS count is fetched asynchronously on every refresh and fills sms_num_tv when it
        // arrives.
        getMsgNum();
    }
    
    /**
     * Types other than CLOSE, PUSH_TXT and PUSH_GIF show the row but leave its text as it was.
     */
    private void setPushTypeView() {
        if (pushType == PushTypeEnum.CLOSE) {
            push_switch.setChecked(false);
            push_mode_rl.setVisibility(View.GONE);
        }
        else {
            push_switch.setChecked(true);
            push_mode_rl.setVisibility(View.VISIBLE);
            if (pushType == PushTypeEnum.PUSH_TXT) {
                push_switch_tv.setText(getString(R.string.notification_push_mode_word_tips));
            }
            else if (pushType == PushTypeEnum.PUSH_GIF) {
                push_switch_tv.setText(getString(R.string.notification_push_mode_gif_tips));
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8003 && resultCode == RESULT_OK) {
            // If the extra is missing, the mode falls back to PUSH_TXT.
            pushType = PushTypeEnum.vauleOfInt(data.getIntExtra("pushType", PushTypeEnum.PUSH_TXT.intValue()));
            setPushTypeView();
        }
        else if (requestCode == 8012) {
            if (resultCode == RESULT_OK) {
                mobile = data.getStringExtra("phone_number");
                if (TextUtils.isEmpty(mobile)) {
                    sms_mobile_rl.setClickable(true);
                    sms_mobile_tv.setText(R.string.bind_mobile_unbound);
                    sms_mobile_iv.setVisibility(View.VISIBLE);
                }
                else {
                    sms_mobile_rl.setClickable(false);
                    sms_mobile_tv.setText(mobile);
                    sms_mobile_iv.setVisibility(View.INVISIBLE);
                }
            }
        }
        else if (requestCode == 8007 && resultCode == RESULT_OK) {
            // After a purchase the remaining count is fetched again rather than taken from the
            // result.
            getMsgNum();
        }
        
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (!buttonView.isPressed()) {
            return;
        }
        switch (id) {
        case R.id.motion_switch:
            motion_switch.setChecked(isChecked);
            break;
        
        case R.id.push_switch:
            // Only the flag changes; pushType keeps the last mode, which the save click
            // reconciles.
            pushFlag = isChecked;
            push_mode_rl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            break;
        
        case R.id.sms_switch:
            smsFlag = isChecked;
            sms_ll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
        case com.torrelia.pay.R.id.back_layout:
            finish();
            break;
        case R.id.option_layout:
            // Saving is refused while SMS forwarding is on and no phone number is bound; nothing
            // is sent and the progress dialog is not shown.
            if (smsFlag && TextUtils.isEmpty(mobile)) {// 转发短信，需要绑定手机号
                openDialogMessage(R.string.alert_title,
                        getString(R.string.alarm_setting_sms_unbind_phone_label));
                return;
            }
            progressDialogs();
            // The motion switch is stored locally before the policy request, so it is kept even if
            // that request fails.
            setMotionSwitch(mDeviceId, motion_switch.isChecked());
            if (alarmPolicyBean == null) {
                alarmPolicyBean = ZJViewerSdk.getInstance().getPolicyFactoryInstance()
                        .createMotionAlarmPolicy(mDeviceId).getAlarmPolicyBean();
            }
            
            // Example: push was CLOSE when loaded and the user turned it on, so pushFlag is true
            // and pushType CLOSE becomes PUSH_TXT. With pushFlag false any chosen mode becomes
            // CLOSE.
            if (!pushFlag) {
                pushType = PushTypeEnum.CLOSE;
            }
            else if (pushType == PushTypeEnum.CLOSE) {
                pushType = PushTypeEnum.PUSH_TXT;
            }
            
            // A policy without events takes the event list of a freshly created default motion
            // policy.
            List<PolicyEventBean> eventList = alarmPolicyBean.getPolicyEventList();
            if (eventList == null || eventList.size() == 0) {
                ZJLog.i(TAG, "policyEventList is null, so add default events");
                eventList = ZJViewerSdk.getInstance().getPolicyFactoryInstance()
                        .createMotionAlarmPolicy(mDeviceId).getAlarmPolicyBean().getPolicyEventList();
            }
            // Each event with outputs is first completed with missing supported outputs and then
            // has its EVENT param rewritten. An event with no outputs gets the factory default
            // list instead, which is stored without the current push and SMS values.
            if (eventList != null && eventList.size() > 0) {
                for (PolicyEventBean bean : eventList) {
                    List<OutputBean> outputList = bean.getOutputList();
                    if (outputList != null && outputList.size() != 0) {
                        completeOutput(outputList);
                        // This loop walks the list after completeOutput, so an EVENT output that
                        // was just added also receives the current flags.
                        for (OutputBean opBean : outputList) {
                            if (opBean.getIoTType() == AIIoTTypeEnum.EVENT.intValue()) {
                                EventOutputParam eventParam = JsonUtils.fromJson(opBean.getParam(),
                                        EventOutputParam.class);
                                if (eventParam != null) {
                                    // Both values are written as strings: pushType's int value,
                                    // and "1" or "0" for SMS.
                                    String pushType_str = String.valueOf(pushType.intValue());
                                    eventParam.setPushFlag(pushType_str);
                                    eventParam.setSMSFlag(smsFlag ? "1" : "0");
                                    opBean.setParam(JsonUtils.toJson(eventParam));
                                }
                            }
                        }
                    }
                    else {
                        outputList = ZJViewerSdk.getInstance().getPolicyFactoryInstance()
                                .createMotionAlarmPolicy(mDeviceId).getDefaultOutputList();
                        bean.setOutputList(outputList);
                    }
                }
            }
            alarmPolicyBean.setPolicyEventList(eventList);
            ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId)
                    .setAlarmPolicy(alarmPolicyBean, new IResultCallback() {
                        
                        @Override
                        public void onSuccess() {
                            // The contains check avoids a second entry when the edited bean came
                            // from the cached list itself.
                            if (alarmPolicyList == null) {
                                alarmPolicyList = new ArrayList<AlarmPolicyBean>();
                            }
                            if (!alarmPolicyList.contains(alarmPolicyBean)) {
                                alarmPolicyList.add(alarmPolicyBean);
                            }
                            DeviceConfigCache.getInstance().getConfig(mDeviceId).setAlarmPolicyInfo(alarmPolicyList);
                            dismissDialog();
                            showToast(R.string.warnning_save_successfully);
                            AlarmNoticeActivity.this.finish();
                        }
                        
                        @Override
                        public void onError(int errorCode) {
                            // On failure the screen stays open and the flags keep their edited
                            // values. The switches are set to the opposite of those flags, and the
                            // isPressed guard keeps these calls from changing the flags.
                            dismissDialog();
                            showToast(R.string.warnning_request_failed);
                            push_switch.setChecked(!pushFlag);
                            sms_switch.setChecked(!smsFlag);
                        }
                    });
            break;
        case R.id.push_mode_rl:
            // The screen opens on the current mode, and its choice returns under request code
            // 8003.
            intent = new Intent(this, PushModeSettingActivity.class);
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("pushType", pushType.intValue());
            startActivityForResult(intent, 8003);
            break;
        case R.id.sms_mobile_rl:
            intent = new Intent(this, BindPhoneNumberActivity.class);
            startActivityForResult(intent, 8012);
            break;
        case R.id.sms_count_rl:
            // The purchase screen receives the remaining count from the last successful fetch.
            intent = new Intent(this, SMSBuyActivity_.class);
            intent.putExtra("sms_num", mSmsNum);
            startActivityForResult(intent, 8007);
            break;
        }
        
    }
    
    /**
     * Changes the given list in place. For each of six output types it appends the factory default
     * output when no output of that type exists and InnerIoTInfo says the device supports it.
     * Example: outputs [EVENT] on a device that supports buzzer and record end as [EVENT, BUZZER,
     * RECORD].
     */
    private void completeOutput(List<OutputBean> outputList) {
        InnerIoTInfo info = DeviceConfigCache.getInstance().getConfig(mDeviceId).getInnerIoTInfo();
        // Only key presence is checked, so duplicate IoT types in the list collapse harmlessly.
        // The map is built before anything is appended.
        Map<Integer, OutputBean> outputTypeMap = new HashMap<>();
        for (OutputBean bean : outputList) {
            outputTypeMap.put(bean.getIoTType(), bean);
        }
        
        IMotionAlarmPolicy mMotionAlarmPolicy = ZJViewerSdk.getInstance().getPolicyFactoryInstance()
                .createMotionAlarmPolicy(mDeviceId);
        
        if (!outputTypeMap.containsKey(AIIoTTypeEnum.BUZZER.intValue()) && info.isSupportBuzzer()) {
            ZJLog.i(TAG, "completeOutput add buzzer");
            outputList.add(mMotionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.BUZZER));
        }
        if (!outputTypeMap.containsKey(AIIoTTypeEnum.RECORD.intValue()) && info.isSupportRecord()) {
            ZJLog.i(TAG, "completeOutput add record");
            outputList.add(mMotionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.RECORD));
        }
        if (!outputTypeMap.containsKey(AIIoTTypeEnum.SNAP_SHORT.intValue()) && info.isSupportSnapJpg()) {
            ZJLog.i(TAG, "completeOutput add snap");
            outputList.add(mMotionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.SNAP_SHORT));
        }
        if (!outputTypeMap.containsKey(AIIoTTypeEnum.EVENT.intValue()) && info.isSupportEvent()) {
            ZJLog.i(TAG, "completeOutput add event");
            outputList.add(mMotionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.EVENT));
        }
        if (!outputTypeMap.containsKey(AIIoTTypeEnum.CLOUD_SNAP.intValue()) && info.isSupportCloudSnap()) {
            ZJLog.i(TAG, "completeOutput add cloud_snap");
            outputList.add(mMotionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.CLOUD_SNAP));
        }
        if (!outputTypeMap.containsKey(AIIoTTypeEnum.CLOUD_RECORD.intValue()) && info.isSupportCloudRecord()) {
            ZJLog.i(TAG, "completeOutput add cloud_record");
            outputList.add(mMotionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.CLOUD_RECORD));
        }
    }
    
    /**
     * Shows only the remaining count, not the total; on error the earlier count and text are left
     * unchanged.
     */
    private void getMsgNum() {
        ZJViewerSdk.getInstance().getChargeInstance().getSMSPackage(new IGetSMSPackageCallback() {
            
            @Override
            public void onSuccess(int total, int left) {
                mSmsNum = left;
                sms_num_tv.setText(String.valueOf(mSmsNum));
            }
            
            @Override
            public void onError(int errCode) {
            }
        });
    }
}

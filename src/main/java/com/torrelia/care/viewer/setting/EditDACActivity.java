/*
 * Lets the user view and edit one hub-attached sensor or socket, identified by the deviceId,
 * iot_id, iot_type and iot_status intent extras. initData reads the cached DeviceConfig for the
 * device's name, power level and hub entry. For non-socket types it also reads the matching alarm
 * policy, whose open flag and buzzer output set the two switches. initView then fills the widgets
 * by type, so it must run after initData. A switch change pushes the new value to the hub at once
 * and flips the switch back on error. Save stores the pairing locally and then renames the device;
 * delete removes it from the hub, the cache and its policies.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.evlevio.smarthome.viewer.api.IZJViewerIoT;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.IoTStatusType;
import com.torrelia.care.modelBean.PairInfo;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.helper.AlarmPolicyBuilder;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.bean.output.BuzzerOutputParam;
import com.torrelia.framwork.bean.output.CommonOutputParam;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.PreferenceUtils;
import common.util.json.core.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Both switches report to onCheckedChanged below, and the clickable rows and buttons report to
 * onClick.
 */
public class EditDACActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView sensor_switch_tv;// 开关标题
    private Button delete_dac_btn;
    private TextView alarm_switch_tv;
    private ImageView dac_type_iv;
    // 设备类型图标
    private SwitchCompat buzzer_switch;
    private SwitchCompat dac_switch;
    /**
     * Pair entries read from the "sp_pair_info" preferences under mDeviceId. Each entry links a
     * ring id (compared with IoTId) to a paired device id.
     */
    private List<PairInfo> pairInfoList;
    private RelativeLayout outlet_type_rl;
    /**
     * Starts empty and stays empty if no hub entry matches; onClick overwrites it with the trimmed
     * text before saving.
     */
    private String IoTName = "";
    /**
     * Together with IoTType this picks the edited device in hub-list and policy lookups. It is -1
     * when the extra is missing.
     */
    private long IoTId;
    private int IoTType;
    /**
     * Raw status from the intent, compared against the per-type status constants in initView and,
     * for a socket, in initData.
     */
    private int IoTStatus;
    private String mDeviceId;
    private EditText dac_name_et;
    private TextView alarm_status_tv;
    private LinearLayout not_outlet_ll;
    private LinearLayout outlet_ll;
    private TextView outlet_used_tv;
    private TextView outlet_type_tv;
    /**
     * For a socket this means switched on. For other types it is the alarm policy's open flag, and
     * it is false when no policy exists.
     */
    private boolean openFlag;
    /**
     * True when the policy's buzzer output has ctrlType "1". It stays false when there is no
     * policy, no event, or no buzzer output.
     */
    private boolean buzzerFlag;
    /**
     * The cached policy list from DeviceConfig. It may stay null for a socket or when the cache
     * has none; setIotOpenFlag creates it when needed.
     */
    private List<AlarmPolicyBean> alarmPolicyList;
    private AlarmPolicyBuilder policyManager;
    private IZJViewerIoT viewerIoT;
    private IZJViewerPolicy viewerPolicy;
    /**
     * The policy matching IoTType and IoTId, or null until setBuzzerFlag or setIotOpenFlag builds
     * a default one.
     */
    private AlarmPolicyBean alarmPolicyBean;
    /**
     * Compared with 1 in initView: 2 or more shows the normal label, and 1 or 0 shows the
     * low-power label. It is 0 when no hub entry matches.
     */
    private int powerLevel;
    private TextView electricity_tv;// 电池供电
    private TextView pair_desc_tv;// 配对描述
    /**
     * Device id paired with this ring. It is null or empty when unpaired, and saveConfig then
     * removes the pair entry.
     */
    private String mPairDeviceId;
    private RelativeLayout pair_device_rl;// 蜂鸣器关联设备
    private TextView device_name_tv;// 关联设备名称
    private ImageView pair_line;// 配对设备底部线条
    /**
     * Holds the matching hub entry whatever its type. refreshOutletView reads its prop, and
     * setOutletType updates it.
     */
    private HubIoTBean jackIoTBean;// 插座

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.edit_dac_layout);
        customTitleBar(R.layout.custom_title_bar_main, "", R.string.back_nav_item, R.string.save_btn, 0);
        // initView reads the fields set here (type, flags, name, power level), so this order is
        // required.
        initData();
        initView();
    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        // The -1 defaults for id and type match no real device, so every later lookup falls
        // through to its empty case.
        mDeviceId = getIntent().getStringExtra("deviceId");
        IoTId = this.getIntent().getLongExtra("iot_id", -1);
        IoTType = getIntent().getIntExtra("iot_type", -1);
        IoTStatus = getIntent().getIntExtra("iot_status", IoTStatusType.UNAVAILABLE.intValue());
        // Both SDK handles are bound to mDeviceId. Later hub and policy calls act on that hub.
        viewerIoT = ZJViewerSdk.getInstance().newIoTInstance(mDeviceId);
        viewerPolicy = ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId);
        // hub状态判断
        boolean isOnline = viewerIoT.getIoTHubInfo().isHubConnect();
        // An offline hub only triggers a warning dialog; the screen still loads and its actions
        // are still sent.
        if (!isOnline) {
            openDialogMessage(R.string.alert_title, R.string.check_anntena_not_work_tips, R.string.ok_btn, true);
        }
        // Used to build a default alarm policy when the cache has none for this device.
        policyManager = new AlarmPolicyBuilder(mDeviceId);
        DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
        // There is no break, so if two entries match, the last one sets the name, power level and
        // bean.
        for (HubIoTBean iotBean : deviceConfig.getIoTHubInfo().getIoTList()) {
            if (iotBean.getIoTType().intValue() == IoTType && iotBean.getIoTId() == IoTId) {
                IoTName = iotBean.getIoTName();
                powerLevel = iotBean.getPowerLevel();
                jackIoTBean = iotBean;
            }
        }
        // A socket has no alarm policy here; its switch shows the live on/off status from the
        // intent instead.
        if (IoTType == AIIoTTypeEnum.JACK.intValue()) {
            openFlag = (IoTStatus == IoTStatusType.JACK_STATUS.ON.intValue()) ? true : false;
        } else {
            alarmPolicyList = deviceConfig.getAlarmPolicyInfo();
            if (alarmPolicyList != null && alarmPolicyList.size() > 0) {
                for (AlarmPolicyBean bean : alarmPolicyList) {
                    // Only the first policy matching both type and id is used.
                    if (bean.getIoTType() == IoTType && bean.getIoTId() == IoTId) {
                        alarmPolicyBean = bean;
                        break;
                    }
                }
            }
            if (alarmPolicyBean == null) {
                openFlag = false;
                buzzerFlag = false;
            } else {
                openFlag = alarmPolicyBean.isOpenFlag();
                List<PolicyEventBean> policyEventList = alarmPolicyBean.getPolicyEventList();
                if (policyEventList != null && policyEventList.size() > 0) {
                    // Only the first event's outputs are read. If several buzzer outputs parse,
                    // the last one decides buzzerFlag.
                    List<OutputBean> outputList = policyEventList.get(0).getOutputList();
                    if (outputList != null && outputList.size() > 0) {
                        for (OutputBean out : outputList) {
                            if (out.getIoTType() == AIIoTTypeEnum.BUZZER.intValue()) {// 蜂鸣器
                                BuzzerOutputParam param = JsonUtils.fromJson(out.getParam(), BuzzerOutputParam.class);
                                if (param != null) {
                                    buzzerFlag = "1".equals(param.getCtrlType()) ? true : false;
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    private void initView() {
        sensor_switch_tv = (TextView) findViewById(R.id.sensor_switch_tv);
        delete_dac_btn = (Button) findViewById(R.id.delete_dac_btn);
        alarm_switch_tv = (TextView) findViewById(R.id.alarm_switch_tv);
        buzzer_switch = (SwitchCompat) findViewById(R.id.alarm_switch);// 蜂鸣器
        // Registered before setChecked runs at the end of this method. onCheckedChanged ignores
        // those calls because the switch is not pressed.
        buzzer_switch.setOnCheckedChangeListener(this);
        // The activity itself is the click listener, so this button, the type row and the pair row
        // all go to onClick.
        delete_dac_btn.setOnClickListener(this);
        dac_switch = (SwitchCompat) this.findViewById(R.id.dac_switch);
        dac_switch.setOnCheckedChangeListener(this);
        dac_type_iv = (ImageView) findViewById(R.id.sensor_type_iv);
        not_outlet_ll = (LinearLayout) findViewById(R.id.not_outlet_ll);
        electricity_tv = (TextView) findViewById(R.id.electricity_tv);
        pair_desc_tv = (TextView) findViewById(R.id.pair_desc_tv);
        alarm_status_tv = (TextView) findViewById(R.id.alarm_status_tv);
        outlet_ll = (LinearLayout) findViewById(R.id.outlet_ll);
        outlet_type_rl = (RelativeLayout) findViewById(R.id.outlet_type_rl);
        outlet_used_tv = (TextView) findViewById(R.id.outlet_used_tv);
        outlet_type_tv = (TextView) findViewById(R.id.outlet_type_tv);
        outlet_type_rl.setOnClickListener(this);
        pair_device_rl = (RelativeLayout) findViewById(R.id.pair_device_rl);
        pair_line = (ImageView) findViewById(R.id.pair_line);
        device_name_tv = (TextView) findViewById(R.id.device_name_tv);
        pair_device_rl.setOnClickListener(this);
        // Sockets have no pairing row or description; every other type shows both.
        pair_device_rl.setVisibility(IoTType == AIIoTTypeEnum.JACK.intValue() ? View.GONE : View.VISIBLE);
        pair_desc_tv.setVisibility(IoTType == AIIoTTypeEnum.JACK.intValue() ? View.GONE : View.VISIBLE);
        dac_name_et = (EditText) findViewById(R.id.dac_name_et);
        dac_name_et.setText(IoTName);
        // Puts the cursor after the preset name, e.g. at 5 for a five-character name.
        dac_name_et.setSelection(dac_name_et.getText().toString().length());
        // The type row is hidden here and shown again for a socket below.
        findViewById(R.id.outlet_type_rl).setVisibility(View.GONE);
        // Runs before the type switch so the paired device's name is set whatever the type.
        getPairInfo();
        // Each sensor case sets its own labels, icon and title, chooses triggered or not triggered
        // by comparing IoTStatus with that type's alarm or open constant, and chooses the power
        // label from powerLevel.
        switch (AIIoTTypeEnum.valueOfInt(IoTType)) {
            case DOOR_SWITCH:
                sensor_switch_tv.setText(R.string.periphera_edit_sensor_switch_label);
                alarm_switch_tv.setText(R.string.alarm_prompt_sound_label);
                dac_type_iv.setImageResource(R.drawable.edit_gate_sensor_name);
                titleText.setText(getResources().getString(R.string.setting_gate_sensor_label));
                if (IoTStatus == IoTStatusType.DOOR_SWITCH_STATUS.ALARM.intValue()) {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_triggered_label));
                } else {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_not_triggered_label));
                }
                if (powerLevel > 1) {
                    electricity_tv.setText(R.string.speed_playback_common_label);
                } else {
                    electricity_tv.setText(R.string.periphera_edit_sensor_low_power_label);
                }
                break;
            // The socket case swaps the sensor block for the socket block, shows the type row
            // hidden earlier, and hides the alarm-sound row because sockets have no buzzer policy
            // here.
            case JACK:
                sensor_switch_tv.setText(R.string.outlet_open_flag_label);
                alarm_switch_tv.setText(R.string.alarm_prompt_sound_label);
                not_outlet_ll.setVisibility(View.GONE);
                outlet_ll.setVisibility(View.VISIBLE);
                // Any status other than UNAVAILABLE, including the on and off values, counts as
                // available.
                if (IoTStatus != IoTStatusType.UNAVAILABLE.intValue()) {
                    outlet_used_tv.setText(getString(R.string.sensor_status_avaliable));// sensor_status_avaliable
                } else {
                    outlet_used_tv.setText(getString(R.string.sensor_status_unavaliable));
                }
                outlet_type_rl.setVisibility(View.VISIBLE);
                refreshOutletView();
                findViewById(R.id.alarm_switch_layout).setVisibility(View.GONE);
                break;
            case PIR:
                sensor_switch_tv.setText(R.string.periphera_edit_sensor_switch_label);
                alarm_switch_tv.setText(R.string.alarm_prompt_sound_label);
                dac_type_iv.setImageResource(R.drawable.edit_body_sensor_name);
                titleText.setText(getResources().getString(R.string.setting_body_sensor_label));
                if (IoTStatus == IoTStatusType.PIR_STATUS.ALARM.intValue()) {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_triggered_label));
                } else {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_not_triggered_label));
                }
                if (powerLevel > 1) {
                    electricity_tv.setText(R.string.speed_playback_common_label);
                } else {
                    electricity_tv.setText(R.string.periphera_edit_sensor_low_power_label);
                }
                break;
            case DOORBELL:
                sensor_switch_tv.setText(R.string.doorbell_switch);
                alarm_switch_tv.setText(R.string.doorbell_prompt_sound_label);
                dac_type_iv.setImageResource(R.drawable.doorbell);
                titleText.setText(R.string.doorbell_label);
                if (IoTStatus == IoTStatusType.DOORBELL_STATUS.OPEN.intValue()) {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_triggered_label));
                } else {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_not_triggered_label));
                }
                if (powerLevel > 1) {
                    electricity_tv.setText(R.string.speed_playback_common_label);
                } else {
                    electricity_tv.setText(R.string.periphera_edit_sensor_low_power_label);
                }
                break;
            case SMOKE_TRANSDUCER:
                sensor_switch_tv.setText(R.string.periphera_edit_sensor_switch_label);
                alarm_switch_tv.setText(R.string.alarm_prompt_sound_label);
                dac_type_iv.setImageResource(R.drawable.edit_smoke_sensor_name);
                titleText.setText(getResources().getString(R.string.setting_smoke_sensor_label));
                if (IoTStatus == IoTStatusType.SMOKE_TRANSDUCER_STATUS.ALARM.intValue()) {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_triggered_label));
                } else {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_not_triggered_label));
                }
                if (powerLevel > 1) {
                    electricity_tv.setText(R.string.speed_playback_common_label);
                } else {
                    electricity_tv.setText(R.string.periphera_edit_sensor_low_power_label);
                }
                break;
            case GAS_SENSOR:
                sensor_switch_tv.setText(R.string.periphera_edit_sensor_switch_label);
                alarm_switch_tv.setText(R.string.alarm_prompt_sound_label);
                dac_type_iv.setImageResource(R.drawable.edit_gas_sensor_name);
                titleText.setText(getResources().getString(R.string.setting_gas_sensor_label));
                if (IoTStatus == IoTStatusType.GAS_SENSOR_STATUS.ALARM.intValue()) {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_triggered_label));
                } else {
                    alarm_status_tv.setText(getString(R.string.periphera_edit_sensor_alarm_status_not_triggered_label));
                }
                if (powerLevel > 1) {
                    electricity_tv.setText(R.string.speed_playback_common_label);
                } else {
                    electricity_tv.setText(R.string.periphera_edit_sensor_low_power_label);
                }
                break;
            // Other types keep the layout's default labels and icon, but the switches below are
            // still set.
            default:
                break;
        }
        // These calls fire onCheckedChanged, but the isPressed check there stops them from sending
        // anything to the hub.
        if (openFlag) {
            dac_switch.setChecked(true);
        } else {
            dac_switch.setChecked(false);
        }
        if (buzzerFlag) {
            buzzer_switch.setChecked(true);
        } else {
            buzzer_switch.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询关联的设备
     */
    private void getPairInfo() {
        // Reloaded from preferences on every call. cancelPairInfo later edits this same list
        // without reloading it.
        pairInfoList = PreferenceUtils.getInstance(EditDACActivity.this, "sp_pair_info").getList(mDeviceId, PairInfo.class);
        if (pairInfoList.size() == 0) {// 当前list为空，则还未添加配对设备
            device_name_tv.setText(R.string.none_label);
            return;
        }
        for (PairInfo info : pairInfoList) {
            // Only the first entry whose ring id equals IoTId is used; a list with no such entry
            // falls through to "none".
            if (info.getRingId() == IoTId) {
                mPairDeviceId = info.getDeviceId();
                setDeviceName();
                return;
            }
        }
        device_name_tv.setText(R.string.none_label); // 无配对设备
    }

    /**
     * 设置关联设备名称
     */
    private void setDeviceName() {
        if (TextUtils.isEmpty(mPairDeviceId)) {
            device_name_tv.setText(getString(R.string.none_label));
            return;
        }
        // An unknown or unnamed paired device shows the default new-device label, not a blank.
        String dName = DeviceManager.getInstance().getDeviceName2(mPairDeviceId);
        device_name_tv.setText(TextUtils.isEmpty(dName) ? getString(R.string.default_new_device_name) : dName);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the startActivityForResult calls in onClick: 8023 for the socket
        // type picker and 8029 for the pair picker.
        switch (requestCode) {
            case 8023:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing extra gives type 0, the first name in the socketName array.
                    setOutletType(data.getIntExtra("outlet_type ", 0));
                }
                break;
            case 8029:// 选择关联的设备
                if (resultCode == RESULT_OK) {
                    // This only updates the screen; the choice is written to preferences when the
                    // user saves.
                    mPairDeviceId = data.getStringExtra("deviceId");
                    setDeviceName();
                }
                break;
            default:
                break;

        }

    }

    /**
     * Every socket shows the same base type icon and title; the type row names the type the
     * socket's prop keeps under "OutletType" (an index of socketName: outlet, lamp, fan).
     */
    private void refreshOutletView() {
        // The prop value may be any object, so it goes through toString before parsing. A missing
        // bean, map or key falls back to index 0.
        Map prop = jackIoTBean == null ? null : jackIoTBean.getPropMap();
        Object type = prop == null ? null : prop.get("OutletType");
        String[] names = getResources().getStringArray(R.array.socketName);
        dac_type_iv.setImageResource(R.drawable.edit_outlet_type_1);
        titleText.setText(getResources().getString(R.string.outlet_base_type_label));
        // Example: OutletType "2" shows names[2], and no key shows names[0].
        outlet_type_tv.setText(names[type == null ? 0 : Integer.parseInt(type.toString())]);
    }

    /** Sends the picked type to the socket, then shows it. */
    private void setOutletType(int type) {
        // Only the OutletType key is sent to the hub, as a string form of the picked index.
        Map<String, String> prop = new HashMap<>();
        prop.put("OutletType", String.valueOf(type));
        progressDialogs();
        viewerIoT.setAIIoTPropInHub(AIIoTTypeEnum.JACK, IoTId, prop, new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
                // On success the sent map becomes the bean's prop so the redraw shows the new
                // type. On error the old prop and view stay.
                jackIoTBean.setProp(JsonUtils.toJson(prop));
                refreshOutletView();
            }

            @Override
            public void onError(int i) {
                dismissDialog();
                showToast(R.string.operate_dac_failed_tips);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses go on. setChecked calls from initView and from the error handlers
        // return here, so a revert does not send a second request.
        boolean isPressed = buttonView.isPressed();
        if (!isPressed) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.dac_switch:
                openFlag = isChecked;
                setIotOpenFlag();
                break;
            case R.id.alarm_switch:
                buzzerFlag = isChecked;
                setBuzzerFlag();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_dac_btn:
                openDeleteDialog();
                break;
            case R.id.outlet_type_rl:
                startActivityForResult(new Intent(this, OutLetTypeSelectActivity.class), 8023);
                break;
            case R.id.option_layout:
                // The name is trimmed first, so a name of spaces only counts as empty and blocks
                // the save.
                IoTName = dac_name_et.getText().toString().trim();
                if (TextUtils.isEmpty(IoTName)) {
                    Toast.makeText(this, R.string.periphera_add_sensor_name_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                saveConfig();
                break;
            case R.id.pair_device_rl:
                // Passes the current pairing so the picker can show it; the result comes back as
                // request 8029.
                Intent intent = new Intent(EditDACActivity.this, PairDeviceActivity.class);
                intent.putExtra("deviceId", mPairDeviceId);
                startActivityForResult(intent, 8029);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first. Only OK starts the hub removal; the neutral button leaves
     * everything as it is.
     */
    private void openDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.remove_sensor_alert_tips);
        builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialogs();
                // On failure the dialog closes and a toast shows, and the cache and screen stay
                // unchanged.
                viewerIoT.removeAIIoTFromHub(AIIoTTypeEnum.valueOfInt(IoTType), IoTId, new IResultCallback() {
                    @Override
                    public void onError(int i) {
                        dismissDialog();
                        showToast(R.string.warnning_delete_fail);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
                        List<HubIoTBean> tempList = deviceConfig.getHubIoTList();
                        if (tempList != null && tempList.size() > 0) {
                            // The iterator's remove lets matching entries be dropped while
                            // looping; removing from the list inside a for-each would throw
                            // ConcurrentModificationException.
                            Iterator<HubIoTBean> iterator = tempList.iterator();
                            while (iterator.hasNext()) {// 使用迭代器 进行删除
                                HubIoTBean bean = iterator.next();
                                if (bean.getIoTId() == IoTId && bean.getIoTType().intValue() == IoTType) {
                                    iterator.remove();
                                }
                            }
                        }
                        List<AlarmPolicyBean> list = deviceConfig.getAlarmPolicyInfo();
                        if (list != null && list.size() > 0) {
                            for (AlarmPolicyBean bean : list) {
                                if (bean.getIoTType() == IoTType && bean.getIoTId() == IoTId) {// 删除报警策略
                                    // Each matching policy gets its own delete request. Both
                                    // callbacks are empty, so the activity closes without waiting
                                    // for these results.
                                    viewerPolicy.deleteAlarmPolicy(AIIoTTypeEnum.valueOfInt(IoTType), IoTId, bean.getPolicyId(), new IResultCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(int i) {

                                        }
                                    });
                                }
                            }
                        }
                        // Posts a ValueHolder carrying 1011 on the default EventBus for any
                        // subscriber to react to the removal.
                        EventBus.getDefault().post(new ValueHolder<>(1011));
                        dismissDialog();
                        showToast(R.string.warnning_delete_success);
                        // Finishes without setResult, unlike saveConfig, which reports RESULT_OK.
                        finish();
                    }
                });

            }
        });
        builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.show();

    }

    private void saveConfig() {
        progressDialogs();
        // 关联设备保存
        if (TextUtils.isEmpty(mPairDeviceId)) {
            cancelPairInfo();
        } else {
            updatePairInfo();
        }
        // The pairing is already in preferences before this request, so a failed rename still
        // keeps the pairing change.
        viewerIoT.setAIIoTNameInHub(AIIoTTypeEnum.valueOfInt(IoTType), IoTId, IoTName, new IResultCallback() {
            @Override
            public void onError(int i) {
                showToast(R.string.warnning_request_failed);
                dismissDialog();
            }

            @Override
            public void onSuccess() {
                DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
                List<HubIoTBean> hubIoTBeans = deviceConfig.getHubIoTList();
                // Updates the cached name in place so other screens reading DeviceConfigCache see
                // it without reloading.
                for (HubIoTBean bean : hubIoTBeans) {
                    if (bean.getIoTType().intValue() == IoTType && bean.getIoTId() == IoTId) {
                        bean.setIoTName(IoTName);
                    }
                }
                // RESULT_OK is only set after the hub confirms the rename; on error the activity
                // stays open.
                setResult(RESULT_OK); // 修改名称成功。
                dismissDialog();
                finish();
            }
        });
    }

    /**
     * 更新关联设备信息
     */
    private void updatePairInfo() {
        // Reloads the stored list instead of trusting the field, then either updates the entry for
        // this ring or adds one.
        pairInfoList = PreferenceUtils.getInstance(EditDACActivity.this, "sp_pair_info").getList(mDeviceId, PairInfo.class);
        if (pairInfoList.size() == 0) {
            newPairInfo();
        } else {
            for (PairInfo info : pairInfoList) {
                // Updates only the first entry for this ring and writes the whole list back at
                // once.
                if (info.getRingId() == IoTId) {
                    info.setDeviceId(mPairDeviceId);
                    PreferenceUtils.getInstance(EditDACActivity.this, "sp_pair_info").putList(mDeviceId, pairInfoList);
                    return;
                }
            }
            // Reached when the list has entries but none for this ring.
            newPairInfo(); // 没有关联的设备
        }
    }

    /**
     * 添加关联信息
     */
    private void newPairInfo() {
        // Appends to the list that updatePairInfo just loaded and then stores the whole list
        // again.
        PairInfo info = new PairInfo();
        info.setRingId(IoTId);
        info.setDeviceId(mPairDeviceId);
        pairInfoList.add(info);
        PreferenceUtils.getInstance(EditDACActivity.this, "sp_pair_info").putList(mDeviceId, pairInfoList);
    }

    /**
     * 取消关联设备操作
     */
    private void cancelPairInfo() {
        // Works on the list loaded by getPairInfo in initView. With no entries there is nothing to
        // remove and nothing is written.
        if (pairInfoList == null || pairInfoList.size() == 0) {
            return;
        }
        // Removes every entry for this ring, not just the first.
        Iterator<PairInfo> iterator = pairInfoList.iterator();
        while (iterator.hasNext()) {// 使用迭代器删除关联数据
            PairInfo info = iterator.next();
            if (info.getRingId() == IoTId) {
                iterator.remove();
            }
        }
        // Writes the list back even when nothing matched.
        PreferenceUtils.getInstance(this, "sp_pair_info").putList(mDeviceId, pairInfoList);
    }

    /**
     * 控制蜂鸣器
     */
    private void setBuzzerFlag() {
        // The progress dialog stays until one of the setAlarmPolicy callbacks dismisses it.
        progressDialogs();
        if (alarmPolicyBean == null) {
            // With no cached policy, a default one for this type and id is built and then sent as
            // the base for the buzzer setting.
            alarmPolicyBean = policyManager.buildAlarmPolicy(IoTType, IoTId);
        }
        List<PolicyEventBean> eventBeans = alarmPolicyBean.getPolicyEventList();
        // If the policy has no events, the events come from a freshly built default policy, so
        // there is a buzzer output to set.
        if (eventBeans == null || eventBeans.size() == 0) {// 默认生成的报警策略中没有包含事件
            eventBeans = policyManager.buildAlarmPolicy(IoTType, IoTId).getPolicyEventList();
        }
        // Unlike initData, which reads only the first event, this sets the flag on each buzzer
        // output in every event whose param parses.
        for (PolicyEventBean policyEventBean : eventBeans) {
            List<OutputBean> outputBeans = policyEventBean.getOutputList();
            if (outputBeans != null && outputBeans.size() > 0) {
                for (OutputBean bean : outputBeans) {
                    if (bean.getIoTType() == AIIoTTypeEnum.BUZZER.intValue()) {
                        BuzzerOutputParam param = JsonUtils.fromJson(bean.getParam(), BuzzerOutputParam.class);
                        if (param != null) {
                            param.setCtrlType(buzzerFlag ? "1" : "0");
                            bean.setParam(JsonUtils.toJson(param));
                        }
                    }
                }
            }
        }
        // The events are put back on the policy, because they may have come from the default
        // policy rather than from the policy itself.
        alarmPolicyBean.setPolicyEventList(eventBeans);
        ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).setAlarmPolicy(alarmPolicyBean, new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
            }

            @Override
            public void onError(int i) {
                dismissDialog();
                showToast(R.string.operate_dac_failed_tips);
                // Flips the switch back to the value before the press. Because it is not pressed,
                // onCheckedChanged returns early.
                if (buzzerFlag) {
                    buzzer_switch.setChecked(false);
                } else {
                    buzzer_switch.setChecked(true);
                }
            }
        });
    }

    /**
     * 设置插座开关或报警策略开关
     */
    private void setIotOpenFlag() {
        // A socket is switched directly on the hub; any other type has its alarm policy turned on
        // or off instead.
        progressDialogs();
        if (IoTType == AIIoTTypeEnum.JACK.intValue()) {// 插座
            // The on/off command is sent as CommonOutputParam JSON with "1" for on and "0" for
            // off.
            viewerIoT.ctrlAIIotDevice(AIIoTTypeEnum.valueOfInt(IoTType), IoTId, JsonUtils.toJson(new CommonOutputParam(openFlag ? "1" : "0")), new IResultCallback() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                }

                @Override
                public void onError(int i) {
                    dismissDialog();
                    showToast(R.string.operate_dac_failed_tips);
                    // Shows the state before the failed press again; no new request follows
                    // because the switch is not pressed.
                    if (openFlag) {
                        dac_switch.setChecked(false);
                    } else {
                        dac_switch.setChecked(true);
                    }
                }
            });
        } else {
            // A missing policy is built from defaults here, so the first toggle on a device
            // without one creates it.
            if (alarmPolicyBean == null) {
                alarmPolicyBean = policyManager.buildAlarmPolicy(IoTType, IoTId);
            }
            // Only the open flag changes; the events and outputs already on the policy are sent
            // unchanged.
            alarmPolicyBean.setOpenFlag(openFlag);

            ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).setAlarmPolicy(alarmPolicyBean, new IResultCallback() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                    // The policy is added to the cached list when it is not already in it; the
                    // list is created first if it was null, and then written back.
                    if (alarmPolicyList == null) {
                        alarmPolicyList = new ArrayList<>();
                    }
                    if (!alarmPolicyList.contains(alarmPolicyBean)) {
                        alarmPolicyList.add(alarmPolicyBean);
                    }
                    DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
                    deviceConfig.setAlarmPolicyInfo(alarmPolicyList);

                }

                @Override
                public void onError(int i) {
                    dismissDialog();
                    showToast(R.string.operate_dac_failed_tips);
                    if (openFlag) {
                        dac_switch.setChecked(false);
                    } else {
                        dac_switch.setChecked(true);
                    }
                }
            });

        }

    }
}

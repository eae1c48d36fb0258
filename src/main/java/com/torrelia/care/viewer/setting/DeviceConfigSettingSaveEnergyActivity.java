/*
 * Shows a camera device's settings (mic, talk volume, mounting position, infrared mode, scan
 * frequency, doorbell ring, status light and an ultra-saving toggle), read from the DeviceConfig
 * cached under the "deviceId" extra. onCreate attaches the listeners in initView and then fills
 * the widgets in initData, so switch events fired by those initial setChecked calls reach
 * onCheckedChanged and are filtered out there. Edits are kept in fields; mic and volume are also
 * written into the CameraBean, and infrared mode and scan frequency come back from two picker
 * screens through onActivityResult. A click on option_layout sends mic, volume and position to the
 * device as a chain of SDK callbacks whose last step reports to this activity's onSuccess or
 * onError.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.InversionTypeEnum;
import com.evlevio.smarthome.viewer.constant.IoTSwitchStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DeviceConfigSettingSaveEnergyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        IResultCallback {

    @ViewById
    View device_position_view;

    @ViewById
    View infrared_light_view;

    @ViewById
    View scan_frequency_view;

    @ViewById
    SwitchCompat audio_switch;

    @ViewById
    SwitchCompat doorbell_ring_switch;

    @ViewById
    SwitchCompat status_light_switch;

    @ViewById
    SwitchCompat ultra_save_energy_switch;

    @ViewById
    ImageView position_up_iv;

    @ViewById
    ImageView position_down_iv;

    @ViewById
    ImageButton close_select_imgBtn;

    /**
     * Six text views bound in one declaration; the binding looks each one up by the view id of the
     * same name, so renaming a field means renaming its id.
     */
    @ViewById
    TextView talk_volume_tv, position_up_tv, position_down_tv, device_position_tv, infrared_light_tv, scan_frequency_tv;

    @ViewById
    SeekBar talk_volume_seekBar;

    @ViewById
    Group doorbell_ring_group;

    /**
     * Backdrop and the two options of the position chooser; the backdrop is shown and hidden
     * together with device_position_select_layout in every branch of onClick.
     */
    @ViewById
    View device_position_select_bg, position_up_view, position_down_view;
    /**
     * Not annotated, so initView looks it up itself; it is the position chooser whose visibility
     * device_position_view toggles.
     */
    private ConstraintLayout device_position_select_layout;

    /**
     * Taken from DeviceConfigCache in initData; the status light handler writes straight into its
     * inner IoT info.
     */
    private DeviceConfig mDeviceConfig;
    private  CameraBean cameraInfo;
    private DeviceBean mDeviceInfo;
    /**
     * Holds IoTSwitchStatusEnum OPEN or CLOSE as an int rather than a boolean, and decides whether
     * doorbell_ring_switch starts checked.
     */
    private int doorbellAlarmFlag;
    private  boolean audioOpenFlag,ledOpenFlag;
    private int volume;
    /**
     * Defaults that hold only until initData overwrites irMode and rotateMode from the camera
     * bean; rotateMode is the value the save chain sends.
     */
    private int irMode = IRModeEnum.AUTO.intValue(), rotateMode = InversionTypeEnum.VERTICAL_UP.intValue(),
            scanFrequency;
    private String mDeviceId;
    private int mCameraId;

    /**
     * The custom title feature is requested before setContentView, and initView runs before
     * initData, so the listeners are already attached when initData sets the switches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.save_energy_device_config_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.device_setting_label, R.string.back_nav_item,
                R.string.save_btn, 0);
        initView();
        initData();
    }

    /**
     * Loads state from the cached config and mirrors it into the widgets; any setChecked here that
     * changes a switch fires onCheckedChanged, which ignores it because the switch is not pressed.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("deviceId");
        mCameraId = getIntent().getIntExtra("cameraId", 0);
        mDeviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
        mDeviceInfo = mDeviceConfig.getDeviceInfo();
        cameraInfo = mDeviceConfig.getCameraInfo();
        InnerIoTInfo ioTInfo = mDeviceConfig.getInnerIoTInfo();
        audioOpenFlag = cameraInfo.isMicOpenFlag();
        volume = cameraInfo.getCurVolume();
        ledOpenFlag = ioTInfo.isSupportStatusLamp();
        List<HubIoTBean> hubIoTList = mDeviceConfig.getHubIoTList();
        // Takes the first hub IoT of type INNER_DOORBELL and stops; whether one was found later
        // decides if the doorbell row is shown.
        if (null != hubIoTList && hubIoTList.size() > 0) {
            for (HubIoTBean hubIoT : hubIoTList) {
                if (hubIoT.getIoTType() == AIIoTTypeEnum.INNER_DOORBELL) {
                    doorbellDacInfo = hubIoT;
                    doorbellAlarmFlag = hubIoT.getOpenFlag() ? IoTSwitchStatusEnum.OPEN.intValue() : IoTSwitchStatusEnum.CLOSE.intValue();
                    break;
                }
            }

        }
        rotateMode = cameraInfo.getCurInversionType();
        irMode = cameraInfo.getCurIRWorkMode().intValue();
        scanFrequency = cameraInfo.getCurScanFrequency();
        // Only the two vertical values restyle the chooser; any other inversion type leaves the
        // label and both options as the layout defines them.
        if (rotateMode == InversionTypeEnum.VERTICAL_UP.intValue()) {
            device_position_tv.setText(getString(R.string.setting_camera_position_up));
            position_up_view.setBackgroundResource(R.drawable.device_position_bg);
            position_up_iv.setImageResource(R.drawable.position_up);
            position_up_tv.setText(getString(R.string.setting_camera_position_up));
            position_down_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
            position_down_iv.setImageResource(R.drawable.position_down_unselected);
            position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
        } else if (rotateMode == InversionTypeEnum.VERTICAL_DOWN.intValue()) {
            device_position_tv.setText(getString(R.string.setting_camera_position_up_down));
            position_up_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
            position_up_iv.setImageResource(R.drawable.position_up_unselected);
            position_up_tv.setText(getString(R.string.setting_camera_position_up));
            position_down_view.setBackgroundResource(R.drawable.device_position_bg);
            position_down_iv.setImageResource(R.drawable.position_down);
            position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
        }
        audio_switch.setChecked(audioOpenFlag);
        // Clamps to 0..10 so the label and the bar stay in the range this screen uses; a stored 14
        // shows as 10 with progress 100, and -2 shows as 0.
        if (volume < 0) volume = 0;
        if (volume > 10) volume = 10;

        talk_volume_tv.setText(String.valueOf(volume));
        // The bar works in tenths of its progress, so volume 7 sets progress 70.
        talk_volume_seekBar.setProgress(volume * 10);
        talk_volume_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division already truncates before Math.floor sees the value, so progress
                // 75 gives 7 and progress 9 gives 0; cameraInfo receives the new volume at once,
                // before any save.
                volume = (int) Math.floor(progress / 10);
                talk_volume_tv.setText(String.valueOf(volume));
                cameraInfo.setCurVolume(volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The doorbell row is hidden when no inner doorbell was found in the hub list.
        if (null == doorbellDacInfo) {
            doorbell_ring_group.setVisibility(View.GONE);
        } else {
            doorbell_ring_group.setVisibility(View.VISIBLE);
        }
        // doorbellAlarmFlag comes from the inner doorbell's open flag; with no doorbell it keeps its
        // default value of 0.
        doorbell_ring_switch.setChecked(doorbellAlarmFlag == IoTSwitchStatusEnum.OPEN.intValue());
        status_light_switch.setChecked(ledOpenFlag);
        // AUTO shows the smart label, IR the on label, and every other mode the off label;
        // onActivityResult repeats the same mapping.
        if (irMode == IRModeEnum.AUTO.intValue()) {
            infrared_light_tv.setText(R.string.speed_playback_smart_label);
        } else if (irMode == IRModeEnum.IR.intValue()) {
            infrared_light_tv.setText(R.string.switch_on_label);
        } else {
            infrared_light_tv.setText(R.string.switch_off_label);
        }
        scan_frequency_tv.setText(scanFrequency + "Hz");
        // Nothing in initData sets energySavingLevel, so it is still 0 here and the switch starts
        // checked; a checked switch stands for level 0.
        ultra_save_energy_switch.setChecked(energySavingLevel == 0 ? true : false);
    }

    /**
     * 0 while ultra saving is switched on, 1 once the user switches it off.
     */
    private int energySavingLevel;

    /**
     * Attaches this activity as click listener to the three rows, the chooser's close button and
     * both options, and as checked-change listener to all four switches.
     */
    private void initView() {
        device_position_select_layout = (ConstraintLayout) findViewById(R.id.device_position_select_layout);
        device_position_view.setOnClickListener(this);
        infrared_light_view.setOnClickListener(this);
        scan_frequency_view.setOnClickListener(this);
        close_select_imgBtn.setOnClickListener(this);
        position_up_view.setOnClickListener(this);
        position_down_view.setOnClickListener(this);
        audio_switch.setOnCheckedChangeListener(this);
        doorbell_ring_switch.setOnCheckedChangeListener(this);
        status_light_switch.setOnCheckedChangeListener(this);
        ultra_save_energy_switch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used in onClick: 1000 for the infrared picker and 1001 for
        // the scan frequency picker.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // The current mode is the default, so a result without the "ir_mode" extra
                    // keeps the old mode.
                    irMode = data.getIntExtra("ir_mode", irMode);
                    if (irMode == IRModeEnum.AUTO.intValue()) {
                        infrared_light_tv.setText(R.string.speed_playback_smart_label);
                    } else if (irMode == IRModeEnum.IR.intValue()) {
                        infrared_light_tv.setText(R.string.switch_on_label);
                    } else {
                        infrared_light_tv.setText(R.string.switch_off_label);
                    }
                }

                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    scanFrequency = data.getIntExtra("scan_frequency", scanFrequency);
                    // Only 50 is shown as 50Hz; any other returned value is shown as 60Hz, while
                    // initData prints the raw number.
                    if (scanFrequency == 50) {
                        scan_frequency_tv.setText("50Hz");
                    } else {
                        scan_frequency_tv.setText("60Hz");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /** The answer to the last step of Save. */
    @Override
    public void onError(int errCode) {
        // Both inner steps of the save chain forward their failure here, so a failure at any step
        // closes the progress dialog, shows one toast and leaves the screen open for another try.
        dismissDialog();
        showToast(R.string.warnning_request_failed);
    }

    @Override
    public void onSuccess() {
        // Reached only when the inversion call, the last step, succeeds; the screen then closes.
        dismissDialog();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent mIntent;
        switch (v.getId()) {
            case R.id.device_position_view:
                // Toggles the chooser, with the backdrop following the same visibility.
                if (device_position_select_layout.getVisibility() == View.VISIBLE) {
                    device_position_select_bg.setVisibility(View.GONE);
                    device_position_select_layout.setVisibility(View.GONE);
                } else {
                    device_position_select_bg.setVisibility(View.VISIBLE);
                    device_position_select_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.infrared_light_view:
                // The picker receives the current mode and returns its choice in the same
                // "ir_mode" extra under request 1000.
                mIntent = new Intent(this, InfraredLightModeSetting.class);
                mIntent.putExtra("ir_mode", irMode);
                mIntent.putExtra("deviceId", mDeviceId);
                startActivityForResult(mIntent, 1000);
                break;
            case R.id.scan_frequency_view:
                // Only the frequency is passed; the picker answers with "scan_frequency" under
                // request 1001.
                mIntent = new Intent(this, ScanFrequencySetting.class);
                mIntent.putExtra("scan_frequency", scanFrequency);
                startActivityForResult(mIntent, 1001);
                break;
            case R.id.close_select_imgBtn:
                // Closing resets the label from rotateMode; rotateMode was already set by the
                // option clicks, so closing keeps the chosen position.
                device_position_select_bg.setVisibility(View.GONE);
                device_position_select_layout.setVisibility(View.GONE);
                if (rotateMode == InversionTypeEnum.VERTICAL_UP.intValue()) {
                    device_position_tv.setText(getString(R.string.setting_camera_position_up));
                } else if (rotateMode == InversionTypeEnum.VERTICAL_DOWN.intValue()) {
                    device_position_tv.setText(getString(R.string.setting_camera_position_up_down));
                }
                break;
            // Each SDK call starts the next one only from its onSuccess, so a failure at the mic
            // or volume step skips the later steps.
            case R.id.option_layout:
                progressDialogs();
                // The mic, the volume, then the position; the SDK has no call for the scan
                // frequency.
                ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).setMicOpenFlag(audioOpenFlag, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Sends the volume field as last written by initData or the seek bar
                        // listener.
                        ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).setDeviceVolume(volume, new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                // The activity itself is the callback of this last step, so its
                                // onSuccess and onError end the save.
                                ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId)
                                        .setCamInversionType(rotateMode, DeviceConfigSettingSaveEnergyActivity.this);
                            }

                            @Override
                            public void onError(int errCode) {
                                DeviceConfigSettingSaveEnergyActivity.this.onError(errCode);
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode) {
                        DeviceConfigSettingSaveEnergyActivity.this.onError(errCode);
                    }
                });
                break;
            case R.id.position_down_view:
                // An option click updates rotateMode and the label at once, styles the chosen
                // option as selected and the other as unselected, and sends nothing until the save
                // click.
                rotateMode = InversionTypeEnum.VERTICAL_DOWN.intValue();
                device_position_tv.setText(getString(R.string.setting_camera_position_up_down));
                position_up_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
                position_up_iv.setImageResource(R.drawable.position_up_unselected);
                position_up_tv.setText(getString(R.string.setting_camera_position_up));
                position_down_view.setBackgroundResource(R.drawable.device_position_bg);
                position_down_iv.setImageResource(R.drawable.position_down);
                position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
                break;
            case R.id.position_up_view:
                rotateMode = InversionTypeEnum.VERTICAL_UP.intValue();
                device_position_tv.setText(getString(R.string.setting_camera_position_up));
                position_up_view.setBackgroundResource(R.drawable.device_position_bg);
                position_up_iv.setImageResource(R.drawable.position_up);
                position_up_tv.setText(getString(R.string.setting_camera_position_up));
                position_down_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
                position_down_iv.setImageResource(R.drawable.position_down_unselected);
                position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
                break;
        }

    }

    /**
     * Null unless initData found an inner doorbell; it is read only to choose the doorbell row's
     * visibility.
     */
    private HubIoTBean doorbellDacInfo;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches also fire this for programmatic setChecked, as in initData, which runs after
        // initView has registered this listener; the isPressed check below keeps those calls from
        // counting as edits.
        int id = buttonView.getId();
        // only react to changes made by the user
        if (!buttonView.isPressed()) {
            return;
        }
        switch (id) {
            case R.id.audio_switch:
                // The mic choice goes into the field that the save chain sends and into
                // cameraInfo.
                audioOpenFlag = isChecked;
                cameraInfo.setMicOpenFlag(isChecked);
                break;
            case R.id.status_light_switch:
                // The status light is written into both the cached config and the SDK's IoT
                // instance right away; the save chain does not include it.
                ledOpenFlag = isChecked;
                mDeviceConfig.getInnerIoTInfo().setSupportStatusLamp(isChecked);
                ZJViewerSdk.getInstance().newIoTInstance(mDeviceId).getInnerIoTInfo().setSupportStatusLamp(isChecked);
                break;
            case R.id.ultra_save_energy_switch:
                // Checked means level 0 and unchecked means level 1, the same mapping initData
                // uses to set the switch.
                energySavingLevel = isChecked ? 0 : 1;
                break;
            case R.id.doorbell_ring_switch:
                // Stores OPEN or CLOSE to match the switch.
                doorbellAlarmFlag = isChecked ? IoTSwitchStatusEnum.OPEN.intValue() : IoTSwitchStatusEnum.CLOSE.intValue();
                List<HubIoTBean> hubIoTList = DeviceConfigCache.getInstance().getConfig(mDeviceId).getHubIoTList();
                if (null != hubIoTList && hubIoTList.size() > 0) {
                    for (HubIoTBean hubIoT : hubIoTList) {
                        if (hubIoT.getIoTType() == AIIoTTypeEnum.INNER_DOORBELL) {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

    }
}

/*
 * Camera settings screen for one device: it shows the microphone switch, the mounting position
 * (derived from an inversion bitmask) and the current light mode, and lets the user change them.
 * The @ViewById fields are filled by DeviceConfigSettingActivity_ when setContentView runs, so
 * onCreate calls initView and initData only after that. Position and microphone choices stay in
 * fields until the option_layout click, and light modes are picked on separate screens started for
 * result and reported back through onActivityResult. Saving chains async device calls (microphone
 * flag, then inversion, then IR mode when there is no white lamp), updating DeviceConfigCache
 * after each success and finishing after the last.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.InversionTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.AppConfig;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Listens to the audio switch itself and uses the onClick it inherits from BaseActivity for row
 * clicks; every edit is held in fields and sent to the device only on save.
 */
@EActivity
public class DeviceConfigSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewById
    RelativeLayout device_position_rl;
    @ViewById
    RelativeLayout multi_light_rl;
    @ViewById
    SwitchCompat audio_switch;
    @ViewById
    ImageView device_position_select_bg;
    @ViewById
    ImageView position_up_iv;
    @ViewById
    ImageView position_down_iv;
    @ViewById
    ImageButton close_select_imgBtn;
    @ViewById
    View position_up_view;
    @ViewById
    View position_down_view;
    @ViewById
    TextView position_up_tv;
    @ViewById
    TextView position_down_tv;
    @ViewById
    TextView device_position_tv;
    @ViewById
    TextView multi_light_tv;
    /**
     * Device handle used for every write on save; initData creates it once for mDeviceId.
     */
    private IZJViewerDevice viewerDevice;
    /**
     * Pending IR work mode. initData replaces this default with the camera's current mode, and a
     * result from MultiLightSettingActivity can replace it again.
     */
    private IRModeEnum irMode = IRModeEnum.AUTO;
    /**
     * Pending inversion bitmask. Bits are tested with &, so VERTICAL_UP or VERTICAL_DOWN selects
     * the mounting position and MIRROR_ENABLE can be set alongside; initData replaces this default
     * with the cached value.
     */
    private int inversionType = InversionTypeEnum.VERTICAL_UP.intValue()
            | InversionTypeEnum.MIRROR_ENABLE.intValue();
    private String mDeviceId;
    private int mCameraId;
    /**
     * Pending microphone state, changed only by a user press on audio_switch and written to the
     * device on save.
     */
    private boolean audioOpenFlag;
    private ConstraintLayout device_position_select_layout;
    /**
     * Picks between the two light paths: the white-lamp status with MultiLightSettingActivityEx,
     * or the IR mode with MultiLightSettingActivity. It also decides whether saving sends the IR
     * mode.
     */
    private boolean isSupportWhiteLamp;

    /**
     * A cached DeviceConfig must exist for mDeviceId, since its camera info is dereferenced at
     * once; the cached values seed both the pending fields and the labels.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("deviceId");
        mCameraId = getIntent().getIntExtra("cameraId", 0);
        viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
        DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
        CameraBean cameraBean = deviceConfig.getCameraInfo();
        audioOpenFlag = cameraBean.isMicOpenFlag();
        inversionType = cameraBean.getCurInversionType();
        irMode = cameraBean.getCurIRWorkMode();
        isSupportWhiteLamp = deviceConfig.getInnerIoTInfo().isSupportWhiteLamp();
        // The light row appears when there is a white lamp or an IR LED; with neither it is
        // hidden, and irMode keeps the cached value for the save.
        if (isSupportWhiteLamp || cameraBean.isSupportIRLed()) {
            multi_light_rl.setVisibility(View.VISIBLE);
            if (isSupportWhiteLamp) {
                // Light modes: 100-103 timed white light (1/3/6/10 hours), 104 auto, 105 infrared
                int lightMode = DeviceManager.getInstance().getIrLampStatus(mDeviceId);
                // In the new multi-light style, 100 to 103 and 107 all share one white-light label
                // instead of per-hour labels: status 102, for example, shows the six-hour label in
                // the old style but the shared label here. A value matched by no case leaves the
                // layout text as it is.
                if (AppConfig.Companion.getInstance(this).isNewMultiLight()) {
                    switch (lightMode) {
                        case 107:
                            multi_light_tv.setText(R.string.white_light_on_time);
                            break;
                        case 104:
                            multi_light_tv.setText(R.string.light_auto_mode);
                            break;
                        case 105:
                            multi_light_tv.setText(R.string.light_infrared_mode);
                            break;
                        case 100:
                        case 101:
                        case 102:
                        case 103:
                            multi_light_tv.setText(R.string.white_light_on_time);
                            break;
                    }
                } else {
                    switch (lightMode) {
                        case 100:
                            multi_light_tv.setText(R.string.open_white_light_one_hour_label);
                            break;
                        case 101:
                            multi_light_tv.setText(R.string.open_white_light_three_hour_label);
                            break;
                        case 102:
                            multi_light_tv.setText(R.string.open_white_light_six_hour_label);
                            break;
                        case 103:
                            multi_light_tv.setText(R.string.open_white_light_ten_hour_label);
                            break;
                        case 104:
                            multi_light_tv.setText(R.string.light_auto_mode);
                            break;
                        case 105:
                            multi_light_tv.setText(R.string.light_infrared_mode);
                            break;
                    }
                }

            } else {
                // Without a white lamp the label follows the cached IR mode; any mode other than
                // IR or FULLCOLOR shows as auto.
                if (irMode == IRModeEnum.IR) {
                    multi_light_tv.setText(R.string.light_infrared_mode);
                } else if (irMode == IRModeEnum.FULLCOLOR) {
                    multi_light_tv.setText(R.string.light_colorful_mode);
                } else {
                    multi_light_tv.setText(R.string.light_auto_mode);
                }
            }
        } else {
            multi_light_rl.setVisibility(View.GONE);
        }

        // initView has already registered the listener, so this setChecked fires onCheckedChanged,
        // which ignores it because the switch is not pressed.
        if (audioOpenFlag) {
            audio_switch.setChecked(true);
        } else {
            audio_switch.setChecked(false);
        }
        // VERTICAL_UP is tested first, so a mask with both vertical bits shows as up; a mask with
        // neither bit leaves the picker views as the layout draws them.
        if ((inversionType & InversionTypeEnum.VERTICAL_UP.intValue()) > 0) {
            device_position_tv.setText(getString(R.string.setting_camera_position_up));
            position_up_view.setBackgroundResource(R.drawable.device_position_bg);
            position_up_iv.setImageResource(R.drawable.position_up);
            position_up_tv.setText(getString(R.string.setting_camera_position_up));
            position_down_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
            position_down_iv.setImageResource(R.drawable.position_down_unselected);
            position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
        } else if ((inversionType & InversionTypeEnum.VERTICAL_DOWN.intValue()) > 0) {
            device_position_tv.setText(getString(R.string.setting_camera_position_up_down));
            position_up_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
            position_up_iv.setImageResource(R.drawable.position_up_unselected);
            position_up_tv.setText(getString(R.string.setting_camera_position_up));
            position_down_view.setBackgroundResource(R.drawable.device_position_bg);
            position_down_iv.setImageResource(R.drawable.position_down);
            position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
        }
    }

    private void initView() {
        device_position_select_layout = findViewById(R.id.device_position_select_layout);
        device_position_rl.setOnClickListener(this);
        multi_light_rl.setOnClickListener(this);
        close_select_imgBtn.setOnClickListener(this);
        audio_switch.setOnCheckedChangeListener(this);
        position_up_view.setOnClickListener(this);
        position_down_view.setOnClickListener(this);
    }

    /**
     * The request codes match the launches in onClick: 1000 comes from MultiLightSettingActivity
     * and 1001 from MultiLightSettingActivityEx. A result other than OK leaves the labels and
     * state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // A missing ir_mode extra falls back to the current mode, so irMode changes
                    // only when the screen returns one; the new mode reaches the device on save.
                    irMode = IRModeEnum.vauleOfInt(data.getIntExtra("ir_mode", irMode.intValue()));
                    if (irMode == IRModeEnum.IR) {
                        multi_light_tv.setText(R.string.light_infrared_mode);
                    } else if (irMode == IRModeEnum.FULLCOLOR) {
                        multi_light_tv.setText(R.string.light_colorful_mode);
                    } else {
                        multi_light_tv.setText(R.string.light_auto_mode);

                    }
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    // A missing light_interval is treated as 104, which shows the auto label. Only
                    // the label is updated here; no pending light value is kept for the save.
                    int lightType = data.getIntExtra("light_interval", 104);
                    switch (lightType) {
                        case 100:
                            multi_light_tv.setText(R.string.open_white_light_one_hour_label);
                            break;
                        case 101:
                            multi_light_tv.setText(R.string.open_white_light_three_hour_label);
                            break;
                        case 102:
                            multi_light_tv.setText(R.string.open_white_light_six_hour_label);
                            break;
                        case 103:
                            multi_light_tv.setText(R.string.open_white_light_ten_hour_label);
                            break;
                        case 104:
                            multi_light_tv.setText(R.string.light_auto_mode);
                            break;
                        case 105:
                            multi_light_tv.setText(R.string.light_infrared_mode);
                            break;
                        case 107:
                            multi_light_tv.setText(R.string.white_light_on_time);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Only changes made by a user press count; programmatic setChecked calls, like the one in
        // initData, are skipped.
        if (!buttonView.isPressed()) {
            return;
        }
        if (id == R.id.audio_switch) {
            audioOpenFlag = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles its own ids first; the cases below cover this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.device_position_rl:
                // The picker panel and its background image are shown and hidden together, so
                // testing one of them covers both.
                if (device_position_select_layout.getVisibility() == View.VISIBLE) {
                    device_position_select_bg.setVisibility(View.GONE);
                    device_position_select_layout.setVisibility(View.GONE);
                } else {
                    device_position_select_bg.setVisibility(View.VISIBLE);
                    device_position_select_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.close_select_imgBtn:
                device_position_select_bg.setVisibility(View.GONE);
                device_position_select_layout.setVisibility(View.GONE);
                // Closing the picker rebuilds the summary text from inversionType, using the same
                // up-first test as initData.
                if ((inversionType & InversionTypeEnum.VERTICAL_UP.intValue()) > 0) {
                    device_position_tv.setText(getString(R.string.setting_camera_position_up));
                } else if ((inversionType & InversionTypeEnum.VERTICAL_DOWN.intValue()) > 0) {
                    device_position_tv.setText(getString(R.string.setting_camera_position_up_down));
                }
                break;
            case R.id.position_up_view:
                // A device reported as old gets VERTICAL_UP alone; any other device also gets
                // MIRROR_ENABLE. The choice stays local until save.
                inversionType = ZJViewerSdk.getInstance().getOldInstance().isOldDevice(mDeviceId)
                        ? InversionTypeEnum.VERTICAL_UP.intValue()
                        : InversionTypeEnum.VERTICAL_UP.intValue()
                        | InversionTypeEnum.MIRROR_ENABLE.intValue();

                device_position_tv.setText(getString(R.string.setting_camera_position_up));
                position_up_view.setBackgroundResource(R.drawable.device_position_bg);
                position_up_iv.setImageResource(R.drawable.position_up);
                position_up_tv.setText(getString(R.string.setting_camera_position_up));
                position_down_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
                position_down_iv.setImageResource(R.drawable.position_down_unselected);
                position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
                break;
            case R.id.position_down_view:
                // Same as the up case but with VERTICAL_DOWN, highlighting the down option
                // instead.
                inversionType = ZJViewerSdk.getInstance().getOldInstance().isOldDevice(mDeviceId)
                        ? InversionTypeEnum.VERTICAL_DOWN.intValue()
                        : InversionTypeEnum.VERTICAL_DOWN.intValue()
                        | InversionTypeEnum.MIRROR_ENABLE.intValue();
                device_position_tv.setText(getString(R.string.setting_camera_position_up_down));
                position_up_view.setBackgroundResource(R.drawable.device_position_unselected_bg);
                position_up_iv.setImageResource(R.drawable.position_up_unselected);
                position_up_tv.setText(getString(R.string.setting_camera_position_up));
                position_down_view.setBackgroundResource(R.drawable.device_position_bg);
                position_down_iv.setImageResource(R.drawable.position_down);
                position_down_tv.setText(getString(R.string.setting_camera_position_up_down));
                break;
            case R.id.multi_light_rl:
                // The request code tells onActivityResult which label mapping to use; only the IR
                // screen is given the current mode.
                if (isSupportWhiteLamp) {
                    Intent lightNewIntent = new Intent(this, MultiLightSettingActivityEx.class);
                    lightNewIntent.putExtra("deviceId", mDeviceId);

                    startActivityForResult(lightNewIntent, 1001);
                } else {
                    Intent lightIntent = new Intent(this, MultiLightSettingActivity.class);
                    lightIntent.putExtra("ir_mode", irMode.intValue());
                    lightIntent.putExtra("deviceId", mDeviceId);
                    startActivityForResult(lightIntent, 1000);
                }
                break;
            // Save flow. Each step runs inside the previous step's success callback. A failure at
            // any step dismisses the dialog, shows a toast and leaves the screen open with the
            // pending values; later steps are skipped, but earlier writes stay on the device and
            // in the cache.
            case R.id.option_layout:
                progressDialogs();
                viewerDevice.setMicOpenFlag(audioOpenFlag, new IResultCallback() {

                    @Override
                    public void onError(int code) {
                        dismissDialog();
                        showToast(R.string.warnning_request_failed);
                    }

                    @Override
                    public void onSuccess() {
                        // The mic flag goes into the cache only after the device has accepted it.
                        DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
                        CameraBean cameraInfo = deviceConfig.getCameraInfo();
                        cameraInfo.setMicOpenFlag(audioOpenFlag);
                        IZJViewerDevice instance = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
                        // When the inversion already matches, and without a white lamp the IR mode
                        // too, the screen closes at once.
                        int newInversionType = instance.getCamInfo().getCurInversionType();
                        // For example, without a white lamp, an unchanged inversion with irMode
                        // moved from AUTO to IR fails this test, so the unchanged inversion is
                        // sent again before the IR mode.
                        if (newInversionType == inversionType
                                && (isSupportWhiteLamp || instance.getCamInfo().getCurIRWorkMode() == irMode)) {
                            finish();
                            return;
                        }
                        viewerDevice.setCamInversionType(inversionType, new IResultCallback() {

                            @Override
                            public void onError(int code) {
                                dismissDialog();
                                showToast(R.string.warnning_request_failed);
                            }

                            @Override
                            public void onSuccess() {
                                DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
                                // The cache now holds the new inversion, so later reads of the
                                // cached camera info see it.
                                deviceConfig.getCameraInfo().setCurInversionType(inversionType);
                                // With a white lamp the light mode is not part of this save, so
                                // the flow ends after the inversion write.
                                if (!isSupportWhiteLamp) {
                                    viewerDevice.setCamIRMode(irMode, new IResultCallback() {

                                        @Override
                                        public void onError(int code) {
                                            dismissDialog();
                                            showToast(R.string.warnning_request_failed);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            DeviceConfig deviceConfig = DeviceConfigCache.getInstance()
                                                    .getConfig(mDeviceId);
                                            // The IR mode is cached as its int value through
                                            // setIRCutMode before the screen closes.
                                            deviceConfig.getCameraInfo().setIRCutMode(irMode.intValue());
                                            finish();
                                        }

                                    });
                                } else {
                                    finish();
                                }
                            }

                        });
                    }

                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which the window requires for the custom title feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.device_config_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.device_setting_label, R.string.back_nav_item,
                R.string.save_btn, 0);
        // Both calls need the views bound during setContentView above. initView runs first so the
        // switch listener is in place before initData calls setChecked.
        initView();
        initData();
    }
}

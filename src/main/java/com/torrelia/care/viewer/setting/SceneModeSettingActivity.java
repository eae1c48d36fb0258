/*
 * Lets the user choose between a Home and an Away mode for one device and shows that device with
 * its hub sensors in a list. onCreate reads the "deviceId" extra, and loadDeviceConfig takes the
 * cached DeviceConfig for it, copies its hub IoT list without INNER_DOORBELL entries and then
 * builds the views. The chosen mode lives only in the selected state of the Away row, and
 * switchScene keeps the Home row opposite to it. A click on option_layout waits on RequestManager
 * for this device, then writes the camera open flag through the SDK device and finishes with
 * RESULT_OK once the device accepts it. List row 0 is the device and rows 1 and up are sensors,
 * and each row opens DACSwitchActivity under request code 8019.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.IoTSwitchHelper;
import com.torrelia.framwork.base.RequestManager;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SceneModeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {
    /**
     * Singleton helper, used only by the restore button to refresh the IoT switches of this
     * device.
     */
    private IoTSwitchHelper sceneManager;
    private String mDeviceId;
    /**
     * SDK handle built in onCreate from mDeviceId; updateSceneConfig writes the camera flag
     * through it.
     */
    private IZJViewerDevice hmViewerDevice;
    private SwitchCompat mode_switch;
    private RelativeLayout mode_select_rl, mode_home_rl, mode_away_rl;
    private TextView add_sensor_tv, alarm_status_tv;
    private RelativeLayout dac_list_rl;
    private ListView dacListView;
    private Button restore_factory_btn;
    private SensorListAdapter DACListAdapter;
    /**
     * Replaced in loadDeviceConfig by a filtered copy, or by null when the config has no hub list;
     * the adapter, onItemClick and setDACSwitchStatus all read this list.
     */
    private List<HubIoTBean> dacInfoList = new ArrayList<>();
    private DeviceConfig deviceConfig;
    /**
     * Set on each row click: true for row 0, which is the device itself.
     */
    private boolean isDeviceSetting;
    /**
     * Bound to the main looper; onDestroy clears everything still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects a window feature request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // Views and fields are set up on every start, including a recreate from saved state.
        setContentView(R.layout.scene_mode_setting_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.alarm_mode_tips, R.string.back_nav_item,
                R.string.save_btn, 0);
        // This id is the key for the config cache, the SDK device instance and the RequestManager
        // listener.
        mDeviceId = getIntent().getStringExtra("deviceId");
        hmViewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
        sceneManager = IoTSwitchHelper.getInstance();
        // Must run after mDeviceId is set, because it looks the config up by that id and ends by
        // calling initView.
        loadDeviceConfig();
        DeviceConfigCache.getInstance().getConfig(mDeviceId).getIoTHubInfo();
    }

    private void loadDeviceConfig() {
        deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
        // A copy of the cached config's list is filtered, so removing entries below leaves the
        // cached config as it is.
        dacInfoList = deviceConfig.getHubIoTList() == null ? null : new ArrayList<>(deviceConfig.getHubIoTList());
        if (dacInfoList != null) {
            for (Iterator<HubIoTBean> it = dacInfoList.iterator(); it.hasNext(); ) {
                HubIoTBean hubIoTBean = it.next();
                // Entries are compared by identity with the enum constant. For example, [PIR,
                // INNER_DOORBELL, JACK] becomes [PIR, JACK], which then fill rows 1 and 2.
                if (hubIoTBean.getIoTType() == AIIoTTypeEnum.INNER_DOORBELL) {
                    it.remove(); // 使用迭代器删除元素，避免并发修改异常
                }
            }
        }
        // Called last so the views and adapter see the filtered list and the loaded config.
        initView();
    }

    private void initView() {
        mode_switch = (SwitchCompat) findViewById(R.id.mode_switch);
        // onCheckedChanged acts only on presses, so setting the switch in code does not toggle the
        // sections.
        mode_switch.setOnCheckedChangeListener(this);
        mode_select_rl = (RelativeLayout) findViewById(R.id.mode_select_rl);
        mode_home_rl = (RelativeLayout) findViewById(R.id.mode_home_rl);
        mode_away_rl = (RelativeLayout) findViewById(R.id.mode_away_rl);
        // These clicks go to onClick, which dispatches on the view id.
        mode_home_rl.setOnClickListener(this);
        mode_away_rl.setOnClickListener(this);
        add_sensor_tv = (TextView) findViewById(R.id.add_sensor_tv);
        add_sensor_tv.setOnClickListener(this);
        alarm_status_tv = (TextView) findViewById(R.id.alarm_status_tv);
        dac_list_rl = (RelativeLayout) findViewById(R.id.dac_list_rl);
        restore_factory_btn = (Button) findViewById(R.id.restore_factory_btn);
        restore_factory_btn.setOnClickListener(this);
        dacListView = (ListView) findViewById(R.id.dac_list_view);
        DACListAdapter = new SensorListAdapter();
        dacListView.setAdapter(DACListAdapter);
        dacListView.setOnItemClickListener(this);
        setListViewHeightBasedOnChildren(dacListView);
        // The camera is on in the Away mode and off in the Home mode.
        mode_away_rl.setSelected(deviceConfig.getCameraInfo().isCameraOpenFlag());
        // Runs after the Away row's state is set, so the Home row shows the opposite.
        switchScene();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 8019 with RESULT_OK redraws the list; the list object is not reloaded, so
        // the redraw shows the entries loaded on open.
        if (requestCode == 8019 && resultCode == Activity.RESULT_OK) {
            DACListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing queued runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reloads the device config on leaving, so the cache picks up changes made on this screen.
        DeviceConfigCache.getInstance().loadConfig(mDeviceId);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
        // A change that does not come from a press is ignored, for example one made by setChecked
        // in code.
        if (!switchButton.isPressed()) {
            return;
        }
        if (switchButton.getId() == R.id.mode_switch) {
            if (isChecked) {
                mode_select_rl.setVisibility(View.VISIBLE);
                alarm_status_tv.setVisibility(View.VISIBLE);
                dac_list_rl.setVisibility(View.VISIBLE);
                restore_factory_btn.setVisibility(View.VISIBLE);
                // The list is redrawn as it becomes visible again.
                DACListAdapter.notifyDataSetChanged();
            } else {
                mode_select_rl.setVisibility(View.GONE);
                alarm_status_tv.setVisibility(View.GONE);
                dac_list_rl.setVisibility(View.GONE);
                restore_factory_btn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The back id comes from the title bar's R class in another package. Going back this way
        // reloads the config and finishes without setting a result.
        if (id == com.torrelia.pay.R.id.back_layout) {
            DeviceConfigCache.getInstance().loadConfig(mDeviceId);
            finish();
        } else if (id == R.id.mode_home_rl) {
            // Home clears the Away selection, and switchScene then marks Home. Away does the
            // reverse.
            mode_away_rl.setSelected(false);
            switchScene();
        } else if (id == R.id.mode_away_rl) {
            mode_away_rl.setSelected(true);
            switchScene();
        } else if (id == R.id.add_sensor_tv) {
            startActivity(new Intent(this, DeviceNotConnectAntennaActivity.class));
        } else if (id == R.id.option_layout) {
            // The dialog is dismissed by onFailure, or later by updateSceneConfig's callbacks.
            progressDialogs();
            // Saving goes through RequestManager first. A failure shows the wake-failed message,
            // and a success for this device goes on to write the mode.
            RequestManager.getInstance().addListener(mDeviceId, new RequestManager.StatusListener() {
                @Override
                public void onFailure() {
                    dismissDialog();
                    showToast(R.string.awake_device_failed_tips);
                }

                @Override
                public void onSuccess(String deviceId) {
                    // Success events for any other device id are ignored.
                    if (deviceId.equals(mDeviceId)) {
                        updateSceneConfig();
                    }
                }
            });
        } else if (id == R.id.restore_factory_btn) {
            // The list object is not reloaded here; the redraw shows the entries already held.
            sceneManager.refreshIoTSwitch(mDeviceId);
            DACListAdapter.notifyDataSetChanged();
        }
    }

    /** Applies the chosen mode: the camera on for Away, off for Home; the caller then shows its switch. */
    private void updateSceneConfig() {
        // The selection is read once and kept final, so the callback stores the same value it
        // sent.
        final boolean away = mode_away_rl.isSelected();
        hmViewerDevice.setCameraOpenFlag(away, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The camera info of the config fetched from DeviceConfigCache is updated only
                // after the device accepts the change.
                deviceConfig.getCameraInfo().setCameraOpenFlag(away);
                dismissDialog();
                // RESULT_OK is returned only here. On error the screen stays open, so the user can
                // retry.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        });
    }

    /** Marks the chosen mode's row; the Away row's selection is the choice. */
    private void switchScene() {
        // Example: after Away is picked, the Away row is selected (true) and the Home row gets
        // false.
        mode_home_rl.setSelected(!mode_away_rl.isSelected());
    }

    /** Row 0 is the camera itself, the others its sensors; each opens the switch of that device in the mode. */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        isDeviceSetting = position == 0;
        Intent intent = new Intent(this, DACSwitchActivity.class);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("intent_is_device_setting", isDeviceSetting);
        if (!isDeviceSetting) {
            // Row n maps to list index n - 1; row 3 uses index 2. When the list is null, only row
            // 0 exists, so this is never reached.
            intent.putExtra("iot_id", dacInfoList.get(position - 1).getIoTId());
            intent.putExtra("iot_type", dacInfoList.get(position - 1).getIoTType().intValue());
        }
        // onActivityResult matches this request code 8019 to redraw the list.
        startActivityForResult(intent, 8019);
    }

    class SensorListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is one more than the sensor list because row 0 is always the device
            // itself; sensors start at row 1, so an empty or null list still shows one row.
            return (dacInfoList == null ? 0 : dacInfoList.size()) + 1;
        }

        @Override
        public Object getItem(int position) {
            return dacInfoList.get(position - 1);
        }

        @Override
        public long getItemId(int id) {
            // The row position is used as its id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SensorViewHolder holder = null;
            // The first use of a row view inflates it and caches its child views in the tag. A
            // recycled view gets them back from the tag without another lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(SceneModeSettingActivity.this).inflate(R.layout.workmode_sensor_list_item,
                        null);
                holder = new SensorViewHolder();
                holder.sensorIcon = (ImageView) convertView.findViewById(R.id.sensor_img);
                holder.sensorNameText = (TextView) convertView.findViewById(R.id.sensor_name_tv);
                holder.sensorTypeText = (TextView) convertView.findViewById(R.id.sensor_type_tv);
                holder.sensorSwitchText = (TextView) convertView.findViewById(R.id.sensor_switch_tv);
                convertView.setTag(holder);
            } else {
                holder = (SensorViewHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.sensorIcon.setImageResource(R.drawable.ipc_switch);
                // A missing device info or an empty name falls back to the default device name
                // string.
                String tempDeviceName = deviceConfig.getDeviceInfo() != null ? deviceConfig.getDeviceInfo().getDeviceName() : "";
                if (TextUtils.isEmpty(tempDeviceName)) {
                    tempDeviceName = getResources().getString(R.string.default_new_device_name);
                }
                holder.sensorNameText.setText(tempDeviceName);
            } else {
                // Guards sensor rows for the case where the list is null or empty.
                if (dacInfoList != null && dacInfoList.size() > 0) {
                    HubIoTBean hubIoTBean = dacInfoList.get(position - 1);
                    // The type is compared by int value against each known sensor type. A type
                    // that matches no branch gets no icon or text set here.
                    int iotType = hubIoTBean.getIoTType().intValue();
                    long iotId = hubIoTBean.getIoTId();
                    if (iotType == AIIoTTypeEnum.PIR.intValue()) {
                        holder.sensorIcon.setImageResource(R.drawable.body_sensor);
                        holder.sensorNameText.setText(hubIoTBean.getIoTName());
                        holder.sensorTypeText.setText(getResources().getString(R.string.setting_body_sensor_label));

                        setDACSwitchStatus(holder, iotId, iotType);
                    } else if (iotType == AIIoTTypeEnum.SMOKE_TRANSDUCER.intValue()) {
                        holder.sensorIcon.setImageResource(R.drawable.smoke_sensor);
                        holder.sensorNameText.setText(hubIoTBean.getIoTName());
                        holder.sensorTypeText.setText(getResources().getString(R.string.setting_smoke_sensor_label));
                        setDACSwitchStatus(holder, iotId, iotType);
                    } else if (iotType == AIIoTTypeEnum.DOOR_SWITCH.intValue()) {
                        holder.sensorIcon.setImageResource(R.drawable.gate_sensor);
                        holder.sensorNameText.setText(hubIoTBean.getIoTName());
                        holder.sensorTypeText.setText(getResources().getString(R.string.setting_gate_sensor_label));
                        setDACSwitchStatus(holder, iotId, iotType);
                    } else if (iotType == AIIoTTypeEnum.GAS_SENSOR.intValue()) {
                        holder.sensorIcon.setImageResource(R.drawable.gas_sensor);
                        holder.sensorNameText.setText(hubIoTBean.getIoTName());
                        holder.sensorTypeText.setText(getResources().getString(R.string.setting_gas_sensor_label));
                        setDACSwitchStatus(holder, iotId, iotType);
                    } else if (iotType == AIIoTTypeEnum.JACK.intValue()) {// 智能插座
                        holder.sensorIcon.setImageResource(R.drawable.outlet_type_1_small);
                        holder.sensorNameText.setText(hubIoTBean.getIoTName());
                        holder.sensorTypeText.setText(getResources().getString(R.string.outlet_base_type_label));
                        setDACSwitchStatus(holder, iotId, iotType);
                    } else if (iotType == AIIoTTypeEnum.DOORBELL.intValue()) {// 智能门铃
                        holder.sensorIcon.setImageResource(R.drawable.doorbell_small);
                        holder.sensorNameText.setText(hubIoTBean.getIoTName());
                        holder.sensorTypeText.setText(getResources().getString(R.string.doorbell_label));
                        setDACSwitchStatus(holder, iotId, iotType);
                    } else if (iotType == AIIoTTypeEnum.MOTION.intValue()) {
                        // Motion rows show fixed label strings, not the bean's own name.
                        holder.sensorIcon.setImageResource(R.drawable.motion_detect);
                        holder.sensorNameText.setText(getString(R.string.alarm_motion_detect_label));
                        holder.sensorTypeText.setText(getString(R.string.tabbar_deviceList_tips));
                        setDACSwitchStatus(holder, iotId, iotType);
                    }
                }
            }
            return convertView;
        }

    }

    /**
     * Holds a row's child views so getView can fill a recycled row without calling findViewById
     * again.
     */
    class SensorViewHolder {
        ImageView sensorIcon;
        TextView sensorNameText;
        TextView sensorTypeText;
        TextView sensorSwitchText;
    }

    /** Shows whether the sensor is switched on (the modes leave the sensors as they are). */
    private void setDACSwitchStatus(final SensorViewHolder holder, final long iotId, final int iotType) {
        // Scans the whole list for an entry with the same id and type. Every match sets the text,
        // so the last match wins, and with no match the text stays as it was.
        for (HubIoTBean bean : dacInfoList) {
            if (bean.getIoTId() == iotId && bean.getIoTType().intValue() == iotType) {
                holder.sensorSwitchText.setText(bean.getOpenFlag() ? R.string.switch_on_label : R.string.switch_off_label);
            }
        }
    }
}

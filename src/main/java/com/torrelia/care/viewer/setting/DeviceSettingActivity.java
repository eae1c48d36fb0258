/*
 * Builds the settings screen for one camera, chosen by the "deviceId" intent extra, and routes
 * each row tap to a sub-screen or a device command. onCreate reads the extras and the cached
 * DeviceConfig, then initView decides which rows are visible (shared, offline, 4G, AP mode, SDK
 * level) and refreshView fills labels, the lamp switch, the hub sensor list and the cloud-package
 * rows. Results come back through onActivityResult request codes and EventBus ValueHolder keys,
 * each of which refreshes only the part it affects. Device actions (reboot, delete, leave share,
 * open flag, lamp, log export) go through the viewer SDK callbacks, which show a progress dialog
 * first and restore the UI on error.
 */
package com.torrelia.care.viewer.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.I4GChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTStatusBean;
import com.evlevio.smarthome.viewer.callback.I4GChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.IAIIoTStatusCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.IoTStatusType;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.modelBean.DeviceVersionNotice;
import com.torrelia.care.modelBean.PairInfo;
import com.torrelia.care.view.ExpireDateListview;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.qrcode.QRAddMainActivity;
import com.torrelia.care.viewer.cloud.CloudBuyActivity;
import com.torrelia.care.viewer.helper.NoticeManager;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.CaptureOneActivity;
import com.torrelia.care.viewer.upgrade.CheckVersionActivity;
import com.torrelia.care.viewer.upgrade.oldDevice.OldCheckVersionActivity;
import com.torrelia.care.viewer.webview.GPRSWebViewActivity;
import com.torrelia.face_manage.FaceManagerActivity;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.bean.prop.RecordProp;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.LogExporter;
import com.torrelia.framwork.utiles.NetworkUtils2;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.SizeFormatter;
import com.torrelia.framwork.utiles.TimeUtils;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import common.util.json.core.JsonUtils;

/**
 * Activity for one device's settings. It is its own click listener for every settings row and the
 * item-click listener for the hub sensor list, and it keeps deviceConfig as the shared source that
 * initView, refreshView and the refresh helpers read. deviceConfig is loaded again from
 * DeviceConfigCache in onStart after a stop and in addDAC, so changes made on child screens show
 * up here.
 */
@TypeMarker
public class DeviceSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private SwitchCompat device_switch, lamp_switch;
    private RelativeLayout qr_setwifi_rl, alarm_notice_rl, infrared_switch_rl;
    private View cloudServiceLayout, infrared_line, lamp_line, gprs_device_remaining_flow_layotu;
    private RelativeLayout lamp_switch_rl;
    private ExpireDateListview expireDateListview;
    private TextView card_number, infrared_light_tv;
    private ListView dacListView;
    private Button cloud_service_buy_btn, cloud_service_extend_btn;
    private DeviceConfig deviceConfig;
    /**
     * Set in onStop and cleared in onStart, so refreshView runs again only when the screen comes
     * back from being stopped, not on the first start.
     */
    private boolean onStop;
    /**
     * Reused by onClick: each click replaces it with a fresh Intent that already carries groupId
     * and deviceId.
     */
    private Intent intent;
    private IZJViewerDevice viewerDevice;
    private RelativeLayout device_owner_rl;
    /**
     * apMode comes from the "ap_mode" extra and hides network and account rows. backToFinish lets
     * event 1053 close this screen, but onResume and some clicks set it to false, and nothing
     * shown sets it to true.
     */
    private boolean apMode, backToFinish;
    private DacListAdapter dacListAdapter;
    /**
     * Hub sensors shown in the list, copied from the config with MOTION and INNER_DOORBELL entries
     * taken out. List positions index this list directly.
     */
    private List<HubIoTBean> dacInfoList = new ArrayList<>();
    /**
     * Last non-empty status list from getAllDACStatus. It is read by getStatusByIdType when a
     * sensor row is opened.
     */
    private List<IoTStatusBean> dacStatusList = new ArrayList<>();
    private LinearLayout set_scrollview;
    private Button exit_share_btn, update_btn;
    private Button online_device_btn, offline_delete_device_btn;
    private RelativeLayout add_sensor_rl;
    private TextView daclist_title_tv, device_version_tv;
    /**
     * Bound to the main looper, so the delayed close after a reboot runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView device_id_tv, device_name_tv;
    private String deviceName, mDeviceId, groupId;
    /**
     * sdkVersion is copied from the device info in refreshView. recordStreamId is 0 for the HD
     * label and any other value for the VGA label. It is read from the RECORD prop and updated by
     * the bitstream screen result.
     */
    private int sdkVersion, recordStreamId;
    private RelativeLayout voice_image_rl, device_edit_info, restart_the_camera,
            bitstream_layout, scene_layout;
    private RelativeLayout wifi_info_rl;
    private ImageView wifi_info_line;
    private View face_recognition_rl;
    private RelativeLayout send_layout;
    private TextView bitstream_tv;
    private ImageView alarm_notice_line;
    private ImageView restart_the_camera_line, bitstream_layout_line;
    private View gprs_device_btn;
    private TextView setting_gprs_device_item;
    /**
     * True when the screen was opened with the "from_live_video" extra. It only picks which
     * source_page label goes to the cloud purchase screen.
     */
    private boolean fromLive;

    /**
     * Holds the three views of a sensor row so that recycled rows skip findViewById in
     * DacListAdapter.getView.
     */
    class SensorViewHolder {
        ImageView sensorIcon;
        TextView sensorName, sensorType;
    }

    /**
     * Binds every view, registers this activity as their click listener, and sets visibility in
     * stages. Later blocks override earlier ones: first shared, usable or offline, then AP mode,
     * power saving, SDK support, 4G, legacy SDK, and last the infrared row. mDeviceId and
     * deviceConfig must already be set, so onCreate calls it after reading them.
     */
    private void initView() {
        lamp_switch = (SwitchCompat) findViewById(R.id.lamp_switch);
        infrared_line = (View) findViewById(R.id.infrared_line);
        lamp_line = (View) findViewById(R.id.lamp_line);
        lamp_switch_rl = (RelativeLayout) findViewById(R.id.lamp_switch_rl);
        infrared_light_tv = (TextView) findViewById(R.id.infrared_light_tv);
        infrared_switch_rl = (RelativeLayout) findViewById(R.id.infrared_switch_rl);
        set_scrollview = (LinearLayout) findViewById(R.id.third_signaling);
        bitstream_layout = findViewById(R.id.bitstream_layout);
        alarm_notice_line = findViewById(R.id.alarm_notice_line);

        voice_image_rl = findViewById(R.id.voice_image_rl);
        restart_the_camera = findViewById(R.id.restart_the_camera);

        send_layout = findViewById(R.id.send_layout);

        bitstream_tv = (TextView) findViewById(R.id.bitstream_tv);
        device_name_tv = (TextView) findViewById(R.id.device_name_tv);

        device_edit_info = (RelativeLayout) findViewById(R.id.device_edit_info);
        device_owner_rl = (RelativeLayout) findViewById(R.id.device_owner_rl);
        scene_layout = findViewById(R.id.scene_layout);

        restart_the_camera_line = findViewById(R.id.restart_the_camera_line);
        bitstream_layout_line = findViewById(R.id.bitstream_layout_line);

        face_recognition_rl = findViewById(R.id.face_recognition_rl);
        face_recognition_rl.setOnClickListener(this);

        infrared_switch_rl.setOnClickListener(this);
        bitstream_layout.setOnClickListener(this);
        restart_the_camera.setOnClickListener(this);
        device_edit_info.setOnClickListener(this);
        device_owner_rl.setOnClickListener(this);
        voice_image_rl.setOnClickListener(this);
        send_layout.setOnClickListener(this);
        scene_layout.setOnClickListener(this);
        findViewById(R.id.alarm_settings_layout).setOnClickListener(this);
        findViewById(R.id.timing_record_rl).setOnClickListener(this);
        findViewById(R.id.sd_card_layout).setOnClickListener(this);
        findViewById(R.id.date_setting_layout).setOnClickListener(this);
        online_device_btn = (Button) findViewById(R.id.online_device_btn);
        offline_delete_device_btn = (Button) findViewById(R.id.offline_delete_device_btn);
        exit_share_btn = (Button) findViewById(R.id.exit_share_btn);
        online_device_btn.setOnClickListener(this);
        offline_delete_device_btn.setOnClickListener(this);
        exit_share_btn.setOnClickListener(this);
        update_btn = (Button) findViewById(R.id.update_btn);
        update_btn.setOnClickListener(this);
        add_sensor_rl = (RelativeLayout) findViewById(R.id.add_sensor_rl);
        add_sensor_rl.setOnClickListener(this);

        device_version_tv = (TextView) findViewById(R.id.device_version_tv);
        device_id_tv = (TextView) findViewById(R.id.device_id_tv);

        cloud_service_buy_btn = (Button) findViewById(R.id.cloud_service_buy_btn);
        cloud_service_extend_btn = (Button) findViewById(R.id.cloud_service_extend_btn);

        gprs_device_btn = findViewById(R.id.gprs_device_btn);
        gprs_device_btn.setOnClickListener(this);
        gprs_device_remaining_flow_layotu = (View) findViewById(R.id.gprs_device_remaining_flow_layotu);
        setting_gprs_device_item = (TextView) findViewById(R.id.setting_gprs_device_item);
        // The remaining-flow and card-number labels have their ":%s" placeholder removed so they
        // show only the caption until real values arrive. For a 4G device, card_number is
        // formatted again below and setting_gprs_device_item is filled by get4GDevicePackageInfo.
        String remaining_flow = getResources().getString(R.string.remaining_flow);
        remaining_flow = remaining_flow.replace(":%s", "");
        setting_gprs_device_item.setText(remaining_flow);
        card_number = (TextView) findViewById(R.id.card_number);
        String card_num_str = getResources().getString(R.string.camera_card_num);
        card_num_str = card_num_str.replace(":%s", "");
        card_number.setText(card_num_str);
        findViewById(R.id.gprs_device_btn).setOnClickListener(this);
        cloud_service_buy_btn.setOnClickListener(this);
        cloud_service_extend_btn.setOnClickListener(this);
        device_id_tv.setText(String.format(getString(R.string.setting_device_id_label), mDeviceId));
        device_switch = (SwitchCompat) findViewById(R.id.device_switch);
        device_switch.setOnClickListener(this);
        alarm_notice_rl = findViewById(R.id.alarm_notice_rl);
        alarm_notice_rl.setOnClickListener(this);

        daclist_title_tv = (TextView) findViewById(R.id.daclist_title_tv);
        dacListView = (ListView) findViewById(R.id.dac_list_view);
        dacListAdapter = new DacListAdapter();
        dacListView.setAdapter(dacListAdapter);
        dacListView.setOnItemClickListener(this);

        wifi_info_rl = (RelativeLayout) findViewById(R.id.wifi_info_rl);
        wifi_info_line = (ImageView) findViewById(R.id.wifi_info_line);
        wifi_info_rl.setOnClickListener(this);
        qr_setwifi_rl = (RelativeLayout) findViewById(R.id.qr_setwifi_rl);
        qr_setwifi_rl.setOnClickListener(this);

        expireDateListview = (ExpireDateListview) findViewById(R.id.expire_date_listview);

        cloudServiceLayout = (View) findViewById(R.id.cloud_service_layout);

        // A shared device gets only the leave-share button. Editing, upgrade, Wi-Fi QR setup,
        // delete and the block bound to set_scrollview are hidden.
        if (DeviceManager.getInstance().isSharedDevice(mDeviceId)) {
            set_scrollview.setVisibility(View.GONE);
            exit_share_btn.setVisibility(View.VISIBLE);
            device_edit_info.setVisibility(View.GONE);
            update_btn.setVisibility(View.GONE);
            qr_setwifi_rl.setVisibility(View.GONE);
            offline_delete_device_btn.setVisibility(View.GONE);
        } else {
            // A non-empty value stored under "4GDeviceOnline" plus the device id sends the device
            // to the offline layout below, whatever else is true.
            String deviceOnline = PreferenceUtils.getInstance(this)
                    .getString("4GDeviceOnline" + deviceConfig.getDeviceInfo().getDeviceId());
            // The full layout needs an empty stored marker and either 4G support or a usable
            // device. So a 4G device is shown as usable even when DeviceManager says it is not,
            // but the 4G block further down can still hide set_scrollview again.
            if ((deviceConfig.getDeviceInfo().isSupport4G() && TextUtils.isEmpty(deviceOnline))
                    || (TextUtils.isEmpty(deviceOnline) && DeviceManager.getInstance().isDeviceUsable(mDeviceId))) {
                set_scrollview.setVisibility(View.VISIBLE);
                exit_share_btn.setVisibility(View.GONE);
                device_edit_info.setVisibility(View.VISIBLE);
                update_btn.setVisibility(View.VISIBLE);
                qr_setwifi_rl.setVisibility(View.GONE);
                offline_delete_device_btn.setVisibility(View.GONE);
                device_edit_info.setClickable(true);
            } else {
                set_scrollview.setVisibility(View.GONE);
                if (!deviceConfig.getDeviceInfo().isSupport4G()) {
                    qr_setwifi_rl.setVisibility(View.VISIBLE);
                }
                offline_delete_device_btn.setVisibility(View.VISIBLE);
                exit_share_btn.setVisibility(View.GONE);
                device_edit_info.setVisibility(View.GONE);
                update_btn.setVisibility(View.GONE);
                device_edit_info.setClickable(false);
            }
        }

        // AP mode runs after the shared and offline choice and hides network, owner, scene and
        // alarm-notice rows whatever was chosen above. The update button is made INVISIBLE, not
        // GONE, so it still takes its space.
        if (apMode) {
            update_btn.setVisibility(View.INVISIBLE);
            online_device_btn.setVisibility(View.GONE);
            qr_setwifi_rl.setVisibility(View.GONE);
            offline_delete_device_btn.setVisibility(View.GONE);
            wifi_info_rl.setVisibility(View.GONE);

            device_owner_rl.setVisibility(View.GONE);

            scene_layout.setVisibility(View.GONE);

            wifi_info_line.setVisibility(View.GONE);
            alarm_notice_line.setVisibility(View.GONE);
            alarm_notice_rl.setVisibility(View.GONE);
        }

        // power hidden recording
        if (DeviceManager.getInstance().isSaveEnergyDevice(mDeviceId)) {
            findViewById(R.id.timing_record_rl).setVisibility(View.GONE);
        }

        // Devices with a supported SDK get the restart and bitstream rows with their dividers. The
        // log-send row also needs a non-RTOS OS type.
        if (VersionUtils.isSdkSupported(deviceConfig.getDeviceInfo().getSdkVersion())) {
            if (deviceConfig.getDeviceInfo().getOsType() != OSTypeEnum.RTOS) {
                send_layout.setVisibility(View.VISIBLE);
            } else {
                send_layout.setVisibility(View.GONE);
            }
            restart_the_camera.setVisibility(View.VISIBLE);
            bitstream_layout.setVisibility(View.VISIBLE);
            restart_the_camera_line.setVisibility(View.VISIBLE);
            bitstream_layout_line.setVisibility(View.VISIBLE);
        } else {
            send_layout.setVisibility(View.GONE);
            restart_the_camera.setVisibility(View.GONE);
            bitstream_layout.setVisibility(View.GONE);
            restart_the_camera_line.setVisibility(View.GONE);
            bitstream_layout_line.setVisibility(View.GONE);
        }

        // 4G devices swap the cloud service block for the data-flow row and the SIM card number,
        // and start the async package query that fills in the flow value.
        DeviceBean deviceBean = deviceConfig.getDeviceInfo();
        // 4G device layout
        if (deviceBean.isSupport4G()) {
            cloudServiceLayout.setVisibility(View.GONE);
            gprs_device_remaining_flow_layotu.setVisibility(View.VISIBLE);
            card_number.setText(String.format(getResources().getString(R.string.camera_card_num),
                    deviceBean.getSimCard()));
            get4GDevicePackageInfo();
            String deviceOnline = PreferenceUtils.getInstance(this)
                    .getString("4GDeviceOnline" + deviceConfig.getDeviceInfo().getDeviceId());

            // This repeats the offline test for 4G devices, because the first check let them
            // through on isSupport4G alone. If the device is marked offline or not usable, the
            // settings block is hidden and delete is offered.
            if (!TextUtils.isEmpty(deviceOnline) || !DeviceManager.getInstance().isDeviceUsable(mDeviceId)) {
                qr_setwifi_rl.setVisibility(View.GONE);
                set_scrollview.setVisibility(View.GONE);
                offline_delete_device_btn.setVisibility(View.VISIBLE);
            }
        }  else {
            gprs_device_remaining_flow_layotu.setVisibility(View.GONE);
        }

        // Legacy SDK devices never show Wi-Fi QR setup, even when the offline branch made the row
        // visible.
        if (VersionUtils.isLegacySdk(sdkVersion)) {
            qr_setwifi_rl.setVisibility(View.GONE);
        }
        // This only sets the infrared row's starting text. The text is updated from the infrared
        // screen result with request code 8031.
        if (DeviceManager.getInstance().isDnSetPolicyEnabled(mDeviceId)) {
            infrared_light_tv.setText(R.string.close_infrared_ten_label);
        } else {
            infrared_light_tv.setText(R.string.speed_playback_smart_label);
        }

        // The infrared row is hidden when the camera has no IR LED, or when it has both an IR LED
        // and a white lamp. It shows only with an IR LED and no white lamp. For example, IR LED
        // true and white lamp false gives VISIBLE, and IR LED false gives GONE whatever the lamp
        // is.
        int tag = (deviceConfig.getInnerIoTInfo().isSupportWhiteLamp() && deviceConfig.getCameraInfo().isSupportIRLed()) || !deviceConfig.getCameraInfo().isSupportIRLed() ? View.GONE : View.VISIBLE;
        infrared_line.setVisibility(tag);
        infrared_switch_rl.setVisibility(tag);
    }

    /**
     * Adding a sensor needs the camera to scan a QR code, so addDAC runs only from the
     * permission-granted callback.
     */
    private void applyCameraPermission() {
        requestPermission(Manifest.permission.CAMERA, getString(R.string.permission_camera), () -> {
            onCameraPermissionGranted();
        });
    }

    private void onCameraPermissionGranted() {
        addDAC();
    }

    /**
     * Reloads the config so hub state changed since the screen opened is used. It opens the
     * scanner with qrcode_type 2 only when the hub is supported and connected. Otherwise it shows
     * the screen that handles a missing antenna.
     */
    private void addDAC() {
        deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
        IoTHubInfo hubInfo = deviceConfig.getIoTHubInfo();
        if (hubInfo.isSupportHub() && hubInfo.isHubConnect()) {
            Intent intent = new Intent(this, CaptureOneActivity.class);
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("qrcode_type", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceNotConnectAntennaActivity.class);
            intent.putExtra("deviceId", mDeviceId);
            startActivity(intent);
        }
    }

    /**
     * Sends the camera on/off state chosen by the switch. The cached CameraBean is changed only on
     * success, so the cache and the device agree.
     */
    private void changeDeviceOpenFlag(final boolean isChecked) {
        progressDialogs();
        viewerDevice.setCameraOpenFlag(isChecked, new IResultCallback() {
            @Override
            public void onSuccess() {
                deviceConfig.getCameraInfo().setCameraOpenFlag(isChecked);
                if (isChecked) {
                    showToast(R.string.open_device_show_tips);
                } else {
                    showToast(R.string.close_device_show_tips);
                }
                dismissDialog();
            }

            @Override
            public void onError(int code) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
                // The switch was already toggled by the user, so on failure it is put back to the
                // opposite of the requested state.
                device_switch.setChecked(!isChecked);
            }
        });
    }

    /**
     * Check device upgrade
     */
    private void checkDeviceVersion() {
        // Offers a firmware upgrade dialog at most once per day per device unless the update is
        // forced. It returns early when the device is offline, when there is no pending notice, or
        // when the notice is for another device.
        if (DeviceManager.getInstance().getDeviceStatus(mDeviceId) == DeviceStatusEnum.OFFLINE.intValue()) {
            return;
        }
        DeviceVersionNotice deviceNotice = NoticeManager.getInstance().getDeviceNotice();
        if (deviceNotice == null) {
            return;
        }
        // An empty mDeviceId does not return here, so the notice is then used without matching its
        // device id.
        if (!TextUtils.isEmpty(mDeviceId) && !mDeviceId.equals(deviceNotice.getDeviceId())) {
            return;
        }
        boolean forceUpdate = deviceNotice.getFlag() == 1; // Flag. 1-An update needs to be forced.
        if (forceUpdate) {
            openDeviceUpdateDialog(mDeviceId, true);
            return;
        }

        // The map is keyed by device id and holds the last day the dialog was shown, as
        // yyyy-MM-dd. If today is stored, for example "2024-05-01" equals now, nothing is shown. A
        // missing entry leaves date empty, so the check passes.
        HashMap<String, String> dateMap = PreferenceUtils.getInstance(this).getMap("show_device_update_time", String.class);
        String date = "";
        if (dateMap != null && dateMap.containsKey(mDeviceId)) {
            date = dateMap.get(mDeviceId);
        }
        String now = TimeUtils.getCurrentDate("yyyy-MM-dd");
        if (now.equals(date)) {
            return;
        }
        String deviceVersion = deviceNotice.getVersion();
        // Today's date is stored only when an update is really available, so a device with no
        // update is checked again on the next trigger the same day.
        boolean isUpdateAvailable = VersionUtils.isUpdateAvailable(mDeviceId, deviceVersion);
        if (isUpdateAvailable) {
            if (dateMap != null) {
                dateMap.put(mDeviceId, now);
            }
            PreferenceUtils.getInstance(this).putMap("show_device_update_time", dateMap);
            openDeviceUpdateDialog(mDeviceId, false);
        }
    }

    /**
     * Builds a semicolon-separated "key:value" string: app name, phone brand, model, Android
     * version name, IP address, stored "useraccount", device id, and the device SDK version from
     * deviceConfig.
     */
    private String getDesc() {
        String account = PreferenceUtils.getInstance(this).getString("useraccount");
        String sdkVersionName = DeviceUtils.getSDKVersionName();
        String model = DeviceUtils.getModel();
        String manufacturer = DeviceUtils.getManufacturer();
        return "from:" + getString(R.string.app_name) + ";phoneBrand:" + manufacturer + ";phoneType:" + model
                + ";phoneSystemVersion:" + sdkVersionName + ";ipAddr:" + NetworkUtils2.getIpAddress(this)
                + ";accountName:" + account + ";deviceID:" + mDeviceId + ";deviceVersion:"
                + deviceConfig.getDeviceInfo().getSdkVersion();
    }

    /**
     * Asks before rebooting. Only the positive button leads to rebootDevice, through
     * confirmReboot.
     */
    private void showResetCameraDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.restart_the_device);
        builder.setPositiveButton(R.string.ok_btn,
                (dialog, which) -> confirmReboot(builder, dialog, which));
        builder.setNeutralButton(R.string.cancel_btn, (dialog, which) -> builder.create().dismiss());
        builder.show();
    }

    /**
     * Called from the dialog's positive button. It starts the reboot request after the builder
     * step.
     */
    private void confirmReboot(AlertDialog.Builder builder, DialogInterface dialog, int which) {
        builder.create().dismiss();
        rebootDevice();
    }

    /**
     * Confirms and then removes the device from the group given by groupId. onClick passes the
     * message that warns about purchased cloud service when a package exists.
     */
    private void openDeleteDialog(int title, String content, int positiveBtnRes) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(positiveBtnRes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                progressDialogs();
                // The progress dialog stays up until the callback. On error, nothing local is
                // changed, so the device stays listed and can be removed again.
                ZJViewerSdk.getInstance().newGroupInstance(groupId).removeDevice(mDeviceId, new IResultCallback() {
                    @Override
                    public void onSuccess() {

                        // Local cleanup runs only after the server confirms removal. It removes
                        // the device from DeviceManager, posts events 1022 and 1040 (the latter
                        // with the id), drops the cached config, resets the stored stream choice
                        // to -1, records the id under "deleteDevice" and deletes its
                        // LocalDataGroupBean rows.
                        DeviceManager.getInstance().removeDevice(mDeviceId);
                        EventBus.getDefault().post(new ValueHolder<>(1022));
                        EventBus.getDefault().post(new ValueHolder<>(1040, mDeviceId));
                        DeviceConfigCache.getInstance().removeConfig(mDeviceId);
                        PreferenceUtils.getInstance(DeviceSettingActivity.this)
                                .putInt(mDeviceId + "one_video_stream", -1);
                        PreferenceUtils.getInstance(DeviceSettingActivity.this).putString("deleteDevice", mDeviceId);
                        LitePal.deleteAll(LocalDataGroupBean.class, "deviceid = ?", mDeviceId);
                        dismissDialog();
                        showToast(R.string.warnning_delete_success);
                        // Clears pairing references to this device before returning to the main
                        // screen and closing this one.
                        removePairDevice();
                        backToMainActivity();
                        finish();
                    }

                    @Override
                    public void onError(int code) {
                        dismissDialog();
                        showToast(R.string.warnning_request_failed);
                    }
                });
            }
        });

        builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same flow as openDeleteDialog, but for a shared device: the user leaves the group instead of
     * deleting the device. On success only this user's local copy is removed, with events 1022 and
     * 1040.
     */
    private void openExitShareDialog(int title, String content, int positiveBtnRes) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(positiveBtnRes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                progressDialogs();
                // userExitGroup takes no device id. The group is picked by groupId from the
                // intent.
                ZJViewerSdk.getInstance().newGroupInstance(groupId).userExitGroup(new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        LitePal.deleteAll(LocalDataGroupBean.class, "deviceid = ?", mDeviceId);

                        dismissDialog();
                        DeviceManager.getInstance().removeDevice(mDeviceId);
                        EventBus.getDefault().post(new ValueHolder<>(1022));
                        EventBus.getDefault().post(new ValueHolder<>(1040, mDeviceId));
                        DeviceConfigCache.getInstance().removeConfig(mDeviceId);
                        showToast(getString(R.string.warnning_delete_success));
                        backToMainActivity();
                        finish();
                    }

                    @Override
                    public void onError(int code) {
                        dismissDialog();
                        showToast(R.string.warnning_request_failed);
                    }
                });
            }
        });

        builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks the device to reboot. On success, the progress dialog stays up 3000 ms before the toast
     * and finish, giving the command time to take effect before the user leaves.
     */
    private void rebootDevice() {
        progressDialogs();
        viewerDevice.rebootDevice(new IResultCallback() {
            @Override
            public void onSuccess() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showToast(R.string.reset_successful);
                        finish();
                    }
                }, 3000);
            }

            @Override
            public void onError(int code) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        });
    }

    /**
     * When a valid package exists, the buy button is swapped for extend. The expiry list is then
     * filled with the device's packages.
     */
    private void refreshChargeView() {
        if (ChargePackageManager.getInstance().hasValidChargePackage(mDeviceId)) {
            cloud_service_buy_btn.setVisibility(View.GONE);
            cloud_service_extend_btn.setVisibility(View.VISIBLE);
        } else {
            cloud_service_buy_btn.setVisibility(View.VISIBLE);
            cloud_service_extend_btn.setVisibility(View.GONE);
        }
        List<ChargePackageBean> packages = ChargePackageManager.getInstance().getDeviceChargePackages(mDeviceId);
        // A null or empty package list returns before setData, so the expiry list keeps whatever
        // it showed before.
        if (packages == null || packages.size() == 0) {
            return;
        }

        for (ChargePackageBean packageInfo : packages) {
            Log.e(TAG, "refreshChargeView: " + packageInfo.getStatus() + packageInfo.getActiveTime() + "," );
        }
        expireDateListview.setData(packages);
    }

    /**
     * Rebuilds dacInfoList from the hub's IoT list. It drops MOTION and INNER_DOORBELL entries,
     * then shows or hides the list and its title depending on what is left. For example, a hub
     * with one MOTION and one PIR entry shows one PIR row.
     */
    private void refreshDacListView() {
        List<HubIoTBean> iotList = deviceConfig.getIoTHubInfo().getIoTList();
        if (iotList == null || iotList.size() == 0) {
            dacListView.setVisibility(View.GONE);
            daclist_title_tv.setVisibility(View.GONE);
            return;
        }
        this.dacInfoList.clear();
        dacInfoList.addAll(iotList);
        // Entries are taken out through the iterator, because removing from the list inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<HubIoTBean> iterator = dacInfoList.iterator();
        while (iterator.hasNext()) {
            AIIoTTypeEnum type = iterator.next().getIoTType();
            if (type == AIIoTTypeEnum.MOTION || type == AIIoTTypeEnum.INNER_DOORBELL) {
                iterator.remove();
            }
        }
        if (dacInfoList.size() == 0) {
            dacListView.setVisibility(View.GONE);
            daclist_title_tv.setVisibility(View.GONE);
        } else {
            dacListView.setVisibility(View.VISIBLE);
            daclist_title_tv.setVisibility(View.VISIBLE);
            dacListAdapter.notifyDataSetChanged();
            // The list sits inside a scrolling layout, so its height is set from its children to
            // show every row.
            setListViewHeightBasedOnChildren(dacListView);
        }
    }

    /**
     * Sets the switch from the cached CameraBean. setChecked does not send a click, so
     * changeDeviceOpenFlag is not called again.
     */
    private void refreshDeviceSwitch() {
        CameraBean cameraInfo = deviceConfig.getCameraInfo();
        boolean isChecked = cameraInfo.isCameraOpenFlag();
        device_switch.setChecked(isChecked);
    }

    /**
     * Fills the screen from deviceConfig: name, version, bitstream label, the optional state lamp
     * switch, hub sensors and cloud packages. It runs from onCreate and again from onStart after a
     * stop, so every step must be safe to repeat.
     */
    private void refreshView() {
        DeviceBean deviceBean = deviceConfig.getDeviceInfo();
        List<InnerIoTBean> innerList = deviceConfig.getInnerIoTInfo().getIoTList();

        deviceName = deviceBean.getDeviceName();
        sdkVersion = deviceBean.getSdkVersion();
        String deviceVersion = deviceBean.getDeviceVersion();

        // From the inner IoT list, RECORD gives the stream id and INNER_STATE_LAMP shows the lamp
        // row. Other types are ignored.
        if (innerList != null && innerList.size() > 0) {
            for (InnerIoTBean ioTBean : innerList) {
                if (ioTBean.getIoTType() == AIIoTTypeEnum.RECORD) {
                    // If the prop does not parse, recordStreamId keeps its earlier value, which is
                    // 0 (HD) on first load.
                    RecordProp record = JsonUtils.fromJson(ioTBean.getProp(), RecordProp.class);
                    if (record != null) {
                        recordStreamId = record.getStreamID();
                    }
                } else if (ioTBean.getIoTType() == AIIoTTypeEnum.INNER_STATE_LAMP) {
                    lamp_line.setVisibility(View.VISIBLE);
                    lamp_switch_rl.setVisibility(View.VISIBLE);
                    lamp_switch.setChecked(ioTBean.getOpenFlag());
                    // Each refresh sets a new listener, which replaces the last one, so only one
                    // SDK call happens per toggle.
                    lamp_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Only a change made by the user's press is sent to the device.
                            // Programmatic setChecked calls, such as the initial state and the
                            // success and revert calls in the callback, return here and do not
                            // loop back into another request.
                            if (!compoundButton.isPressed()) {
                                return;
                            }
                            ZJViewerSdk.getInstance().newIoTInstance(mDeviceId)
                                    .setInIoTOpenFlag(ioTBean.getIoTType(), ioTBean.getIoTId(), isChecked, new IResultCallback() {
                                        @Override
                                        public void onSuccess() {
                                            lamp_switch.setChecked(isChecked);
                                            ioTBean.setOpenFlag(isChecked);
                                        }

                                        @Override
                                        public void onError(int errorCode) {
                                            showToast(getString(R.string.warnning_request_failed) + ",error:" + errorCode);
                                            // On failure the switch goes back to the earlier
                                            // state. The isPressed guard keeps this from sending a
                                            // new request.
                                            lamp_switch.setChecked(!isChecked);
                                        }
                                    });
                        }
                    });
                }
            }
        }

        device_name_tv
                .setText(String.format(getString(R.string.setting_device_name_label), TextUtils.isEmpty(deviceName) ? getString(R.string.default_new_device_name) : deviceName));
        device_version_tv.setText(String.format(getString(R.string.setting_device_version_label), TextUtils.isEmpty(deviceVersion) ? "" : deviceVersion));

        // Stream id 0 shows the HD label. Any other id shows the VGA label.
        bitstream_tv.setText(recordStreamId == 0 ? R.string.streamer_qulity_label_hd : R.string.streamer_qulity_label_vga);

        // Hub devices show the add-sensor row. The status query started here is async and only
        // stores statuses for later row taps, while refreshDacListView draws the list from the
        // config.
        if (deviceConfig.getIoTHubInfo().isSupportHub()) {
            add_sensor_rl.setVisibility(View.VISIBLE);
            getAllDACStatus();
            refreshDacListView();
        } else {
            add_sensor_rl.setVisibility(View.GONE);
        }
        refreshDeviceSwitch();
        refreshChargeView();
    }

    /**
     * Asks the device for the status of all its IoT entries and keeps them in dacStatusList.
     * Errors are ignored, so the earlier list is kept.
     */
    private void getAllDACStatus() {
        ZJViewerSdk.getInstance().newIoTInstance(mDeviceId).getAIIoTStatus(new IAIIoTStatusCallback() {
            @Override
            public void onGetIoTStatus(List<IoTStatusBean> statusBeans) {
                if (statusBeans != null && statusBeans.size() != 0) {
                    // A null or empty result does not replace the stored list, so a temporary
                    // empty reply keeps the last known statuses.
                    dacStatusList = statusBeans;
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * EventBus handler that runs on the main thread, so it may touch views directly. Each key
     * refreshes one part: 1035 the version label, 1008 and 1011 the sensor list, 1053 closes when
     * backToFinish is set, 1059 the upgrade check, 1069 the cloud packages, and 1020 a new device
     * name. Other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventOnMainThread(ValueHolder valueHolder) {
        int key = valueHolder.getKey();
        switch (key) {
            case 1035:
                DeviceBean deviceBean = deviceConfig.getDeviceInfo();
                device_version_tv.setText(String.format(getString(R.string.setting_device_version_label),
                        deviceBean.getDeviceVersion()));
                break;
            case 1008:
            case 1011:
                refreshDacListView();
                break;
            case 1053:
                if (backToFinish) {
                    backToMainActivity();
                    finish();
                }
                break;
            case 1059:
                checkDeviceVersion();
                break;
            case 1069:
                refreshChargeView();
                break;
            case 1020:
                // The event value carries the new name. It is stored in deviceName so later edit
                // and recharge intents use it, and it is shown trimmed.
                deviceName = valueHolder.getValue().toString();
                device_name_tv.setText(String.format(getString(R.string.setting_device_name_label), deviceName.trim()));
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. Each request code matches the screen started for it:
     * 8010 cloud purchase, 8021 scene mode, 8014 sensor edit, 8013 bitstream and 8031 infrared
     * mode. Other codes such as 1, 3, 4, 5 and 6 have no case and change nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 8010:
                refreshChargeView();
                break;
            case 8021:
                refreshDeviceSwitch();
                break;
            case 8014:
                refreshDacListView();
                break;
            case 8013:
                // The bitstream screen returns the chosen stream id. It defaults to 0, the HD
                // label, when the extra is missing.
                recordStreamId = data.getIntExtra("bitstream_setting", 0);
                bitstream_tv.setText(recordStreamId == 0 ? R.string.streamer_qulity_label_hd : R.string.streamer_qulity_label_vga);
                break;
            case 8031:
                // After the infrared screen, the label shows the smart text in auto mode and the
                // off text otherwise.
                if (DeviceManager.getInstance().isIrAutoMode(mDeviceId)) {
                    infrared_light_tv.setText(R.string.speed_playback_smart_label);
                } else {
                    infrared_light_tv.setText(R.string.switch_off_label);
                }
                break;
        }
    }

    /**
     * Dispatches every settings row click by view id. The shared intent carries groupId and
     * deviceId for the branches that use it. Branches that build their own local intent hide that
     * field and set their extras themselves.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("deviceId", mDeviceId);
        if (id == R.id.online_device_btn || id == R.id.offline_delete_device_btn) {
            // A valid or already-paid cloud package changes only the warning text. Deleting is
            // still allowed in both cases.
            if (ChargePackageManager.getInstance().hasValidChargePackage(mDeviceId) || ChargePackageManager.getInstance().hasPaidCloud(this, mDeviceId)) {
                openDeleteDialog(R.string.warnning_be_sure_to_del_device,
                        getString(R.string.not_del_camera_when_purchase_cloud_tips), R.string.remove_btn);
            } else {
                openDeleteDialog(R.string.warnning_be_sure_to_del_device,
                        getString(R.string.warnning_prompt_delete_server), R.string.remove_btn);
            }
        } else if (id == R.id.restart_the_camera) {
            showResetCameraDialog();
        } else if (id == R.id.device_edit_info) {
            intent.setClass(this, EditDeviceNameActivity.class);
            intent.putExtra("device_name", deviceName);

            startActivityForResult(intent, 1);
        } else if (id == R.id.timing_record_rl) {
            intent.setClass(this, TimeRecordSettingActivity.class);
            intent.putExtra("cameraId", 0);
            startActivityForResult(intent, 6);
        } else if (id == R.id.bitstream_layout) {
            Intent intent = new Intent(this, BitstreamSettingActivity.class);
            intent.putExtra("bitstream_setting", recordStreamId);
            intent.putExtra("deviceId", mDeviceId);
            startActivityForResult(intent, 8013);
        } else if (id == R.id.infrared_switch_rl) {
            Intent intent = new Intent(this, InfraredLightModeSetting.class);
            intent.putExtra("deviceId", mDeviceId);
            startActivityForResult(intent, 8031);
        } else if (id == R.id.scene_layout) {
            intent.putExtra("deviceId", mDeviceId);
            intent.setClass(this, SceneModeSettingActivity.class);
            startActivityForResult(intent, 8021);
        } else if (id == R.id.send_layout) {
            // Exports logs by email. A usable device with a supported SDK first gathers its own
            // log files through startCollectLogFile. Otherwise only the app's logs are zipped at
            // once. Any exception while starting closes the progress dialog and shows the
            // no-email-client toast.
            try {
                progressDialogs();

                String path = AppUtils.getInternalPath(this);
                if (!DeviceManager.getInstance().isDeviceUsable(mDeviceId)) {
                    startZipThread(LogExporter.getInstance(this, path));
                } else if (VersionUtils.isSdkSupported(sdkVersion)) {
                    startCollectLogFile(path);
                } else {
                    startZipThread(LogExporter.getInstance(this, path));
                }
            } catch (Exception e) {
                dismissDialog();
                showToast(R.string.no_email_client_msg);
            }
        } else if (id == R.id.alarm_settings_layout) {
            intent.putExtra("iCam", 0);
            intent.setClass(this, AlarmSettingActivity.class);
            startActivityForResult(intent, 5);
        } else if (id == R.id.wifi_info_rl) {
            // Legacy SDK devices open the older network info screen. Others open the current one.
            if (VersionUtils.isLegacySdk(sdkVersion)) {
                intent.setClass(this, NetWorkInfoOldActivity_.class);
            } else {
                intent.setClass(this, NetWorkInfoActivity_.class);
            }
            startActivity(intent);
        } else if (id == R.id.sd_card_layout) {
            intent.setClass(this, DeviceSDSettingActivity.class);
            startActivityForResult(intent, 3);
        } else if (id == R.id.date_setting_layout) {
            intent.setClass(this, TimeZoneSettingActivity.class);
            startActivityForResult(intent, 4);
        } else if (id == R.id.add_sensor_rl) {
            applyCameraPermission();
        } else if (id == R.id.cloud_service_buy_btn || id == R.id.cloud_service_extend_btn) {
            // In AP mode, purchase is blocked with a toast instead of opening the cloud purchase
            // screen.
            if (apMode) {
                showToast(R.string.ap_mode_not_support_purchase_cloud_tips);
            } else {
                Intent intent = new Intent(this, CloudBuyActivity.class);
                intent.putExtra("deviceId", mDeviceId);
                if (fromLive) {
                    // source_page gets one of two fixed labels, chosen by fromLive, that tell the
                    // purchase screen which menu opened it.
                    intent.putExtra("source_page", "视频右上角设置菜单");
                } else {
                    intent.putExtra("source_page", "外置设置菜单");
                }
                startActivityForResult(intent, 8010);
            }
        } else if (id == R.id.alarm_notice_rl) {
            // backToFinish is set to false before leaving for the alarm notice screen, so event
            // 1053 does not close this screen while the user is away.
            backToFinish = false;
            Intent intentAlarm = new Intent(this, AlarmNoticeActivity.class);
            intentAlarm.putExtra("deviceId", mDeviceId);
            startActivity(intentAlarm);
        } else if (id == R.id.face_recognition_rl) {
            Intent intentFace = new Intent(this, FaceManagerActivity.class);
            intentFace.putExtra("deviceId", mDeviceId);
            startActivity(intentFace);
        } else if (id == R.id.exit_share_btn) {
            openExitShareDialog(R.string.share_cancel_authorize_title,
                    getString(R.string.share_cancel_authorize_tips), R.string.share_exit_authorize_btn);
        } else if (id == R.id.device_switch) {
            // When onClick runs, the switch already shows its new state, so that state is the one
            // requested. changeDeviceOpenFlag undoes it if the request fails.
            boolean isChecked = ((SwitchCompat) view).isChecked();
            changeDeviceOpenFlag(isChecked);
        } else if (id == R.id.update_btn) {
            backToFinish = false;
            Intent intentVersion = new Intent();
            // Old devices, as reported by the SDK's old-device instance, use the older upgrade
            // screen.
            if (ZJViewerSdk.getInstance().getOldInstance().isOldDevice(mDeviceId)) {
                intentVersion.setClass(this, OldCheckVersionActivity.class);
            } else {
                intentVersion.setClass(this, CheckVersionActivity.class);
            }
            intentVersion.putExtra("deviceId", mDeviceId);
            startActivity(intentVersion);
        } else if (id == R.id.voice_image_rl) {
            intent.putExtra("cameraId", 0);
            // Power-saving devices open a separate audio and image config screen.
            if (DeviceManager.getInstance().isSaveEnergyDevice(mDeviceId)) {
                intent.setClass(this, DeviceConfigSettingSaveEnergyActivity_.class);
            } else {
                intent.setClass(this, DeviceConfigSettingActivity_.class);
            }
            startActivity(intent);
        } else if (id == R.id.qr_setwifi_rl) {
            Intent qrAddactIntent = new Intent(this, QRAddMainActivity.class);
            qrAddactIntent.putExtra("qr_setwifi", true);
            qrAddactIntent.putExtra("deviceId", mDeviceId);
            qrAddactIntent.putExtra("device_type", "wifi_device");
            startActivity(qrAddactIntent);
        } else if (id == R.id.device_owner_rl) {
            Intent owner_Intent = new Intent(DeviceSettingActivity.this, DeviceOwnerActivity.class);
            // Passes on every extra this screen got, including groupId and deviceId.
            owner_Intent.putExtras(this.getIntent());
            startActivity(owner_Intent);
        } else if (id == R.id.gprs_device_btn) {
            DeviceBean deviceBean = deviceConfig.getDeviceInfo();
            Intent mIntent = new Intent(this, GPRSWebViewActivity.class);
            mIntent.putExtra("title", getResources().getString(R.string.camera_data_recharge));
            mIntent.putExtra("phone_number", deviceBean.getSimCard());
            // Language, device name and SIM number are URL-encoded before they go into the
            // recharge page query, so spaces or symbols in the name cannot break the URL.
            String url = String.format("https://recharge.example:17080/4G/charge/?language=%1$s&deviceName=%2$s&phoneNo=%3$s",
                    Uri.encode(String.valueOf(ZJUtil.getCurLanguage())), Uri.encode(deviceName), Uri.encode(deviceBean.getSimCard()));
            mIntent.putExtra("deviceId", deviceBean.getDeviceId());
            mIntent.putExtra("web_url", url);
            startActivity(mIntent);
        }
    }

    /**
     * Reads the extras first, because the SDK device instance, the cached config and initView all
     * depend on mDeviceId. Then the views are built, filled, and checked for an upgrade, in that
     * order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The custom title feature has to be requested before setContentView. Requesting it later
        // throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.notification_setting_title, R.string.back_nav_item,
                0, 2);
        groupId = getIntent().getStringExtra("groupId");
        mDeviceId = getIntent().getStringExtra("deviceId");
        apMode = getIntent().getBooleanExtra("ap_mode", false);
        fromLive = getIntent().getBooleanExtra("from_live_video", false);
        viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
        deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);

        // initView binds the views that refreshView writes to, so it must run first.
        initView();
        refreshView();
        checkDeviceVersion();
    }

    /**
     * For power-saving devices, sets the wait-sleep time to 15 with no callback when the screen
     * closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        if (DeviceManager.getInstance().isSaveEnergyDevice(mDeviceId)) {
            viewerDevice.setWaitSleepTime(15, null);
        }
    }

    /**
     * Position indexes the filtered dacInfoList, which the adapter also reads, so rows and entries
     * line up. The edit screen gets the sensor id, type and last known status, and returns with
     * 8014 so the list is rebuilt.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HubIoTBean hubIoTBean = dacInfoList.get(position);

        Intent intent = new Intent(this, EditDACActivity.class);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("iot_id", hubIoTBean.getIoTId());
        intent.putExtra("iot_type", hubIoTBean.getIoTType().intValue());
        intent.putExtra("iot_status", getStatusByIdType(hubIoTBean.getIoTId(), hubIoTBean.getIoTType().intValue()));
        startActivityForResult(intent, 8014);
    }

    /**
     * Finds the stored status that matches both IoT id and type. If there is no match or no
     * statuses have arrived yet, it returns UNAVAILABLE.
     */
    private int getStatusByIdType(long ioTId, int ioTType) {
        if (dacStatusList != null && dacStatusList.size() > 0) {
            for (IoTStatusBean ioTStatusBean : dacStatusList) {
                if (ioTStatusBean.getIoTId() == ioTId && ioTStatusBean.getIoTType() == ioTType) {
                    int status = ioTStatusBean.getStatus();
                    return status;
                }
            }
        }
        return IoTStatusType.UNAVAILABLE.intValue();
    }

    /**
     * Back finishes this screen. The event still goes to the superclass, which returns its result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the foreground cancels any earlier permission for event 1053 to close the
        // screen.
        backToFinish = false;

    }

    /**
     * Reloads the config and redraws only after the activity was stopped, so edits made on child
     * screens are shown. The first start is skipped because onCreate has already drawn the screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (onStop) {
            onStop = false;
            deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
            refreshView();
        }
    }

    @Override
    protected void onStop() {
        // Marks the stop before calling super, so the next onStart knows to refresh.
        onStop = true;
        super.onStop();
    }

    /**
     * Adapter over dacInfoList. Item ids are just positions.
     */
    private class DacListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dacInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return dacInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a sensor row only when no view is recycled, and caches its views in a
         * SensorViewHolder tag. Each supported type sets an icon, the sensor's own name and a type
         * label.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewgroup) {
            SensorViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(DeviceSettingActivity.this)
                        .inflate(R.layout.settting_sensor_list_item, null);
                viewHolder = new SensorViewHolder();
                viewHolder.sensorIcon = (ImageView) convertView.findViewById(R.id.sensor_type_iv);
                viewHolder.sensorName = (TextView) convertView.findViewById(R.id.sensor_name_tv);
                viewHolder.sensorType = (TextView) convertView.findViewById(R.id.sensor_type_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SensorViewHolder) convertView.getTag();
            }
            HubIoTBean ioTBean = dacInfoList.get(position);
            if (ioTBean.getIoTType() == AIIoTTypeEnum.PIR) {
                viewHolder.sensorIcon.setImageResource(R.drawable.body_sensor);
                viewHolder.sensorName.setText(ioTBean.getIoTName());
                viewHolder.sensorType.setText(
                        getResources().getString(R.string.setting_body_sensor_label));

            } else if (ioTBean.getIoTType() == AIIoTTypeEnum.SMOKE_TRANSDUCER) {
                viewHolder.sensorIcon.setImageResource(R.drawable.smoke_sensor);
                viewHolder.sensorName.setText(ioTBean.getIoTName());
                viewHolder.sensorType.setText(
                        getResources().getString(R.string.setting_smoke_sensor_label));
            } else if (ioTBean.getIoTType() == AIIoTTypeEnum.DOOR_SWITCH) {
                viewHolder.sensorIcon.setImageResource(R.drawable.gate_sensor);
                viewHolder.sensorName.setText(ioTBean.getIoTName());
                viewHolder.sensorType.setText(
                        getResources().getString(R.string.setting_gate_sensor_label));
            } else if (ioTBean.getIoTType() == AIIoTTypeEnum.GAS_SENSOR) {
                viewHolder.sensorIcon.setImageResource(R.drawable.gas_sensor);
                viewHolder.sensorName.setText(ioTBean.getIoTName());
                viewHolder.sensorType.setText(
                        getResources().getString(R.string.setting_gas_sensor_label));
            } else if (ioTBean.getIoTType() == AIIoTTypeEnum.DOORBELL) {
                viewHolder.sensorIcon.setImageResource(R.drawable.doorbell_small);
                viewHolder.sensorName.setText(ioTBean.getIoTName());
                viewHolder.sensorType.setText(R.string.doorbell_label);
            } else if (ioTBean.getIoTType() == AIIoTTypeEnum.JACK) {
                viewHolder.sensorName.setText(ioTBean.getIoTName());
                viewHolder.sensorIcon.setImageResource(R.drawable.outlet_type_1_small);
                viewHolder.sensorType.setText(getResources().getString(R.string.outlet_base_type_label));
            }
            return convertView;
        }
    }

    /**
     * Zips and sends the app logs on a new background thread, then closes the progress dialog and
     * calls sendLogToCloud with the zip path. The try only covers creating and starting the
     * thread, not failures inside run.
     */
    public void startZipThread(final LogExporter exporter) {
        try {
            new Thread() {
                public void run() {
                    // The zip is made with the fixed string argument, and its path is kept for
                    // sendLogToCloud.
                    String logPath = exporter.zipLogs("!qwert12345");
                    // 发送邮件
                    exporter.sendEmail();
                    dismissDialog();
                    sendLogToCloud(logPath);
                }
            }.start();
        } catch (Exception e) {
            dismissDialog();
            e.printStackTrace();
            ZJLog.e(TAG, e.toString());
        }
    }

    private void sendLogToCloud(String path) {
    }

    /**
     * Makes the per-device folder under basePath/log/ if it is missing, then asks the device to
     * write its log files there.
     */
    private void startCollectLogFile(String basePath) {
        String collectPath = basePath + "/log/" + mDeviceId;
        File file = new File(collectPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Both success and error go on to the zip step, so the app's logs are still sent when the
        // device fails to deliver its own.
        viewerDevice.collectLogFile(file.getAbsolutePath(), new IResultCallback() {
            @Override
            public void onSuccess() {
                startZipThread(LogExporter.getInstance(DeviceSettingActivity.this, basePath));
            }

            @Override
            public void onError(int errorCode) {
                startZipThread(LogExporter.getInstance(DeviceSettingActivity.this, basePath));
            }
        });
    }

    /**
     * Async query for the 4G data package that fills the remaining-flow row. Only plat cards get a
     * sized, colored value. Other cards and errors show a grey "unknown" label.
     */
    private void get4GDevicePackageInfo() {
        ZJViewerSdk.getInstance().getChargeInstance().get4GPackage(mDeviceId, new I4GChargePackageCallback() {
            @Override
            public void onGet4GChargePackage(I4GChargePackageBean bean){
                String remaining_flow = getResources().getString(R.string.remaining_flow);
                if (bean.isPlatCard()) {
                    SizeFormatter mSizeformat = SizeFormatter.Companion.getInstance();
                    String usedStr = mSizeformat.formatSize(bean.getRemain());
                    String getAmount = mSizeformat.formatSize(bean.getTotal());
                    // A remain of 0 is shown as "0KB", whatever the formatter would give.
                    if (bean.getRemain() == 0) {
                        usedStr = "0KB";
                    }
                    float result = 0;
                    // The remain value is divided by 1024 twice to pick one of three font colors.
                    // For example, 1048576 gives 1.0 and the first color, 524288 gives 0.5 and the
                    // second, and 209715 gives about 0.2 and the third. A remain of 0 keeps result
                    // at 0, the third color.
                    if (bean.getRemain() != 0) {
                        result = (float) (bean.getRemain() / 1024f / 1024f);
                    }
                    if (result >= 1) {
                        usedStr = "<font color='#3978F1'>" + usedStr + "</font>";
                    } else if (result < 1 && result >= 0.4) {
                        usedStr = "<font color='#F19854'>" + usedStr + "</font>";
                    } else {
                        usedStr = "<font color='#D0021B'>" + usedStr + "</font>";
                    }

                    // The colored size replaces "%s" with plain text, and Html.fromHtml then turns
                    // the font tag into colored spans. The unknown branches use String.format on
                    // the same template instead.
                    String text = remaining_flow.replace("%s", " " + usedStr);
                    Spanned spanned = Html.fromHtml(text);
                    setting_gprs_device_item.setText(spanned);
                } else {
                    String statusStr = "<font color='#9e9e9e'>" + getString(R.string.unknown_label) + "</font>";
                    Spanned spanned = Html.fromHtml(String.format(remaining_flow, "\t" + statusStr));
                    setting_gprs_device_item.setText(spanned);
                }
            }

            @Override
            public void onError(int errorCode) {
                String remaining_flow = getResources().getString(R.string.remaining_flow);
                String statusStr = "<font color='#9e9e9e'>" + getString(R.string.unknown_label) + "</font>";
                Spanned spanned = Html.fromHtml(String.format(remaining_flow, "\t" + statusStr));
                setting_gprs_device_item.setText(spanned);
            }
        });
    }

    /**
     * Clears the device id on every PairInfo stored under this device's key in the "sp_pair_info"
     * preferences, then writes the list back under the same key. An empty list is left as it is.
     */
    private void removePairDevice() {
        List<PairInfo> listData = PreferenceUtils.getInstance(this, "sp_pair_info").getList(mDeviceId, PairInfo.class);
        if (listData.size() == 0) {
            return;
        }
        for (PairInfo pairInfo : listData) {
            pairInfo.setDeviceId("");
        }
        PreferenceUtils.getInstance(this, "sp_pair_info").putList(mDeviceId, listData);
    }
}

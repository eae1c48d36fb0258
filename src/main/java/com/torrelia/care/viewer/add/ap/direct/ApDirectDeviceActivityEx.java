/*
 * Drives the screen shown after the phone has joined a camera's own Wi-Fi hotspot, where the phone
 * talks to the device directly rather than through the cloud. onCreate binds the views and then
 * calls initData, which reads the hotspot SSID from the launching intent and starts
 * ApDirectConfig's direct connection. On success the callback stores the device id, asks the
 * device for its clock to offer a time sync, and calls connectDeviceSuccess, which sets canWatch,
 * loads the device name and fills the views. The id, name and canWatch are shared with onClick,
 * which passes the id to live video, messages, playback, settings and Wi-Fi list screens.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.callback.IGetTFCardInfoCallback;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.constant.CamLensTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.LiveVideoActivity_;
import com.torrelia.care.viewer.setting.DeviceSettingActivity;
import com.torrelia.care.viewer.timeLine.TimeLineActivity_;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.apconfig.ApDirectConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.callback.ApDirectCallback;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.TimeUtils;
import com.torrelia.framwork.utiles.WifiInfoHelper;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
public class ApDirectDeviceActivityEx extends BaseActivity {
    private TextView current_wifi_tv;
    private ImageView device_screenshot;
    private ImageView device_status_iv;
    private ImageView history_video_img;
    /**
     * Set true only on the first direct-connect success; it makes connectDeviceSuccess run once
     * and gates the live-video button.
     */
    private boolean canWatch;
    /**
     * Assigned only in onDirectSuccess, so it is null until the connection succeeds; every screen
     * launched from onClick receives this value as "deviceId".
     */
    private String mDeviceId;
    /**
     * Hotspot SSID from the "ssid" extra, stored without quotes; disConnectWiFi matches saved
     * networks against it and refreshView displays it.
     */
    private String mSsid;
    private WifiManager wifiManager;
    /**
     * Comes from the config cache on success, or from an edit-name event with key 1020.
     */
    private String deviceName;
    private String mGateIp;
    private TextView device_name_tv;
    private TextView mode_tv;
    private ImageView mode_set_img;
    private ImageView alarm_message_img;
    private ImageView cloud_video_img;
    private ImageView setting_menu_img;
    /**
     * Bound to the main looper; onDestroy clears everything still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Button disconnect_ap_btn;
    private Button config_setting_wifi_btn;
    private LinearLayout watch_video_rl;
    /**
     * When run, only logs the phone's current Wi-Fi info.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            ZJLog.i(TAG, "--connectDeviceByAP--");
            WifiInfoHelper wifiHelper = new WifiInfoHelper();
            WifiInfoHelper wifiInfo = wifiHelper.getCurWifiInfo(ApDirectDeviceActivityEx.this);
            ZJLog.i(TAG, "connectDeviceByAP getCurWifiInfo: " + wifiInfo.toString());
        }
    };

    /**
     * Removes the notification posted under id 1000, and returns quietly if the notification
     * service cannot be obtained.
     */
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;
        notificationManager.cancel(1000);
    }

    /**
     * The canWatch check makes repeated success callbacks no-ops; the name is read from the cache
     * using mDeviceId, which onDirectSuccess sets before calling here.
     */
    private void connectDeviceSuccess() {
        if (canWatch)
            return;
        dismissDialog();
        canWatch = true;
        deviceName = DeviceConfigCache.getInstance().loadConfig(this.mDeviceId).getDeviceInfo().getDeviceName();
        refreshView();
    }
    /**
     * Disables the saved network matching the hotspot SSID, then drops the current connection.
     */
    private void disConnectWiFi() {
        if (wifiManager == null) {
            return;
        }
        List<WifiConfiguration> lists = wifiManager.getConfiguredNetworks();
        // With no saved networks it returns without calling disconnect.
        if (lists == null || lists.size() <= 0) {
            return;
        }

        for (WifiConfiguration config : lists) {
            String currentSsid = config.SSID;
            // Saved SSIDs carry surrounding quotes, so "\"CAM_AP\"" becomes CAM_AP before
            // comparing with mSsid; a null or empty SSID becomes "" and never matches a non-empty
            // mSsid.
            currentSsid = TextUtils.isEmpty(currentSsid) ? "" : currentSsid.replace("\"", "");
            if (currentSsid.equals(mSsid)) {
                wifiManager.disableNetwork(config.networkId);
                // Only the first matching entry is disabled.
                break;
            }
        }
        // Disconnect runs whether or not a matching entry was found.
        wifiManager.disconnect();
    }

    private void initData() {
        // The progress dialog stays up until connectDeviceSuccess or refreshView dismisses it, or a
        // direct-connect error dismisses it with a toast.
        progressDialogs(true);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mSsid = getIntent().getStringExtra("ssid");
        mGateIp = getIntent().getStringExtra("gateip");
        // Started last so that mSsid is already set when refreshView later shows it.
        this.startConnectDevice();
    }

    /**
     * Every clickable view is routed to this activity's onClick; mode_tv is looked up but gets no
     * listener.
     */
    private void initView() {
        device_name_tv = (TextView) findViewById(R.id.device_name_tv);
        current_wifi_tv = (TextView) findViewById(R.id.current_wifi_tv);
        watch_video_rl = (LinearLayout) findViewById(R.id.watch_video_rl);
        watch_video_rl.setOnClickListener(this);
        disconnect_ap_btn = (Button) findViewById(R.id.disconnect_ap_btn);
        config_setting_wifi_btn = (Button) findViewById(R.id.config_setting_wifi_btn);
        disconnect_ap_btn.setOnClickListener(this);
        config_setting_wifi_btn.setOnClickListener(this);
        device_status_iv = (ImageView) findViewById(R.id.device_status_iv);
        device_screenshot = (ImageView) findViewById(R.id.device_screenshot);
        mode_set_img = (ImageView) findViewById(R.id.mode_set_img);
        alarm_message_img = (ImageView) findViewById(R.id.alarm_message_img);
        cloud_video_img = (ImageView) findViewById(R.id.cloud_video_img);
        history_video_img = (ImageView) findViewById(R.id.history_video_img);
        setting_menu_img = (ImageView) findViewById(R.id.setting_menu_img);
        mode_set_img.setOnClickListener(this);
        alarm_message_img.setOnClickListener(this);
        cloud_video_img.setOnClickListener(this);
        history_video_img.setOnClickListener(this);
        setting_menu_img.setOnClickListener(this);
        mode_tv = (TextView) findViewById(R.id.mode_tv);
    }

    private void openSyncTimeDialog() {
        showAlertDialog(getString(R.string.ap_mode_sync_time_tips), new SyncTimeDialogListener(this));
    }

    /**
     * Posts to the UI thread, so it can be called from the connect callback whatever thread that
     * runs on.
     */
    private void refreshView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                device_screenshot.setTag(mDeviceId);
                ImageLoader.getInstance().display(mDeviceId, device_screenshot);
                device_status_iv.setBackgroundResource(R.drawable.shape_device_state);
                // A null or empty name falls back to the default new-device name.
                device_name_tv.setText(TextUtils.isEmpty(deviceName) ? getString(R.string.default_new_device_name) : deviceName);
                current_wifi_tv.setText(getString(R.string.ap_direct_device_current_wifi_tips) + " " + mSsid);
            }
        });
    }

    private void startConnectDevice() {
        ApDirectConfig.getInstance().startApDirect(DeviceManager.cachedTag, new ApDirectCallback() {

            @Override
            public void onError(int i) {
                // On failure canWatch stays false, so the watch button keeps showing the
                // request-failed toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showToast(R.string.warnning_request_failed);
                    }
                });
            }

            @Override
            public void onDirectSuccess(@NotNull String deviceId) {
                // Stored first because connectDeviceSuccess and the time-sync listener both read
                // mDeviceId.
                mDeviceId = deviceId;
                ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getZoneAndTime(new IGetTimeZoneCallback() {

                    @Override
                    public void onSuccess(boolean has_time_Zone, String time, int timeZone) {
                        // An empty device time offers no sync.
                        if (TextUtils.isEmpty(time)) {
                            return;
                        }
                        // Compare device and phone clocks to minute precision
                        String deviceTime = TimeUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                        String phoneTime = TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm");
                        // Both sides are cut to the minute: a device time of 10:15:42 becomes
                        // 10:15 and matches a phone time of 10:15, so no dialog; device 10:15:59
                        // against phone 10:16 differs and opens it.
                        if (deviceTime.equals(phoneTime)) {
                            return;
                        }
                        openSyncTimeDialog();
                    }

                    // A failed time query is ignored and no sync dialog is shown.
                    @Override
                    public void onError(int i) {
                    }
                });
                // Runs as soon as the time request is issued, without waiting for its reply, so
                // the sync dialog may appear after the views are filled.
                connectDeviceSuccess();
            }
        });
    }

    /**
     * Chooses the live-video intent extras from the first lens in the cached config.
     */
    private void startIntent() {
        List<LensBean> array = DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo().getLensList();
        int lensType = CamLensTypeEnum.NORMAL.intValue();
        // A null or empty lens list keeps the NORMAL lens type, so no fisheye flag is set.
        if (array != null && array.size() > 0) {
            LensBean lensListBean = array.get(0);
            lensType = lensListBean.getLensType().intValue();
        }
        Intent live = new Intent(this, LiveVideoActivity_.class);
        // Only the 360, 720 and NO_CROP360 lens types mark the stream as fisheye.
        if (lensType == CamLensTypeEnum.LENS_360.intValue() || lensType == CamLensTypeEnum.LENS_720.intValue()
                || lensType == CamLensTypeEnum.NO_CROP360.intValue())
            live.putExtra("isfisheyecamera", true);
        live.putExtra("deviceId", mDeviceId);
        live.putExtra("ap_mode", true);
        startActivity(live);
    }

    /**
     * Drops the hotspot before returning to the main screen and closing this one.
     */
    private void userCancel() {
        this.disConnectWiFi();
        backToMainActivity();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which would finish this activity, with the
        // inherited startLauncher.
        this.startLauncher();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.watch_video_rl:
                // False until the direct connection has succeeded.
                if (canWatch) {
                    startIntent();
                } else {
                    showToast(R.string.warnning_request_failed);

                }
                break;
            case R.id.disconnect_ap_btn:
                userCancel();
                break;
            case R.id.config_setting_wifi_btn:
                Intent aplist = new Intent(this, ApDirectGetWiFiListActivity.class);
                aplist.putExtra("deviceId", mDeviceId);
                // putExtras copies every extra from this activity's intent, including ssid and
                // gateip, and overwrites any key already put, "deviceId" included if the incoming
                // intent carries one.
                aplist.putExtras(getIntent());
                startActivity(aplist);
                break;
            case R.id.mode_set_img:
                showToast(R.string.ap_mode_not_support_tips);
                break;
            case R.id.alarm_message_img:
                Intent intent = new Intent(this, ApDirectMessageActivity.class);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("ap_mode", true);
                startActivity(intent);
                break;
            case R.id.history_video_img:
                // The progress dialog stays until one of the card callbacks dismisses it.
                progressDialogs();
                ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).getTFCardInfo(new IGetTFCardInfoCallback() {

                    @Override
                    public void onSuccess(int tfStatus, int totalSize, int freeSize) {
                        dismissDialog();
                        // A total size of 0 counts as no card; tfStatus is not consulted.
                        if (totalSize == 0) {
                            showToast(R.string.warnning_sd_card_not_found);
                        } else {
                            Intent intent = new Intent(ApDirectDeviceActivityEx.this, TimeLineActivity_.class);
                            intent.putExtra("deviceId", mDeviceId);
                            intent.putExtra("device_name", deviceName);
                            intent.putExtra("time_line_mode", 1002);
                            // Here the fisheye flag comes from DeviceManager, whereas startIntent
                            // derives it from the cached lens type.
                            intent.putExtra("isfisheyecamera", DeviceManager.getInstance().isPanoramicLens(mDeviceId));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        dismissDialog();
                        showToast(R.string.warnning_sd_card_not_found);
                    }
                });
                break;
            case R.id.cloud_video_img:
                showToast(R.string.ap_mode_not_support_tips);
                break;
            case R.id.setting_menu_img:
                Intent setting = new Intent(this, DeviceSettingActivity.class);
                setting.putExtra("deviceId", mDeviceId);
                setting.putExtra("ap_mode", true);
                startActivity(setting);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since window features cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_list_layout);
        clearNotification();
        initView();
        // Runs after initView because the connect path dismisses dialogs and writes to the views
        // bound there.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Delivered on the main thread; only key 1020 updates the name, shown trimmed inside the label
     * format, while deviceName keeps the untrimmed value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDeviceNameEvent(ValueHolder holder) {
        if (holder.getKey() == 1020) {
            deviceName = holder.getValue().toString();
            device_name_tv.setText(String.format(getString(R.string.setting_device_name_label), deviceName.trim()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the phone's time zone offset and current time to the device when the sync dialog's
     * button is pressed.
     */
    private static class SyncTimeDialogListener implements DialogInterface.OnClickListener {

        private ApDirectDeviceActivityEx activity;

        public SyncTimeDialogListener(ApDirectDeviceActivityEx activity) {
            WeakReference<ApDirectDeviceActivityEx> weakReference = new WeakReference<ApDirectDeviceActivityEx>(activity);
            this.activity = weakReference.get();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses only while the activity is alive; the sync requests below are sent either
            // way.
            if (!activity.isDestroyed()) {
                dialog.dismiss();
            }
            // Time is sent in whole seconds, e.g. 12_345_678 ms becomes 12_345; the request is
            // issued twice, with the flag false then true, and both pass null callbacks so their
            // results are not observed.
            ZJViewerSdk.getInstance().newDeviceInstance(activity.mDeviceId).setZoneAndTime(false,
                    TimeUtils.getTimeZoneOffset(), TimeUtils.getCurrentTimeMillis() / 1000, null);
            ZJViewerSdk
                    .getInstance()
                    .newDeviceInstance(activity.mDeviceId)
                    .setZoneAndTime(true, TimeUtils.getTimeZoneOffset(), TimeUtils.getCurrentTimeMillis() / 1000,
                            null);
        }
    }
}

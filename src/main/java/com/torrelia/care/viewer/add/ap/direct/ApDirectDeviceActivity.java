/*
 * Runs the screen for a camera reached directly through its own Wi-Fi hotspot. On creation it
 * binds the views, reads the chosen scan result and device id from the intent, shows a progress
 * dialog and tries to join that hotspot, retrying once a second. Once attempts end it polls every
 * second until the phone reports a connected SSID containing "-AP", keeps the gateway address and
 * starts a two-second logging timer. connectDeviceSuccess allows video, loads the device name,
 * compares the device clock with the phone's and fills the view. Buttons open live video, Wi-Fi
 * setup, settings, messages or the timeline, or leave the hotspot and return to the main screen.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.constant.CamLensTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.wifi.WifiConnector;
import com.torrelia.care.viewer.add.ap.ApAddSelectWiFiActivity;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.LiveVideoActivity_;
import com.torrelia.care.viewer.setting.DeviceSettingActivity;
import com.torrelia.care.viewer.timeLine.TimeLineActivity_;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.DeviceStateEvent;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.TimeUtils;
import com.torrelia.framwork.utiles.WifiInfoHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
public class ApDirectDeviceActivity extends BaseActivity {
    /**
     * View fields are bound in initView and used by refreshView and onEditDeviceNameEvent, so
     * initView must run before either.
     */
    private TextView red_icon, mode_tv, current_wifi_tv;
    private WifiManager wifiManager;
    private ScanResult mScanResult;
    private ImageView device_status_iv, device_screenshot, mode_set_img, alarm_message_img, cloud_video_img, history_video_img, setting_menu_img;
    private LinearLayout watch_video_rl;
    private Button disconnect_ap_btn, config_setting_wifi_btn;
    private TextView device_name_tv;
    /**
     * Bound to the main looper so the delayed retries of connectAP run on the UI thread; onDestroy
     * clears its queue to stop pending retries.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Attempt counter for connectAP; it is only ever incremented, so the ten-attempt limit covers
     * the whole life of the activity.
     */
    private int count;
    private Disposable curWifiDispos;
    /**
     * Set only in connectDeviceSuccess; until then a tap on the video area shows a failure toast
     * instead of opening live video.
     */
    private boolean canWatch;
    private String mDeviceId;
    private String mGroupId;
    private IZJViewerDevice viewerDevice;
    private int timeZone;
    private String deviceName;
    private String mGateIp;
    private Timer timer = new Timer();
    /**
     * When scheduled by startConnectDevice it runs every two seconds on the timer's own thread and
     * only logs the current Wi-Fi state.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            ZJLog.i(TAG, "--connectDeviceByAP--");
            WifiInfoHelper curWifiInfo = new WifiInfoHelper().getCurWifiInfo(ApDirectDeviceActivity.this);
            ZJLog.i(TAG, "connectDeviceByAP getCurWifiInfo: " + curWifiInfo.toString());
        }
    };

    /**
     * Each call counts one attempt. A failed attempt with count below ten schedules another call
     * one second later. Example: if all ten attempts fail, the tenth sees count 10, 10 < 10 is
     * false, and the else branch starts the poll anyway. A success at any attempt also goes
     * straight to the poll.
     */
    private void connectAP() {
        if (wifiManager != null) {
            count++;
            boolean connectHotpot = connectHotpot();
            ZJLog.i(TAG, "connectHotpot result:" + connectHotpot + ",count:" + count);
            if (!connectHotpot && count < 10) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectAP();
                    }
                }, 1000);
            } else {
                // Poll every second until the phone is on the device's "-AP" hotspot
                curWifiDispos = Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        WifiInfoHelper curWifiInfo = new WifiInfoHelper().getCurWifiInfo(ApDirectDeviceActivity.this);
                        ZJLog.i(TAG, "connectAP getCurWifiInfo: " + curWifiInfo.toString());
                        if (curWifiInfo.isConnected() && curWifiInfo.getSsid().contains("-AP")) {
                            // Disposing here makes startConnectDevice run once. The field is
                            // already set because the first tick fires a second after subscribe
                            // has returned.
                            curWifiDispos.dispose();
                            mGateIp = curWifiInfo.getGateway();
                            if (mGateIp.equals("0.0.0.0")) {
                                mGateIp = "192.168.66.1";
                            }
                            startConnectDevice();
                        }
                    }
                });
            }
        }
    }

    /**
     * Cancels the timer and the progress dialog first, then reads the device name from the cached
     * config. refreshView runs right after the time request is sent, without waiting for its
     * answer.
     */
    private void connectDeviceSuccess() {
        timer.cancel();
        dismissDialog();
        canWatch = true;
        deviceName = DeviceConfigCache.getInstance().loadConfig(mDeviceId).getDeviceInfo().getDeviceName();
        ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).getZoneAndTime(new IGetTimeZoneCallback() {
            @Override
            public void onSuccess(boolean b, String zone, int i) {
                // The device time is cut to minute precision and compared as a string with the
                // phone's current minute. Example: device 10:15:42 becomes 10:15; if the phone
                // shows 10:16 the sync dialog opens. An empty zone string skips the check.
                if (!TextUtils.isEmpty(zone)) {
                    String phoneDate = TimeUtils.convertDateFormat(zone, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    String currDate = TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm");
                    if (!phoneDate.equals(currDate)) {
                        openSyncTimeDialog();
                    }
                }
            }

            // A failed time query shows nothing to the user and leaves the screen as refreshView
            // draws it.
            @Override
            public void onError(int errorCode) {

            }
        });
        refreshView();
    }

    /**
     * Works out the hotspot's security type from the scan result, then looks for a saved
     * configuration. With none it adds a new network, passing the system setting for how many open
     * networks to keep (10 if unset). Otherwise it reconnects the saved one. Returns whether
     * WifiConnector reported success.
     */
    private boolean connectHotpot() {
        String wpsKey = WifiConnector.WifiKeyResolver.getSecurity(mScanResult);
        WifiConfiguration existingWifiConfig = WifiConnector.getWifiConfiguration(wifiManager, mScanResult, wpsKey);
        boolean result;
        if (existingWifiConfig == null) {
            int cache = Settings.Secure.getInt(getContentResolver(), "wifi_num_open_networks_kept", 10);
            result = WifiConnector.connectToNewNetwork(this, wifiManager, mScanResult, null, cache);
            ZJLog.i(TAG, "connectToNewNetwork result:" + result);
        } else {
            result = WifiConnector.connectToConfiguredNetwork(this, wifiManager, existingWifiConfig, true);
            ZJLog.i(TAG, "connectToConfiguredNetwork config:" + existingWifiConfig + ",result:" + result);
        }
        return result;
    }

    /**
     * Saved SSIDs carry surrounding quotes, so they are stripped before comparing with the bare
     * scan-result SSID. Only the first match is disabled. If there are no saved networks at all
     * the method returns before disconnecting.
     */
    private void disConnectWiFi() {
        if (wifiManager != null && mScanResult != null) {
            List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
            if (existingConfigs == null || existingConfigs.size() <= 0) {
                return;
            }
            for (WifiConfiguration existingConfig : existingConfigs) {
                String ssid = existingConfig.SSID.replace("\"", "");
                if (ssid.equals(mScanResult.SSID)) {
                    wifiManager.disableNetwork(existingConfig.networkId);
                    break;
                }
            }
            wifiManager.disconnect();
        }
    }

    /**
     * Shows the progress dialog before the connect loop starts; it is dismissed in
     * connectDeviceSuccess and refreshView.
     */
    private void initData() {
        progressDialogs(true);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mScanResult = getIntent().getParcelableExtra("selected_ap");
        mDeviceId = getIntent().getStringExtra("deviceId");
        connectAP();
    }

    /**
     * The activity itself is the click listener for all eight clickable views, and onClick
     * dispatches on the view id.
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
        red_icon = (TextView) findViewById(R.id.red_icon);
    }

    /**
     * The device instance is created lazily and reused on later confirmations.
     */
    private void openSyncTimeDialog() {
        showAlertDialog(getString(R.string.ap_mode_sync_time_tips), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (viewerDevice == null) {
                    viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
                }
                // Both variants are sent with the phone's zone and its offset in seconds
                // (getCurrentTimeMillis is the zone's raw offset in ms); they differ only in the first flag.
                viewerDevice.setZoneAndTime(true, TimeUtils.getTimeZone(), TimeUtils.getCurrentTimeMillis() / 1000, null);
                viewerDevice.setZoneAndTime(false, TimeUtils.getTimeZone(), TimeUtils.getCurrentTimeMillis() / 1000, null);
            }
        });
    }

    /**
     * Posted through runOnUiThread so it can be called from a non-UI thread. An empty device name
     * falls back to the default name string.
     */
    private void refreshView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                device_screenshot.setTag(mDeviceId);
                ImageLoader.getInstance().display(mDeviceId, device_screenshot);
                device_status_iv.setBackgroundResource(R.drawable.shape_device_state);
                device_name_tv.setText(TextUtils.isEmpty(deviceName) ? getString(R.string.default_new_device_name) : deviceName);
                current_wifi_tv.setText(getString(R.string.ap_direct_device_current_wifi_tips) + " " + mScanResult.SSID);
            }
        });
    }

    private void startConnectDevice() {
        timer.schedule(timerTask, 0, 2000);
        if (TextUtils.isEmpty(mDeviceId)) {
        }
    }


    /**
     * Only the first lens in the cached camera config decides the lens type. A null or empty lens
     * list keeps NORMAL, so no fisheye flag is sent.
     */
    private void startIntent() {
        List<LensBean> list = DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo().getLensList();
        int lensType = CamLensTypeEnum.NORMAL.intValue();
        if (list != null && list.size() > 0) {
            lensType = list.get(0).getLensType().intValue();
        }
        Intent intent = new Intent(this, LiveVideoActivity_.class);
        if (lensType == CamLensTypeEnum.LENS_360.intValue() || lensType == CamLensTypeEnum.LENS_720.intValue()
                || lensType == CamLensTypeEnum.NO_CROP360.intValue()) {
            intent.putExtra("isfisheyecamera", true);
        }
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("ap_mode", true);
        startActivity(intent);
    }

    /**
     * Stops the poll and the timer before leaving the hotspot, so neither keeps running once the
     * hotspot network is disabled and the activity closes.
     */
    private void userCancel() {
        if (curWifiDispos != null) {
            curWifiDispos.dispose();
        }
        timer.cancel();
        disConnectWiFi();
        backToMainActivity();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; userCancel still disconnects Wi-Fi
        // and returns to the main screen.
        super.onBackPressed();
        userCancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.watch_video_rl:
                // canWatch stays false until connectDeviceSuccess runs.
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
                // Reopens Wi-Fi selection for the same device and hotspot, with a flag asking it
                // to configure the device's Wi-Fi settings.
                Intent intent = new Intent(this, ApAddSelectWiFiActivity.class);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("selected_ap", mScanResult);
                intent.putExtra("configSettingWifi", true);
                startActivity(intent);
                break;
            case R.id.mode_set_img:
                showToast(R.string.ap_mode_not_support_tips);
                break;
            case R.id.setting_menu_img:
                intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("ap_mode", true);
                startActivity(intent);
                break;
            case R.id.alarm_message_img:
                intent = new Intent(this, ApDirectMessageActivity.class);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("ap_mode", true);
                startActivity(intent);
                break;
            case R.id.cloud_video_img:
                showToast(R.string.ap_mode_not_support_tips);
                break;
            case R.id.history_video_img:
                // The timeline is opened only when DeviceManager reports a TF card; otherwise a
                // toast is shown and the method returns before building the intent.
                if (!DeviceManager.getInstance().hasTFCard(mDeviceId)) {
                    showToast(R.string.warnning_sd_card_not_found);
                    return;
                }
                intent = new Intent(this, TimeLineActivity_.class);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("device_name", deviceName);
                intent.putExtra("time_line_mode", 1002);
                intent.putExtra("isfisheyecamera", DeviceManager.getInstance().isPanoramicLens(mDeviceId));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_list_layout);
        initView();
        // initView must come first because the connect flow later writes to these views.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the poll, drops queued connectAP retries and cancels the timer, so no callback
        // runs against a destroyed activity.
        super.onDestroy();
        if (curWifiDispos != null) {
            curWifiDispos.dispose();
        }
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    /**
     * Delivered on the main thread by EventBus; it only logs the device id and its presence state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateEvent(DeviceStateEvent event) {
        String deviceId = event.getDeviceId();
        int state = event.getDeviceState();
        ZJLog.i(TAG, "onDeviceStateChange: deviceId:" + deviceId + ",devicePresenceState:" + state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDeviceNameEvent(ValueHolder holder) {
        // Only holders with key 1020 are handled. The name is stored untrimmed, so the timeline
        // intent gets it as received, while the label shows it trimmed inside the formatted
        // string.
        if (holder.getKey() == 1020) {
            deviceName = holder.getValue().toString();
            device_name_tv.setText(String.format(getString(R.string.setting_device_name_label), deviceName.trim()));
        }
    }

    /**
     * Pause and resume only defer to BaseActivity; the connect work is stopped in onDestroy, not
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

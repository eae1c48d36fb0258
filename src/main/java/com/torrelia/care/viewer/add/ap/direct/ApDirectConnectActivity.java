/*
 * Guides the user onto a device hotspot, meaning a network whose SSID contains "-AP", and then
 * opens ApDirectDeviceActivityEx with that SSID, the gateway IP and this activity's own extras,
 * and finishes. Three paths lead there: onResume checks the current network, the button opens
 * system Wi-Fi settings after a location permission, and the return from settings starts a 500 ms
 * poll. A Wi-Fi state receiver stays registered from onCreate to onDestroy. While the activity is
 * stopped, it posts a notification that opens the same page.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.WifiInfoHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ApDirectConnectActivity extends BaseActivity {

    private Button system_wifi_btn;
    private TextView device_ap_tv;
    private Disposable disposable;
    private Timer timer;
    private final static int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 10000;
    /**
     * Set true when Wi-Fi settings are opened and cleared once an "-AP" network is found, by
     * checkNetworkInfo or the poll; checkTask acts only while it is true.
     */
    private boolean needCheck;
    /**
     * True between onStart and onStop, so the receiver posts its notification only while the
     * activity is not visible.
     */
    private boolean isShowNotification;
    /**
     * Once set, it is never cleared, so any later poll tick in this instance returns before
     * launching the device page a second time.
     */
    private boolean connected;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.system_wifi_btn) {
            WifiInfoHelper wifiInfoHelper = new WifiInfoHelper().load(this);
            ZJLog.i(TAG, "currentWifiInfo:" + wifiInfoHelper.toString());
            // gotoMedioPage returns true only after it has already navigated and finished;
            // otherwise the user must join the hotspot by hand in system settings.
            if (!gotoMedioPage(wifiInfoHelper)) {
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.fine_location_propmt), () -> requestWifiSettings());
            }
        }
    }

    private WifiStateReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_two);
        customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_default_password_title, R.string.back_nav_item, 0, 2);
        initView();
        // Both actions are subscribed, but onReceive reacts only to the network STATE_CHANGE
        // broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkReceiver = new WifiStateReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only a fully CONNECTED state counts; intermediate states such as CONNECTING are
                // ignored.
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    // 网络已连接
                    if (!isShowNotification) {
                        checkNetworkInfo();
                    }
                }
            }
        }
    }

    /**
     * Only acts while needCheck is set, and asks for coarse location before reading the current
     * Wi-Fi info.
     */
    TimerTask checkTask = new TimerTask() {

        @Override
        public void run() {
            if (needCheck) {
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.check_network_permission), () -> checkNetworkInfoFromTask());
            }
        }

        private void checkNetworkInfoFromTask() {
            checkNetworkInfo();
        }
    };

    /**
     * 当前连接的是设备热点（-AP）时，显示通知提示，点击后进入设备页面
     */
    private void checkNetworkInfo() {
        WifiInfoHelper wifiInfoHelper = new WifiInfoHelper().load(this);
        ZJLog.i(TAG, "checkNetworkInfo currentWifiInfo:" + wifiInfoHelper.toString());
        // Uses contains rather than a suffix test, so "Cam-AP-01" matches as well as "Cam-AP".
        if (!wifiInfoHelper.getSsid().contains("-AP")) {
            // 当前不是-AP结尾的设备热点，直接返回
            return;
        }

        // 显示通知提示
        needCheck = false;
        // Without the service the method returns quietly, but needCheck is already cleared.
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // On Android 8 and later a notification is shown only if a channel with this id exists;
        // the channel is not created here.
        String channelId = "push";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle(getString(R.string.alert_title)).setContentText(getString(R.string.client_ap_setting_connec_wifi_success_dialog_tips))
                .setSmallIcon(R.mipmap.care_logo)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setTicker(getString(R.string.client_ap_setting_connec_wifi_success_dialog_tips));
        final Intent intent = new Intent(ApDirectConnectActivity.this, ApDirectDeviceActivityEx.class);
        intent.putExtra("ssid", wifiInfoHelper.getSsid());
        intent.putExtra("gateip", wifiInfoHelper.getGateIp());
        // Added after ssid and gateip, so an incoming extra with the key "ssid" or "gateip"
        // replaces the detected value.
        intent.putExtras(getIntent());
        // FLAG_UPDATE_CURRENT makes a repeat detection refresh the extras of the same pending
        // intent (request code 1000), and FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // A fixed id of 1000 means a later detection replaces the earlier notification instead of
        // stacking another.
        manager.notify(1000, notification);
    }

    /**
     * Requires both an active connection and "-AP" in the SSID; a remembered but disconnected
     * hotspot does not count.
     */
    private boolean gotoMedioPage(WifiInfoHelper wifiInfoHelper) {
        if (wifiInfoHelper.isConnected()) {
            if (wifiInfoHelper.getSsid().contains("-AP")) {
                Intent intent = new Intent(ApDirectConnectActivity.this, ApDirectDeviceActivityEx.class);
                intent.putExtra("ssid", wifiInfoHelper.getSsid());
                intent.putExtra("gateip", wifiInfoHelper.getGateIp());
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
                return true;
            }
        }
        return false;
    }

    private void initView() {
        system_wifi_btn = (Button) findViewById(R.id.system_wifi_btn);
        system_wifi_btn.setOnClickListener(this);
        device_ap_tv = (TextView) findViewById(R.id.device_ap_tv);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        // Pairs with the registration in onCreate, so the receiver is active even while the
        // activity is stopped.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WifiInfoHelper wifiInfoHelper = new WifiInfoHelper().load(this);
        // Shows whatever SSID is current, even a non-device network, before possibly navigating
        // away.
        device_ap_tv.setText(String.format(getString(R.string.current_camera_ap_label), wifiInfoHelper.getSsid()));
        // Also runs on return from Wi-Fi settings, so navigation can happen here before the poll's
        // first tick.
        gotoMedioPage(wifiInfoHelper);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowNotification = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowNotification = false;
    }

    private void requestWifiSettings() {
        startWifiSettings();
    }


    private void startWifiSettings() {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Request code 1000 is what onActivityResult matches; the settings screen gives no
        // meaningful result, so only the code is checked there.
        startActivityForResult(wifiSettingsIntent, 1000);
        needCheck = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Disposing any earlier poll keeps only one interval running if settings are opened
            // repeatedly.
            if (disposable != null) {
                disposable.dispose();
            }
            // The first tick fires 500 ms after subscribing, on the main thread, so UI calls and
            // startActivity are allowed; polling continues until a hotspot is found or onDestroy
            // disposes it.
            disposable = Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    WifiInfoHelper wifiInfoHelper = new WifiInfoHelper().load(ApDirectConnectActivity.this);
                    ZJLog.i(TAG, "onActivityResult currentWifiInfo:" + wifiInfoHelper.toString());
                    if (wifiInfoHelper.isConnected() && wifiInfoHelper.getSsid().contains("-AP")) {
                        if (connected) return;
                        connected = true;
                        // Disposing from inside the tick stops further emissions of this interval.
                        disposable.dispose();
                        needCheck = false;
                        Intent intent = new Intent(ApDirectConnectActivity.this, ApDirectDeviceActivityEx.class);
                        intent.putExtra("ssid", wifiInfoHelper.getSsid());
                        intent.putExtra("gateip", wifiInfoHelper.getGateIp());
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }
}

/*
 * Scans nearby Wi-Fi for device hotspots whose SSID contains "-AP" and shows the first one found.
 * When several are found, the user can pick another through ApAddSelectDeviceAPActivity. The
 * button then opens ApDirectDeviceActivity with the chosen ScanResult. startScanWiFi arms
 * recvResult and a 5-second timeout, and the scan receiver filters results, ending the wait on the
 * first non-empty batch. checkGPSContacts gates every scan start.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.ap.ApAddSelectDeviceAPActivity;
import com.torrelia.care.viewer.main.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class ApDirectConnectActivityEx extends BaseActivity {
    private Button system_wifi_btn;
    private TextView device_ap_tv;

    /**
     * Replaced by each accepted scan batch and then filtered in place, so it holds only "-AP"
     * results.
     */
    private ArrayList<ScanResult> scanResultList = new ArrayList<>();
    /**
     * Null until a hotspot is found or picked; while null, the button shows the rescan dialog
     * instead of continuing.
     */
    private ScanResult mScanResult;
    private WifiManager wifiManager;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from a scan start until the first batch with a hotspot arrives; other scan broadcasts
     * are ignored.
     */
    private boolean recvResult;


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.device_ap_tv) {
            // With no hotspots, there is nothing to choose from, so the tap does nothing.
            if (scanResultList == null || scanResultList.size() == 0) {
                return;
            }
            Intent intent = new Intent(ApDirectConnectActivityEx.this, ApAddSelectDeviceAPActivity.class);
            intent.putExtra("selected_ap", mScanResult);
            intent.putParcelableArrayListExtra("wifi_scan_results", scanResultList);
            // Request code 8027 is read back in onActivityResult as the user's selection.
            startActivityForResult(intent, 8027);
        } else if (id == R.id.system_wifi_btn) {
            if (mScanResult == null) {
                openScanWiFiDialog();
                return;
            }
            Intent intent = new Intent(ApDirectConnectActivityEx.this, ApDirectDeviceActivity.class);
            intent.putExtra("selected_ap", mScanResult);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_two);
        customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_default_password_title, R.string.back_nav_item, 0, 2);
        initView();

        if (checkGPSContacts()) {
            startScanWiFi();
        }
    }

    private void initView() {
        system_wifi_btn = (Button) findViewById(R.id.system_wifi_btn);
        device_ap_tv = (TextView) findViewById(R.id.device_ap_tv);
        device_ap_tv.setOnClickListener(this);
        system_wifi_btn.setOnClickListener(this);
        // onDestroy tests the same condition so the receiver is removed from the same registry it
        // was added to; changing one without the other makes the unregister throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MODEL.contains("V1818A") && Build.MODEL.contains("A3000") && Build.MODEL.contains("A6000")) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MODEL.contains("V1818A") && Build.MODEL.contains("A3000") && Build.MODEL.contains("A6000")) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } else {
            unregisterReceiver(broadcastReceiver);
        }
    }

    private void openScanWiFiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ApDirectConnectActivityEx.this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.cameras_not_found_tips);
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        // A refresh starts a new scan only if the GPS check passes again.
        builder.setPositiveButton(R.string.refresh_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                if (checkGPSContacts()) {
                    startScanWiFi();
                }
            }
        });
        builder.show();
    }


    private void startScanWiFi() {
        // The WifiManager is fetched from the application context once and reused by later scans
        // and the receiver.
        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        }
        if (wifiManager == null) {
            return;
        }
        progressDialog(R.string.loading_label);
        recvResult = true;
        // The enable result is only logged; the scan is started either way.
        if (!wifiManager.isWifiEnabled()) {
            boolean setWifiEnabled = wifiManager.setWifiEnabled(true);
            ZJLog.i(TAG, "setWifiEnabled: " + setWifiEnabled);
        }
        wifiManager.startScan();
        // Removing before posting lets a repeated refresh restart the 5-second timeout instead of
        // stacking two.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs when the timeout expires; if no hotspot has ever been found, the label reads
            // "not found", otherwise it keeps the last one.
            dismissDialog();
            if (mScanResult == null) {
                device_ap_tv.setText(R.string.not_found_label);
            } else {
                device_ap_tv.setText(String.format(getString(R.string.current_camera_ap_label), mScanResult.SSID));
            }
        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    // Skips scan broadcasts that arrive before any scan is started here or after a
                    // hotspot has already been accepted.
                    if (!recvResult) {
                        return;
                    }
                    scanResultList = (ArrayList<ScanResult>) wifiManager.getScanResults();
                    for (ScanResult result : scanResultList) {
                        ZJLog.i(TAG, "scanWiFi results: " + result.SSID + "  Time: " + System.currentTimeMillis());
                    }
                    // Removal goes through the iterator because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<ScanResult> iterator = scanResultList.iterator();
                    while (iterator.hasNext()) {
                        ScanResult result = iterator.next();
                        if (!result.SSID.contains("-AP")) {
                            iterator.remove();
                        }
                    }
                    int size = scanResultList.size();
                    // An empty batch keeps recvResult set, so a later batch or the timeout decides
                    // the outcome.
                    if (size > 0) {
                        // 有可用的设备热点
                        recvResult = false;
                        handler.removeCallbacks(runnable);
                        dismissDialog();
                        // Defaults to the first hotspot in the order the platform returned them.
                        mScanResult = scanResultList.get(0);
                        device_ap_tv.setText(String.format(getString(R.string.current_camera_ap_label), mScanResult.SSID));
                        // With exactly one result, for example only "Cam-AP", the list cannot be
                        // opened; with two or more it can.
                        if (size == 1) {
                            // 只有一个可用热点禁用设备热点下拉框
                            device_ap_tv.setClickable(false);
                        } else {
                            device_ap_tv.setClickable(true);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8027:
                if (resultCode == RESULT_OK) {
                    // Only a RESULT_OK return carries a selection; cancelling keeps the previous
                    // choice.
                    mScanResult = data.getParcelableExtra("selected_ap");
                    device_ap_tv.setText(String.format(getString(R.string.current_camera_ap_label), mScanResult.SSID));
                }
                break;
            case 8028:
                // Request code 8028 reruns the GPS check and scan whatever the result code is.
                if (checkGPSContacts()) {
                    startScanWiFi();
                }
                break;
        }
    }
}

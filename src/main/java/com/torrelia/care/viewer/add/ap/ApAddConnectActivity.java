/*
 * Registers for scan-result broadcasts on create and, if checkGPSContacts passes, asks for the
 * location permission and then starts a Wi-Fi scan with a 5 s time-out. The receiver keeps the
 * hotspots whose SSID contains "-AP"; the first broadcast that has any ends the scan and
 * preselects the first one. Tapping the label opens a chooser only when more than one was found.
 * The connect button forwards the incoming extras plus the chosen hotspot to
 * ApAddWaitingActivityEx and closes this screen. The receiver, the time-out and the click handlers
 * share the scanning flag, deviceAps and mScanResult.
 */
package com.torrelia.care.viewer.add.ap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Access-point setup step between the Wi-Fi selection and the waiting screen: scans for the
 * camera's hotspot (an SSID containing "-AP"), lets the user pick one when several are found
 * (ApAddSelectDeviceAPActivity) and passes it on as "selected_ap" together with the extras of the
 * Wi-Fi selection (ssid, wifi_pwd, deviceId, groupId).
 */
public class ApAddConnectActivity extends BaseActivity {
    /**
     * Matched in onActivityResult against the request codes of returning screens. Coming back with
     * REQUEST_LOCATION_SETTINGS rescans once checkGPSContacts passes.
     */
    private static final int REQUEST_SELECT_AP = 8027;
    private static final int REQUEST_LOCATION_SETTINGS = 8028;

    private TextView device_ap_tv;
    /**
     * Refilled on every accepted broadcast. Its size decides whether the label is clickable and
     * opens the chooser.
     */
    private final ArrayList<ScanResult> deviceAps = new ArrayList<>();
    /**
     * The hotspot to pass on. It stays null until a scan finds one or the chooser returns one, and
     * while it is null the connect button shows the not-found dialog.
     */
    private ScanResult mScanResult;
    private WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Scan results are taken only between startScan and the first hotspot found or the time-out. */
    private boolean scanning;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts from scans started elsewhere, or arriving after this scan ended, are
            // ignored, so a later system scan cannot replace the chosen hotspot.
            if (!scanning || !WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                return;
            }
            List<ScanResult> results = wifiManager.getScanResults();
            // Cleared first, so the list holds only the latest results and never piles up
            // duplicates across broadcasts.
            deviceAps.clear();
            for (ScanResult result : results) {
                // The match is case-sensitive: "Cam-AP12" is kept, "cam-ap12" is not.
                if (result.SSID != null && result.SSID.contains("-AP")) {
                    deviceAps.add(result);
                }
            }
            ZJLog.i(TAG, "device hotspots found: " + deviceAps.size());
            // With nothing found, the flag and the pending time-out stay in place, so a later
            // broadcast within the 5 s can still succeed.
            if (deviceAps.isEmpty()) {
                return;
            }
            // Ending the scan and cancelling the time-out keeps scanTimeout from running
            // afterwards and rewriting the label.
            scanning = false;
            handler.removeCallbacks(scanTimeout);
            dismissDialog();
            mScanResult = deviceAps.get(0);
            showSelectedAp();
        }
    };

    /** Ends a scan that found no hotspot within 5 s. */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            scanning = false;
            dismissDialog();
            // mScanResult can still hold a hotspot from an earlier scan or from the chooser. In
            // that case the label keeps showing it instead of "not found".
            if (mScanResult == null) {
                device_ap_tv.setText(R.string.not_found_label);
            } else {
                showSelectedAp();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_two);
        customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_default_password_title,
                R.string.back_nav_item, 0, 2);
        device_ap_tv = findViewById(R.id.device_ap_tv);
        device_ap_tv.setOnClickListener(this);
        findViewById(R.id.system_wifi_btn).setOnClickListener(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Registered before any scan starts, so no result is missed. It is unregistered in
        // onDestroy.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (checkGPSContacts()) {
            scanDeviceAps();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.device_ap_tv) {
            // With one hotspot or none there is nothing to choose, and a tap does nothing.
            if (deviceAps.size() > 1) {
                Intent intent = new Intent(this, ApAddSelectDeviceAPActivity.class);
                // Sends the current choice and every hotspot found. The chooser's pick comes back
                // as "selected_ap" in onActivityResult.
                intent.putExtra("selected_ap", mScanResult);
                intent.putParcelableArrayListExtra("wifi_scan_results", deviceAps);
                startActivityForResult(intent, REQUEST_SELECT_AP);
            }
        } else if (id == R.id.system_wifi_btn) {
            if (mScanResult == null) {
                openNotFoundDialog();
                return;
            }
            Intent intent = new Intent(this, ApAddWaitingActivityEx.class);
            // Copies all extras of the incoming intent (ssid, wifi_pwd, deviceId, groupId).
            // "selected_ap" is put afterwards, so it overrides any extra of the same name.
            intent.putExtras(getIntent());
            intent.putExtra("selected_ap", mScanResult);
            startActivity(intent);
            finish();
        }
    }

    /** Scanning needs the location permission; the results arrive as a broadcast. */
    private void scanDeviceAps() {
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.fine_location_propmt), () -> {
            // Without a WifiManager, no dialog is shown and no scan starts.
            if (wifiManager == null) {
                return;
            }
            progressDialog(R.string.loading_label);
            // Set before startScan, so the receiver accepts results from this scan.
            scanning = true;
            wifiManager.startScan();
            // Removing first leaves only one time-out pending when Refresh starts a new scan while
            // one is already waiting.
            handler.removeCallbacks(scanTimeout);
            handler.postDelayed(scanTimeout, 5000);
        });
    }

    private void showSelectedAp() {
        device_ap_tv.setText(String.format(getString(R.string.current_camera_ap_label), mScanResult.SSID));
        // Clickable only with two or more hotspots, matching the check in onClick.
        device_ap_tv.setClickable(deviceAps.size() > 1);
    }

    private void openNotFoundDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title)
                .setMessage(R.string.cameras_not_found_tips)
                .setCancelable(false)
                .setNeutralButton(R.string.cancel_btn, null)
                .setPositiveButton(R.string.refresh_label, (dialog, which) -> {
                    if (checkGPSContacts()) {
                        scanDeviceAps();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or an empty result keeps the previous choice.
        if (requestCode == REQUEST_SELECT_AP && resultCode == RESULT_OK && data != null) {
            mScanResult = data.getParcelableExtra("selected_ap");
            showSelectedAp();
        } else if (requestCode == REQUEST_LOCATION_SETTINGS && checkGPSContacts()) {
            scanDeviceAps();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending time-out, so it cannot touch the views after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(scanReceiver);
    }
}

/*
 * First screen of adding a device by QR code. The next button is usable only while the checkbox is
 * ticked, and pressing it routes by the device_type extra. A wifi_device first needs location
 * permission, a passing GPS check and a phone connected to Wi-Fi before the Wi-Fi selection screen
 * opens. Any other type goes straight to the code screen. The qr_setwifi flag and deviceId from
 * the incoming intent are forwarded only on the Wi-Fi path.
 */
package com.torrelia.care.viewer.add.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.NetworkUtils2;
import com.torrelia.framwork.view.RoundCheckBox;

/**
 * 二维码添加设备页面
 */

public class QRAddMainActivity extends BaseActivity implements OnCheckedChangeListener {
    private Button next_btn;
    private RoundCheckBox checkbox;
    private boolean QRSetWifi;
    private String deviceId;// 当前设备id
    private TextView textView2;
    private String deviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The custom title feature must be requested before any content is set, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_add_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.add_device_by_qrcode_tips, 0, 0, 2);
        checkbox = (RoundCheckBox) findViewById(R.id.checkbox);
        next_btn = (Button) findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(this);
        // qr_setwifi defaults to false when absent. deviceId and device_type may be null.
        QRSetWifi = getIntent().getBooleanExtra("qr_setwifi", false);
        deviceId = getIntent().getStringExtra("deviceId");
        deviceType = getIntent().getStringExtra("device_type");
        // The back text is hidden here, but clicks on back_layout are still handled in onClick.
        findViewById(R.id.back_tv).setVisibility(View.GONE);

        ZJLog.i(TAG, "QRSetWifi:" + QRSetWifi + ",deviceId:" + deviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn://下一步
                // Putting the literal first means a null device_type does not throw; it simply
                // takes the branch for devices without Wi-Fi.
                if ("wifi_device".equals(deviceType)) {
                    // The lambda runs only after requestPermission reports the permission granted.
                    // The next screen reads the current SSID, which Android gates behind location
                    // permission.
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.fine_location_propmt), () -> {
                        startWifiSetupFlow();
                    });
                } else {//不需要输入WiFi密码
                    Intent intent = new Intent(this, QRAddShowCodeActivity.class);
                    intent.putExtra("device_type", deviceType);
                    startActivity(intent);
                }
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    private void startWifiSetupFlow() {
        // When checkGPSContacts returns false, the method does nothing further.
        if (checkGPSContacts()) {
            // Any non-Wi-Fi network, or no network at all, leads to the dialog instead, because
            // the next screen shows the phone's current SSID.
            if (NetworkUtils2.getNetworkType(this) != ConnectivityManager.TYPE_WIFI) {
                openConnectWifiDialog();
            } else {
                Intent intent = new Intent(this, QRAddSelectWiFiActivity.class);
                intent.putExtra("qr_setwifi", QRSetWifi);
                intent.putExtra("device_type", deviceType);
                // deviceId is sent only when reconfiguring Wi-Fi for an existing device.
                if (QRSetWifi) {
                    intent.putExtra("deviceId", deviceId);
                }
                startActivity(intent);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabled state and background change together, so an unticked box always shows a gray,
        // disabled button.
        next_btn.setEnabled(isChecked);
        next_btn.setBackgroundResource(isChecked ? R.drawable.care_btn_selector : R.drawable.care_btn_gray_selector);
    }

    public void openConnectWifiDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.connect_phone_to_wifi_tips);
        // The dialog cannot be cancelled, so its only button, OK, always leads to the system Wi-Fi
        // settings.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                builder.create().dismiss();
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });
        builder.show();
    }
}

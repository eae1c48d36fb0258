/*
 * Screen with one button that, once the camera permission is granted, opens the QR capture screen
 * for the device named by the "deviceId" extra if that device's IoT hub reports a connection, and
 * otherwise shows the check-antenna tip. The back area closes the screen.
 */
package com.torrelia.care.viewer.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.CaptureOneActivity;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;

public class DeviceNotConnectAntennaActivity extends BaseActivity {

    private String deviceId;

    private Button add_sensor_btn;

    private LinearLayout back_linlayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView; the screen uses its own back area instead of a title
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_external_sensor_layout);
        deviceId = getIntent().getStringExtra("deviceId");
        add_sensor_btn = findViewById(R.id.add_sensor_btn);
        // The back area's id comes from the com.torrelia.pay R class, so that id must exist in the
        // inflated layout.
        back_linlayout = findViewById(com.torrelia.pay.R.id.back_layout);
        add_sensor_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                applyCameraPermission();
            }
        });
        back_linlayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void applyCameraPermission() {
        // The lambda is the continuation given to BaseActivity's requestPermission; addDAC is
        // reached only through it.
        requestPermission(Manifest.permission.CAMERA, getString(R.string.permission_camera),
                () -> onCameraPermissionGranted());
    }


    private void onCameraPermissionGranted() {
        addDAC();

    }

    private void addDAC(){
        DeviceConfig config = DeviceConfigCache.getInstance().getConfig(deviceId);
        // Hub connection state is read from the cached config at click time, not at onCreate.
        boolean isHubConnect = config.getIoTHubInfo().isHubConnect();
        if (isHubConnect) {
            Intent mIntent = new Intent(this, CaptureOneActivity.class);
            mIntent.putExtra("deviceId", deviceId);
            // The capture screen gets the device id and qrcode_type 2; this screen finishes right
            // after starting it, so the capture screen takes its place.
            mIntent.putExtra("qrcode_type", 2);
            startActivityForResult(mIntent, 8016);
            finish();
        } else {
            // With no hub connection the screen stays open, so the button can be pressed again
            // after the antenna is checked.
            showToast(R.string.check_antenna_tips);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Adds nothing to BaseActivity's handling of the permission result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

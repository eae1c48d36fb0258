package com.torrelia.care.viewer.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.OtherWayAddDeviceActivity;
import com.torrelia.care.viewer.add.qrcode.QRAddMainActivity;

/**
 * The add-way choice: a Wi-Fi camera or a 4G camera is added with a QR code shown to it
 * (QRAddMainActivity with device_type "wifi_device" / "4g_device"); the other ways (wired, AP, QR)
 * are on OtherWayAddDeviceActivity. Extra qr_setwifi is passed on.
 */
public class SelectAddDeviceWayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is added, so before super.onCreate and setContentView;
        // Android throws otherwise.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_add_device_way);
        customTitleBar(R.layout.custom_title_bar_main, R.string.device_add_title, R.string.back_nav_item, 0, 2);
        findViewById(R.id.wifi_device_layout).setOnClickListener(this);
        findViewById(R.id.g4_device_layout).setOnClickListener(this);
        findViewById(R.id.other_way_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the layouts below are then matched by id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.wifi_device_layout) {
            startQRAdd("wifi_device");
        } else if (id == R.id.g4_device_layout) {
            startQRAdd("4g_device");
        } else if (id == R.id.other_way_tv) {
            startActivity(new Intent(this, OtherWayAddDeviceActivity.class));
        }
    }

    private void startQRAdd(String deviceType) {
        Intent intent = new Intent(this, QRAddMainActivity.class);
        // Passes false on when the extra is absent.
        intent.putExtra("qr_setwifi", getIntent().getBooleanExtra("qr_setwifi", false));
        intent.putExtra("device_type", deviceType);
        startActivity(intent);
    }
}

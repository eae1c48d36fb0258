/*
 * Shows a menu of other ways to add a device and starts the matching screen: a local network
 * search for cabled cameras, AP setup, or QR code setup.
 */
package com.torrelia.care.viewer.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.ap.ApAddMainActivity;
import com.torrelia.care.viewer.add.qrcode.QRAddMainActivity;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * 其他添加设备方式(AP,QR,网线添加),
 */
public class OtherWayAddDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_other_way_add_device);
        customTitleBar(R.layout.custom_title_bar_main, R.string.add_device_label, R.string.back_nav_item, 0, 2);
    }

    /**
     * Each handler is public, returns void and takes a View, which is the signature an
     * android:onClick layout attribute needs.
     */
    public void CableAddDevice(View view) {
        startActivity(new Intent(this, LanSearchAddActivity.class));
    }


    public void APAddDevice(View view) {
        startActivity(new Intent(this, ApAddMainActivity.class));
    }

    public void QRCodeAddDevice(View view) {
        Intent intent = new Intent(this, QRAddMainActivity.class);
        // The QR flow is started with qr_setwifi false and a device_type of "wifi_device", which
        // QRAddMainActivity receives as extras.
        intent.putExtra("qr_setwifi", false);
        intent.putExtra("device_type", "wifi_device");
        startActivity(intent);
    }

}

/*
 * Shows the camera's clock and GMT offset, read through the device SDK, and sets a new zone on it.
 * onCreate loads both through getZoneAndTime. A tap on the zone row opens TimeZoneListActivity,
 * and onActivityResult sends the picked zone and reloads on success, so the shown values always
 * come from the camera.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

import java.util.Locale;

/**
 * The camera's time zone: shows the camera's clock and GMT offset, and sets the zone picked in
 * TimeZoneListActivity on the camera.
 */
public class TimeZoneSettingActivity extends BaseActivity {

    /**
     * Request code that marks the zone list's result in onActivityResult.
     */
    private static final int REQUEST_ZONE = 1;

    private IZJViewerDevice viewerDevice;
    private TextView time_zone_tv;
    private TextView device_time_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.time_zone_setting);
        customTitleBar(R.layout.custom_title_bar_main, R.string.time_zone_setting_label,
                R.string.back_nav_item, R.string.save_btn, 2);
        viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(getIntent().getStringExtra("deviceId"));
        time_zone_tv = findViewById(R.id.time_zone_tv);
        device_time_tv = findViewById(R.id.device_time_tv);
        findViewById(R.id.time_zone_layout).setOnClickListener(this);
        getZoneAndTime();
    }

    private void getZoneAndTime() {
        progressDialogs(true);
        viewerDevice.getZoneAndTime(new IGetTimeZoneCallback() {
            @Override
            public void onSuccess(boolean dstEnable, String date, int gmtOffsetInSecond) {
                dismissDialog();
                device_time_tv.setText(date);
                // The offset in seconds is shown as GMT text, not as the zone's name.
                time_zone_tv.setText(gmtText(gmtOffsetInSecond));
            }

            @Override
            public void onError(int errorCode) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        });
    }

    /**
     * The sign comes from the offset, hours and minutes from its absolute value: -12600 gives 210
     * minutes, "GMT-03:30"; 0 gives "GMT+00:00". Locale.US keeps the digits ASCII.
     */
    private static String gmtText(int offsetSeconds) {
        int minutes = Math.abs(offsetSeconds) / 60;
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetSeconds < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.time_zone_layout) {
            startActivityForResult(new Intent(this, TimeZoneListActivity.class), REQUEST_ZONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without data.
        if (requestCode != REQUEST_ZONE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String name = data.getStringExtra("timezone_name");
        // The list returns the offset in milliseconds and the device takes seconds, so 19800000
        // becomes 19800; a missing extra counts as 0.
        int offsetSeconds = data.getIntExtra("timezone_rawOffset", 0) / 1000;
        progressDialogs();
        viewerDevice.setZoneAndTime(true, name, offsetSeconds, new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
                showToast(R.string.warnning_save_successfully);
                // Reloads from the camera so the screen shows the clock and offset it now uses.
                getZoneAndTime();
            }

            @Override
            public void onError(int errorCode) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        });
    }
}

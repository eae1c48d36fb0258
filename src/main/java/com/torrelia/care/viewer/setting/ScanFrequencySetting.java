/*
 * Lets the user pick a camera scan frequency of 50 or 60 and returns it as "scan_frequency".
 * onCreate reads the current value, defaulting to 50, and initView ticks the matching toggle.
 * Tapping a row ticks only that row, stores its value and closes with RESULT_OK; back returns the
 * value unchanged.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

public class ScanFrequencySetting extends BaseActivity {

    /**
     * Frequency returned to the caller; row taps set only 50 or 60.
     */
    private int frequency;
    private RelativeLayout frequency_50hz_layout, frequency_60hz_layout;
    private ToggleButton frequency_50hz_toggle, frequency_60hz_toggle;

    /**
     * Shared by every exit path, so the caller always gets RESULT_OK with the current frequency.
     */
    private void backPressed() {
        Intent intent = new Intent();
        intent.putExtra("scan_frequency", frequency);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void initView() {
        frequency_50hz_toggle = (ToggleButton) findViewById(R.id.frequency_50hz_toggle);
        frequency_60hz_toggle = (ToggleButton) findViewById(R.id.frequency_60hz_toggle);
        frequency_50hz_layout = (RelativeLayout) findViewById(R.id.frequency_50hz_layout);
        frequency_60hz_layout = (RelativeLayout) findViewById(R.id.frequency_60hz_layout);
        frequency_50hz_layout.setOnClickListener(this);
        frequency_60hz_layout.setOnClickListener(this);
        // Any value other than 60, including one that is neither 50 nor 60, shows the 50 toggle
        // ticked; the field itself keeps that value until a row is tapped.
        if (frequency == 60) {
            frequency_50hz_toggle.setChecked(false);
            frequency_60hz_toggle.setChecked(true);
        } else {
            frequency_50hz_toggle.setChecked(true);
            frequency_60hz_toggle.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.torrelia.pay.R.id.back_layout:
                backPressed();
                break;
            case R.id.frequency_50hz_layout:
                // Both toggles are set explicitly, so exactly one stays checked before the screen
                // closes.
                frequency_50hz_toggle.setChecked(true);
                frequency_60hz_toggle.setChecked(false);
                frequency = 50;
                backPressed();
                break;
            case R.id.frequency_60hz_layout:
                frequency_50hz_toggle.setChecked(false);
                frequency_60hz_toggle.setChecked(true);
                frequency = 60;
                backPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_frequency_setting);
        customTitleBar(R.layout.custom_title_bar_main, R.string.camera_scan_frequency_label,
                R.string.back_nav_item, 0, 2);
        // Without the extra the screen starts at 50.
        frequency = getIntent().getIntExtra("scan_frequency", 50);
        initView();
    }
}

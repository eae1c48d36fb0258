/*
 * Lets the user choose how often alarm pushes are sent, from three fixed intervals, and returns
 * the choice. onCreate reads the "push_interval" extra into mInterval, defaulting to 30, and
 * initView ticks the matching toggle. Tapping a row ticks only that row, stores its value and
 * closes through backPressed; back or the title back button returns mInterval unchanged.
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

public class PushIntervalSettingActivity extends BaseActivity {
    /** Seconds between two alarm pushes: often, sometimes, seldom. */
    private static final int INTERVAL_HIGH = 30, INTERVAL_MIDDLE = 60, INTERVAL_LOW = 180;
    /**
     * Interval sent back as "push_interval"; it changes only when a row is tapped.
     */
    private int mInterval;
    private RelativeLayout interval_high_layout, interval_middle_layout, interval_low_layout;
    private ToggleButton interval_high_toggle, interval_middle_toggle, interval_low_toggle;

    /**
     * Used by every exit, so the caller always receives RESULT_OK with the current interval.
     */
    private void backPressed() {
        Intent intent = new Intent();
        intent.putExtra("push_interval", mInterval);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void initView() {
        interval_high_toggle = (ToggleButton) findViewById(R.id.interval_high_toggle);
        interval_middle_toggle = (ToggleButton) findViewById(R.id.interval_middle_toggle);
        interval_low_toggle = (ToggleButton) findViewById(R.id.interval_low_toggle);
        interval_high_layout = (RelativeLayout) findViewById(R.id.interval_high_layout);
        interval_middle_layout = (RelativeLayout) findViewById(R.id.interval_middle_layout);
        interval_low_layout = (RelativeLayout) findViewById(R.id.interval_low_layout);
        // Row clicks reach this activity's onClick, since the activity itself is passed as the
        // listener.
        interval_high_layout.setOnClickListener(this);
        interval_middle_layout.setOnClickListener(this);
        interval_low_layout.setOnClickListener(this);
        // A value that is none of the three constants, such as 120, leaves every toggle unchecked,
        // and it is still returned unchanged if the user backs out.
        interval_high_toggle.setChecked(mInterval == INTERVAL_HIGH);
        interval_middle_toggle.setChecked(mInterval == INTERVAL_MIDDLE);
        interval_low_toggle.setChecked(mInterval == INTERVAL_LOW);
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
            case R.id.interval_high_layout:
                // The other toggles are cleared by hand, because each toggle keeps its own state.
                interval_high_toggle.setChecked(true);
                interval_middle_toggle.setChecked(false);
                interval_low_toggle.setChecked(false);
                mInterval = INTERVAL_HIGH;
                backPressed();
                break;
            case R.id.interval_middle_layout:
                interval_high_toggle.setChecked(false);
                interval_middle_toggle.setChecked(true);
                interval_low_toggle.setChecked(false);
                mInterval = INTERVAL_MIDDLE;
                backPressed();
                break;
            case R.id.interval_low_layout:
                interval_high_toggle.setChecked(false);
                interval_middle_toggle.setChecked(false);
                interval_low_toggle.setChecked(true);
                mInterval = INTERVAL_LOW;
                backPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_interval_setting_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.motion_detection_alert_Freq,
                R.string.back_nav_item, 0, 2);
        mInterval = getIntent().getIntExtra("push_interval", INTERVAL_HIGH);
        initView();
    }
}

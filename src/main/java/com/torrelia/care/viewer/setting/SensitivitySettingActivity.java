/*
 * Shows three choices, low, middle and high, for the sensitivity level and returns the chosen
 * level to the caller. onCreate reads the starting level from the "sensitivity" extra, defaulting
 * to LOW, and initView checks the matching toggle. A click on any level row checks that row's
 * toggle, stores the level and finishes at once. Back, the title bar's back button and every
 * choice all end in backPressed, which returns RESULT_OK with the level in the "sensitivity"
 * extra.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.evlevio.smarthome.viewer.constant.Sensitivity;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * 灵敏度设置
 */
public class SensitivitySettingActivity extends BaseActivity {
	private RelativeLayout sensitivity_low_layout;
	private RelativeLayout sensitivity_middle_layout;
	private RelativeLayout sensitivity_high_layout;
	private ToggleButton low_toggle;
	private ToggleButton middle_toggle;
	private ToggleButton high_toggle;
	/**
	 * Holds the int value of a Sensitivity constant, both the one received and the one sent back.
	 */
	private int sensitivity;

	@Override
	public void onBackPressed() {
		// Backing out also returns RESULT_OK, carrying the level the screen was opened with.
		backPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.torrelia.pay.R.id.back_layout) {
			backPressed();
		} else if (id == R.id.sensitivity_low_layout) {
			// Only one toggle is left checked, and the screen closes right after the choice is
			// stored.
			low_toggle.setChecked(true);
			middle_toggle.setChecked(false);
			high_toggle.setChecked(false);
			sensitivity = Sensitivity.LOW.intValue();
			backPressed();

		} else if (id == R.id.sensitivity_middle_layout) {
			low_toggle.setChecked(false);
			middle_toggle.setChecked(true);
			high_toggle.setChecked(false);
			sensitivity = Sensitivity.MIDDLE.intValue();
			backPressed();

		} else if (id == R.id.sensitivity_high_layout) {
			low_toggle.setChecked(false);
			middle_toggle.setChecked(false);
			high_toggle.setChecked(true);
			sensitivity = Sensitivity.HIGH.intValue();
			backPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The feature is requested before super.onCreate and setContentView, since a feature
		// request after content is added is refused.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensitivity_setting_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.alarm_sensitivity_label,
                R.string.back_nav_item, 0, 2);
        sensitivity = getIntent().getIntExtra("sensitivity", Sensitivity.LOW.intValue());
        initView();
	}
	private void initView() {
		low_toggle = (ToggleButton) findViewById(R.id.low_toggle);
		middle_toggle = (ToggleButton) findViewById(R.id.middle_toggle);
		high_toggle = (ToggleButton) findViewById(R.id.high_toggle);
		sensitivity_low_layout = (RelativeLayout) findViewById(R.id.sensitivity_low_layout);
		sensitivity_middle_layout = (RelativeLayout) findViewById(R.id.sensitivity_middle_layout);
		sensitivity_high_layout = (RelativeLayout) findViewById(R.id.sensitivity_high_layout);
		sensitivity_low_layout.setOnClickListener(this);
		sensitivity_middle_layout.setOnClickListener(this);
		sensitivity_high_layout.setOnClickListener(this);
		// A value other than HIGH or MIDDLE checks Low on screen, but the field keeps that value,
		// so backing out returns it unchanged.
		if(sensitivity == Sensitivity.HIGH.intValue()){
			low_toggle.setChecked(false);
			middle_toggle.setChecked(false);
			high_toggle.setChecked(true);
		}else if(sensitivity == Sensitivity.MIDDLE.intValue()){
			low_toggle.setChecked(false);
			middle_toggle.setChecked(true);
			high_toggle.setChecked(false);
		}else{
			low_toggle.setChecked(true);
			middle_toggle.setChecked(false);
			high_toggle.setChecked(false);
		}
	}
	private void backPressed() {
		Intent intent = new Intent();
		// The key matches the one read in onCreate, so the caller reads and writes a single key.
		intent.putExtra("sensitivity", sensitivity);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}

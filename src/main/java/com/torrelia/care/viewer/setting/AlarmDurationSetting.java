/*
 * Lets the user pick an alarm recording duration of 0, 15, 30 or 45 seconds and returns it to the
 * caller. onCreate reads alarm_duration from the intent, default 0, and initView checks the
 * matching toggle; tapping a row checks only that row's toggle, stores its value and calls
 * backPressed, which returns the value under the same extra key with RESULT_OK and finishes. The
 * back key and back_layout return the current value unchanged.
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

public class AlarmDurationSetting extends BaseActivity {
	
	/**
	 * The toggles only show the choice; the rows, not the toggles, get click listeners, and each
	 * row's branch in onClick leaves exactly one toggle checked.
	 */
	private ToggleButton duration_0s_toggle ,duration_15s_toggle,duration_30s_toggle,duration_45s_toggle;
	private RelativeLayout duration_0s_layout,duration_15s_layout,duration_30s_layout,duration_45s_layout;
	private int duration;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// super.onCreate and setContentView; customTitleBar then fills the custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_duration_setting);
		customTitleBar(R.layout.custom_title_bar_main,R.string.alarm_record_duration_label,R.string.back_nav_item,0,2);
		duration = this.getIntent().getIntExtra("alarm_duration", 0);
		initView();
	}

	private void initView(){
		duration_0s_toggle = (ToggleButton)findViewById(R.id.duration_0s_toggle);
		duration_15s_toggle = (ToggleButton)findViewById(R.id.duration_15s_toggle);
		duration_30s_toggle = (ToggleButton)findViewById(R.id.duration_30s_toggle);
		duration_45s_toggle = (ToggleButton)findViewById(R.id.duration_45s_toggle);
		duration_0s_layout = (RelativeLayout)findViewById(R.id.duration_0s_layout);
		duration_15s_layout = (RelativeLayout)findViewById(R.id.duration_15s_layout);
		duration_30s_layout = (RelativeLayout)findViewById(R.id.duration_30s_layout);
		duration_45s_layout = (RelativeLayout)findViewById(R.id.duration_45s_layout);
		duration_0s_layout.setOnClickListener(this);
		duration_15s_layout.setOnClickListener(this);
		duration_30s_layout.setOnClickListener(this);
		duration_45s_layout.setOnClickListener(this);
		// A duration other than 0, 15, 30 or 45 matches no case and leaves every toggle as the
		// layout set it.
		switch(duration){
		case 0:
			duration_0s_toggle.setChecked(true);
			duration_15s_toggle.setChecked(false);
			duration_30s_toggle.setChecked(false);
			duration_45s_toggle.setChecked(false);
			break;
		case 15:
			duration_0s_toggle.setChecked(false);
			duration_15s_toggle.setChecked(true);
			duration_30s_toggle.setChecked(false);
			duration_45s_toggle.setChecked(false);
			break;
		case 30:
			duration_0s_toggle.setChecked(false);
			duration_15s_toggle.setChecked(false);
			duration_30s_toggle.setChecked(true);
			duration_45s_toggle.setChecked(false);
			break;
		case 45:
			duration_0s_toggle.setChecked(false);
			duration_15s_toggle.setChecked(false);
			duration_30s_toggle.setChecked(false);
			duration_45s_toggle.setChecked(true);
			break;
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.duration_0s_layout:
			duration_0s_toggle.setChecked(true);
			duration_15s_toggle.setChecked(false);
			duration_30s_toggle.setChecked(false);
			duration_45s_toggle.setChecked(false);
			duration = 0;
			// Example: opened with 30, tapping the 15s row sets duration to 15 and returns
			// alarm_duration 15 at once, with no separate confirm step.
			backPressed();
			break;
		case R.id.duration_15s_layout:
			duration_0s_toggle.setChecked(false);
			duration_15s_toggle.setChecked(true);
			duration_30s_toggle.setChecked(false);
			duration_45s_toggle.setChecked(false);
			duration = 15;
			backPressed();
			break;
		case R.id.duration_30s_layout:
			duration_0s_toggle.setChecked(false);
			duration_15s_toggle.setChecked(false);
			duration_30s_toggle.setChecked(true);
			duration_45s_toggle.setChecked(false);
			duration = 30;
			backPressed();
			break;
		case R.id.duration_45s_layout:
			duration_0s_toggle.setChecked(false);
			duration_15s_toggle.setChecked(false);
			duration_30s_toggle.setChecked(false);
			duration_45s_toggle.setChecked(true);
			duration = 45;
			backPressed();
			break;
		case com.torrelia.pay.R.id.back_layout:
			backPressed();
			break;
		}
	}
	
	private void backPressed(){
		Intent intent = new Intent();
		intent.putExtra("alarm_duration", duration);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Back also reports RESULT_OK with the duration received or last chosen, so the caller sees
	 * the same result shape as for a pick.
	 */
	@Override
	public void onBackPressed() {
		backPressed();
	}

}

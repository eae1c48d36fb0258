/*
 * Maps seven checkboxes to the bits of the weekFlag mask both ways: onCreate decodes the extra
 * into check states, and the save click encodes them back and returns the mask with RESULT_OK.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * Picks the weekdays of an alarm schedule. Takes and returns "weekFlag", a mask with bit 0 for
 * Monday through bit 6 for Sunday; saving with no day picked is refused.
 */
public class AlarmDateActivity extends BaseActivity {

	/**
	 * The array order fixes the bit order: position i here is bit i of weekFlag, so Monday is bit
	 * 0.
	 */
	private static final int[] DAY_IDS = {R.id.monday_check, R.id.tuesday_check, R.id.wednesday_check,
			R.id.thursday_check, R.id.friday_check, R.id.saturday_check, R.id.sunday_check};

	private final CheckBox[] days = new CheckBox[DAY_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_date_layout);
		customTitleBar(R.layout.custom_title_bar_main, R.string.alarm_date_label, R.string.back_nav_item,
				R.string.save_btn, View.VISIBLE);
		// The default 127 sets bits 0 to 6 and checks every day when no extra is passed. Example:
		// 5 checks Monday and Wednesday.
		int weekFlag = getIntent().getIntExtra("weekFlag", 127);
		for (int i = 0; i < DAY_IDS.length; i++) {
			days[i] = findViewById(DAY_IDS[i]);
			days[i].setChecked((weekFlag & (1 << i)) != 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on views other than option_layout go to BaseActivity.
		if (v.getId() != R.id.option_layout) {
			super.onClick(v);
			return;
		}
		int weekFlag = 0;
		for (int i = 0; i < days.length; i++) {
			if (days[i].isChecked()) {
				weekFlag |= 1 << i;
			}
		}
		// An empty mask is refused with a toast, and the screen stays open with no result set.
		if (weekFlag == 0) {
			showToast(R.string.alarm_date_none_tips);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("weekFlag", weekFlag));
		finish();
	}
}

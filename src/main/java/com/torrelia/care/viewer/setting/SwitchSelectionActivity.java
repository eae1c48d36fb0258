/*
 * Presents two choices, open and closed, for one on/off setting and sends the choice back to the
 * caller. onCreate reads the starting state from the "iot_open_flag" extra, defaulting to false,
 * and a screen title from "title_str". A click on either row checks that row's toggle, stores the
 * flag and finishes at once. Back and the title bar's back button also finish through backPressed,
 * which returns RESULT_OK with the current flag under the same "iot_open_flag" key.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * 人体跟踪开关切换页面
 */
public class SwitchSelectionActivity extends BaseActivity {
	private RelativeLayout open_layout;
	private RelativeLayout close_layout;
	private ToggleButton open_toggle;
	private ToggleButton close_toggle;
	/**
	 * The flag received in the intent and returned in the result; true means open.
	 */
	private boolean humanTraceFlag;
	private String titleStr;

	@Override
	public void onBackPressed() {
		// Leaving without a choice still returns RESULT_OK, with the flag it was opened with.
		backPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.torrelia.pay.R.id.back_layout) {
			backPressed();
		} else if (id == R.id.open_layout) {
			open_toggle.setChecked(true);
			close_toggle.setChecked(false);
			humanTraceFlag = true;
			backPressed();

		} else if (id == R.id.close_layout) {
			open_toggle.setChecked(false);
			close_toggle.setChecked(true);
			humanTraceFlag = false;
			backPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_selection_main);
		customTitleBar(R.layout.custom_title_bar_main, R.string.client_title_is_none, R.string.back_nav_item, 0,
				2);
		// With no extra, the flag is false, so the Close toggle starts checked.
		humanTraceFlag = getIntent().getBooleanExtra("iot_open_flag", false);
		titleStr = getIntent().getStringExtra("title_str");
		initView();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.title);
		// The view with id title shows the text passed in "title_str", replacing the title string
		// set in onCreate.
		tv.setText(titleStr);
		open_toggle = (ToggleButton) findViewById(R.id.open_toggle);
		close_toggle = (ToggleButton) findViewById(R.id.close_toggle);
		open_layout = (RelativeLayout) findViewById(R.id.open_layout);
		close_layout = (RelativeLayout) findViewById(R.id.close_layout);
		open_layout.setOnClickListener(this);
		close_layout.setOnClickListener(this);
		if (humanTraceFlag) {
			open_toggle.setChecked(true);
			close_toggle.setChecked(false);
		} else {
			open_toggle.setChecked(false);
			close_toggle.setChecked(true);
		}
	}

	private void backPressed() {
		Intent intent = new Intent();
		// Same key as the one read in onCreate, so the caller reads its answer back from that key.
		intent.putExtra("iot_open_flag", humanTraceFlag);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}

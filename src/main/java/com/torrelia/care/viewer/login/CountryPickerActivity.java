/*
 * Shows the SMS SDK's country list and returns the tapped entry as zone_name and zone_code extras
 * with RESULT_OK, then finishes. On create it registers an event handler and asks the SDK for
 * supported countries, logging only the result code; onDestroy unregisters the handler.
 * BindPhoneNumberActivity starts this screen with request code 1000 and reads those extras.
 */
package com.torrelia.care.viewer.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CountryListView;
import cn.smssdk.gui.GroupListView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.pay.R;

public class CountryPickerActivity extends BaseActivity implements GroupListView.OnItemClickListener {
	private CountryListView listView;
	private EventHandler handler;

	private void initView(){
		findViewById(R.id.back_layout).setOnClickListener(this);
		listView = (CountryListView) findViewById(com.torrelia.care.viewer.R.id.country_listview);
		listView.setOnItemClickListener(this);
		handler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
					ZJLog.i(TAG, "supported countries result:" + result);
				}
			}
		};
		// Registered before the request so its completion event reaches the handler.
		SMSSDK.registerEventHandler(handler);
		SMSSDK.getSupportedCountries();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		setContentView(com.torrelia.care.viewer.R.layout.country_picker_main);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(handler);
	}

	@Override
	public void onItemClick(GroupListView parent, View view, int groupPosition, int childPosition) {
		// Only non-negative child positions return a result; a negative one leaves the picker
		// open.
		if (childPosition >= 0) {
			// Entry 0 is used as the name and entry 1 as the dialing code in the extras below.
			String[] country = listView.getCountry(groupPosition, childPosition);
			ZJLog.i(TAG, "select country name:" + country[0] + ",code:" + country[1]);
			Intent intent = new Intent();
			intent.putExtra("zone_name", country[0]);
			intent.putExtra("zone_code", country[1]);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}

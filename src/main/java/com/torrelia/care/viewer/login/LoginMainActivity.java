/*
 * Shows the account sign-in screen and hands off to the main screen once sign-in succeeds.
 * onCreate sets up the title bar, then setTabSelection(0) places a LoginAccountFragment in
 * main_layout, reusing one the FragmentManager already holds. loginSuccess opens CareMainActivity
 * and finishes this activity, so back from the main screen does not return here.
 */
package com.torrelia.care.viewer.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.pay.R;

public class LoginMainActivity extends FragmentActivity implements OnClickListener {
	private final String TAG = LoginMainActivity.class.getSimpleName();
	/**
	 * Assigned in onCreate before setTabSelection runs; setTabSelection uses it and would fail on
	 * null if it were called earlier.
	 */
	private FragmentManager fragmentManager;
	private LoginAccountFragment accountLoginFragment;

	private void hideFragments(FragmentTransaction transaction) {
		if (accountLoginFragment != null) {
			transaction.hide(accountLoginFragment);
		}
	}

	private void initView() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(com.torrelia.care.viewer.R.id.option_layout).setVisibility(View.INVISIBLE);
		TextView title = findViewById(com.torrelia.care.viewer.R.id.title);
		title.setText(com.torrelia.care.viewer.R.string.login_signin_btn);
	}

	public void loginSuccess() {
		ZJLog.i(TAG, "loginSuccess");
		Intent intent = new Intent();
		intent.setClass(LoginMainActivity.this, CareMainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(@NonNull Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(com.torrelia.care.viewer.R.layout.login_main_layout);
		initView();
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
		ZJLog.i(TAG, "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZJLog.i(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every known fragment is hidden first, then the chosen one is shown or added; any index
		// other than 0 commits a transaction that only hides.
		hideFragments(transaction);
		switch (index) {
		case 0:
			// After recreation the FragmentManager has already restored the fragment into
			// main_layout, so looking it up first avoids adding a second copy; whatever sits there
			// must be a LoginAccountFragment or the cast throws.
			if (accountLoginFragment == null) {
				accountLoginFragment = (LoginAccountFragment) fragmentManager.findFragmentById(com.torrelia.care.viewer.R.id.main_layout);
			}
			if (accountLoginFragment == null) {
				accountLoginFragment = new LoginAccountFragment();
				transaction.add(com.torrelia.care.viewer.R.id.main_layout, accountLoginFragment);
			} else {
				transaction.show(accountLoginFragment);
			}
			break;
		}
		transaction.commit();
	}
}

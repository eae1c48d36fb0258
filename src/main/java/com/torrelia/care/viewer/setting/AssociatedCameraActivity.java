/*
 * Shows which camera a sensor is linked to, lets the user pick another camera, and saves that pick
 * before opening the device settings. The intent supplies the icon, the linked device id and the
 * sensor's iot id. mPairDeviceId follows the user's pick, while mDeviceId keeps the id that was
 * received. The pick comes back from PairDeviceActivity under request 8029, and the Next button
 * writes it into the stored pair list.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrelia.care.modelBean.PairInfo;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.PreferenceUtils;

import java.util.List;

/**
 * 设置关联名称
 *
 */
public class AssociatedCameraActivity extends BaseActivity implements
		View.OnClickListener {


	private ImageView mImgView;
	private Button mNextBtn;
	private TextView mDevice_name_tv;
	private int mIcon;
	private String mPairDeviceId;
	private String mDeviceId;
	/**
	 * Sensor id matched against each stored entry's ring id; it is -1 when the intent has none.
	 */
	private long mIoTId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.associated_camera_layout);
		customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_change_ipc_info_title,
				R.string.back_nav_item, 0, 3);
		initData();
		initView();
	}

	/**
	 * The icon is a drawable resource id that defaults to 0. The device id may be null when
	 * nothing is paired; it is the hub's id until a pick replaces the paired one.
	 */
	private void initData() {
		mIcon = getIntent().getIntExtra("ICON", 0);
		mPairDeviceId = getIntent().getStringExtra("DEVICE_ID");
		mDeviceId = mPairDeviceId;
		mIoTId = getIntent().getLongExtra("iot_id", -1);
	}

	private void initView() {
		mImgView = (ImageView) findViewById(R.id.dac_type_iv);
		mDevice_name_tv = (TextView) findViewById(R.id.device_name_tv);

		mImgView.setImageResource(mIcon);
		mNextBtn = (Button) findViewById(R.id.reset_next_btn);
		findViewById(R.id.pair_device_rl).setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		setDeviceName();
	}

	/**
	 * The shown name drives the Next check. A linked device shows its cached name or a default
	 * label, while no link leaves the text empty, so Next is refused.
	 */
	private void setDeviceName() {
		if (!TextUtils.isEmpty(mPairDeviceId)) {
			String dac_name = DeviceConfigCache.getInstance().getConfig(mPairDeviceId).getDeviceInfo().getDeviceName();
			mDevice_name_tv.setText(TextUtils.isEmpty(dac_name) ? getString(R.string.default_new_device_name) : dac_name);
		}else{
			DeviceConfigCache.getInstance().removeConfig(mPairDeviceId);
			mDevice_name_tv.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8029) {
			// Only a confirmed pick replaces the linked id; a cancelled pick keeps the previous
			// one.
			if (resultCode == RESULT_OK) {
				mPairDeviceId =		data.getStringExtra("deviceId");
				setDeviceName();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pair_device_rl:
			Intent mPairDeviceIntent = new Intent(this,PairDeviceActivity.class);
			mPairDeviceIntent.putExtra("deviceId", mPairDeviceId);
			startActivityForResult(mPairDeviceIntent,8029);
			break;
		case R.id.reset_next_btn:
			// An empty name means no camera is linked, so nothing is saved and the settings page
			// is not opened.
			if (TextUtils.isEmpty(mDevice_name_tv.getText().toString().trim())) {
				showToast(R.string.periphera_add_sensor_name_tips);
				return;
			}
			savePairInfo();
			// Settings open for mDeviceId, the id received at start, not for the picked camera.
			startActivity(new Intent(this, DeviceSettingActivity.class).putExtra("deviceId", mDeviceId)
					.putExtra("groupId", DeviceManager.getInstance().getDeviceGroupId(mDeviceId)));
			break;
		default:
			break;
		}
	}

	/** Keeps the pick as this sensor's linked camera, in the entry AddDACActivity saved under the hub's id. */
	private void savePairInfo() {
		PreferenceUtils store = PreferenceUtils.getInstance(this, "sp_pair_info");
		List<PairInfo> pairList = store.getList(mDeviceId, PairInfo.class);
		// Each entry whose ring id equals mIoTId gets the new camera; if none matches, the list is
		// written back unchanged.
		for (PairInfo pi : pairList) {
			if (pi.getRingId() == mIoTId) {
				pi.setDeviceId(mPairDeviceId);
			}
		}
		store.putList(mDeviceId, pairList);
	}

}

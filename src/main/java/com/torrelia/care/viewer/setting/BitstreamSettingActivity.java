/*
 * Switches a device's recording stream between two choices and reports the choice back to the
 * caller. streamId carries the value both ways: it arrives in the intent, is set by a row click,
 * and is sent to the device through the viewer SDK. After success, it is written into the cached
 * record settings and returned under the same key. The two toggles mirror streamId, with 1
 * checking the VGA toggle and any other value checking the HD one.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ToggleButton;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.bean.prop.RecordProp;
import com.torrelia.framwork.cache.DeviceConfigCache;

import java.util.ArrayList;
import java.util.List;

import common.util.json.core.JsonUtils;

public class BitstreamSettingActivity extends BaseActivity{

	private ToggleButton vga_toggle,hd_toggle;
	private String deviceId;
	/**
	 * 1 for the VGA row and 0 for the HD row; the intent default of 0 selects HD.
	 */
	private int  streamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE| Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bitstream_setting);
		customTitleBar(R.layout.custom_title_bar_main,R.string.bitstream_selection,R.string.back_nav_item, 0,2);
		
		streamId = this.getIntent().getIntExtra("bitstream_setting", 0);
		deviceId = this.getIntent().getStringExtra("deviceId");
		initView();
	}
	/**
	 * Returns streamId under the same key it was received with, then closes the page.
	 */
	private void backPressed() {
		Intent intent = new Intent();
		intent.putExtra("bitstream_setting", streamId);
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	
	private void initView() {
		vga_toggle = (ToggleButton) findViewById(R.id.vga_toggle);
		hd_toggle = (ToggleButton) findViewById(R.id.hd_toggle);
		findViewById(R.id.bitstream_vga_layout).setOnClickListener(this);
		findViewById(R.id.bitstream_hd_layout).setOnClickListener(this);
		
		if (streamId==1) {
			vga_toggle.setChecked(true);
			hd_toggle.setChecked(false);
		}else{
			vga_toggle.setChecked(false);
			hd_toggle.setChecked(true);
		}
	}
	
	
	/**
	 * A progress dialog is shown until the SDK answers; the toggles change only on success, so a
	 * failed request leaves the previous display.
	 */
	private void setStreamType() {
		this.progressDialogs();
		ZJViewerSdk.getInstance()
		.newDeviceInstance(deviceId)
		.setLocalRecordProp(true, true, true, streamId,new IResultCallback() {
			@Override
			public void onSuccess() {
				BitstreamSettingActivity.this.dismissDialog();
				if (streamId==1) {
					vga_toggle.setChecked(true);
					hd_toggle.setChecked(false);
				}else{
					vga_toggle.setChecked(false);
					hd_toggle.setChecked(true);
				}

				// Updates the local config cache. With no IoT list, it builds a one-entry
				// recording list with loop recording and this stream. Otherwise, for each RECORD
				// entry, it parses the JSON prop, replaces its StreamID, and writes the JSON back.
				List<InnerIoTBean> mIoTList = DeviceConfigCache.getInstance().getConfig(deviceId).getInnerIoTInfo().getIoTList();

				if(mIoTList == null) {
					InnerIoTBean mInnerIoTBean = new InnerIoTBean();
					mInnerIoTBean.setIoTType(AIIoTTypeEnum.RECORD.intValue());
					mInnerIoTBean.setIoTId(0l);
					mInnerIoTBean.setOpenFlag(true);
					mInnerIoTBean.setProp("{\"RecordLoop\":\"1\",\"RecordFull\":\"0\",\"StreamID\":\"" + streamId + "\"" +"}");
					mIoTList = new ArrayList<>();
					mIoTList.add(mInnerIoTBean);
				}else{
					for(InnerIoTBean innerIoTBean:mIoTList){
						if(innerIoTBean.getIoTType()==AIIoTTypeEnum.RECORD){
							RecordProp mRecordProp = JsonUtils.fromJson((innerIoTBean.getProp()),RecordProp.class);
							if(mRecordProp!=null)
								mRecordProp.setStreamID(streamId);
							innerIoTBean.setProp(JsonUtils.toJson(mRecordProp));
						}
					}
				}
				backPressed();
			}

			@Override
			public void onError(int errorCode) {
				// On error, the page stays open and shows a request-failed toast.
				BitstreamSettingActivity.this.dismissDialog();
				BitstreamSettingActivity.this.showToast(R.string.warnning_request_failed);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bitstream_vga_layout:// 标清
			streamId = 1;
			setStreamType();
			break;
		case R.id.bitstream_hd_layout:// 高清
			streamId = 0;
			setStreamType();
			break;
		case com.torrelia.pay.R.id.back_layout:// 返回上一界面
			// Leaving by the back control sets no result.
			finish();
			break;
		}

	}


}

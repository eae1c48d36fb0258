/*
 * Lets the user name a newly added IoT accessory of a hub device, then records that accessory in
 * local pairing storage. onCreate reads the device id, accessory id and type from the launching
 * intent, and initView picks a title, image and preset-name array from the type and shows the
 * presets in a three-column grid that fills the name field on tap. Either confirm control trims
 * and checks the name, then saveIoTName sends it through the SDK; its callback posts an EventBus
 * value, runs savePairInfo and closes the screen. The next button also opens
 * AssociatedCameraActivity at once, without waiting for that callback.
 */
package com.torrelia.care.viewer.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.torrelia.care.modelBean.PairInfo;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.adapter.SceneNameAdapter;
import com.torrelia.care.viewer.model.NameHolder;
import com.torrelia.care.viewer.callback.SelectionListener;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDACActivity extends BaseActivity{
	private EditText iot_name_et; 
	private Button   mNextStep;
	private ImageView dac_type_iv;
	private InputMethodManager inputMethodManager;
	private RecyclerView mRecyclerView;
	/**
	 * Drawable chosen in initView for the accessory type and passed on as the ICON extra; stays 0
	 * for types the switch has no case for.
	 */
	private int imgResID ;
	private String IoTName;
	private AIIoTTypeEnum IoTType;
	/**
	 * From the iot_id extra, -1 when absent; used both as the SDK accessory id and as the ring id
	 * in stored PairInfo entries.
	 */
	private long IoTId;
	private String mDeviceId;
	/**
	 * Set equal to mDeviceId in initData, so the DEVICE_ID extra and any updated PairInfo carry
	 * the same id as the storage key.
	 */
	private String mPairDeviceId;
	/**
	 * Stays null for types without a preset array, which skips the name grid.
	 */
	private String[] mDefaultNameArray;
	private TextView title_tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.add_dac_layout);
		initData();
		initView();
	}
	
		
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key; with back_layout hidden in initView, the screen
		// closes only from a save callback.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
        return super.onKeyDown(keyCode, event);
    }
		 
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void getResourcesArray(int resID){
		mDefaultNameArray = getResources().getStringArray(resID);
	}
	
	private void initData(){
		mDeviceId = getIntent().getStringExtra("deviceId");
		mPairDeviceId=mDeviceId;
		IoTId = getIntent().getLongExtra("iot_id",-1);
		// The iot_type extra, -1 when absent, is mapped to the enum that drives the switch in
		// initView.
		IoTType = AIIoTTypeEnum.valueOfInt(getIntent().getIntExtra("iot_type", -1));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	private void initView(){
		title_tv = (TextView) findViewById(R.id.title);
		iot_name_et = (EditText) findViewById(R.id.dac_name_et);
		dac_type_iv = (ImageView) findViewById(R.id.dac_type_iv);
		mNextStep = (Button) findViewById(R.id.reset_next_btn);
		findViewById(R.id.option_tv).setVisibility(View.GONE);
		mNextStep.setOnClickListener(this);
		findViewById(com.torrelia.pay.R.id.back_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.option_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.option_tv)).setText(R.string.save_btn);
		iot_name_et.setFocusable(true);  
		iot_name_et.setFocusableInTouchMode(true);  
		// Focus is requested before showSoftInput so the keyboard opens on the name field.
		iot_name_et.requestFocus();  
		mRecyclerView = (RecyclerView) findViewById(com.torrelia.pazit.viewer.R.id.recycler_view);
		inputMethodManager.showSoftInput(iot_name_et, 2);
		// Each case loads the preset names, title and image of one accessory type; JACK, for
		// example, uses socketName and edit_outlet_type_1 for both the image view and imgResID.
		switch(IoTType){
		case JACK:
			getResourcesArray(R.array.socketName);
			title_tv.setText(R.string.outlet_base_type_label);
 			dac_type_iv.setImageResource(R.drawable.edit_outlet_type_1);
 			imgResID = R.drawable.edit_outlet_type_1;
			break;
		case PIR:
			getResourcesArray(R.array.infraredName);
			title_tv.setText(R.string.setting_body_sensor_label);
 			dac_type_iv.setImageResource(R.drawable.edit_body_sensor_name);
 			imgResID = R.drawable.edit_body_sensor_name;
			break;
		case GAS_SENSOR:
			getResourcesArray(R.array.gasName);
			title_tv.setText(R.string.setting_gas_sensor_label);
 			dac_type_iv.setImageResource(R.drawable.edit_gas_sensor_name);
 			imgResID = R.drawable.edit_gas_sensor_name;
			break;
		case DOOR_SWITCH:
			getResourcesArray(R.array.magnetismName);
			title_tv.setText(R.string.setting_gate_sensor_label);
 			dac_type_iv.setImageResource(R.drawable.edit_gate_sensor_name);
 			imgResID = R.drawable.edit_gate_sensor_name;
			break;
		case SMOKE_TRANSDUCER:
			getResourcesArray(R.array.smokeName);
			title_tv.setText(R.string.setting_smoke_sensor_label);
 			dac_type_iv.setImageResource(R.drawable.edit_smoke_sensor_name);
 			imgResID = R.drawable.edit_smoke_sensor_name;
			break;
		case DOORBELL:
			imgResID = R.drawable.doorbell;
			getResourcesArray(R.array.doorbellName);
			title_tv.setText(R.string.doorbell_label);
 			dac_type_iv.setImageResource(R.drawable.doorbell);
			break;
		default:
			break;
		}
		if(mDefaultNameArray!=null){
			initRecyclerView();
		}
	}

	/**
	 * Builds one NameHolder per preset string in array order; mDefaultNameArray must be non-null,
	 * which initView checks before initRecyclerView runs.
	 */
	private List<NameHolder> getData() {
        List<NameHolder> list = new ArrayList<>();
        for (int i = 0; i < mDefaultNameArray.length; i++) {
        	NameHolder _holder = new NameHolder();
        	_holder.setName(mDefaultNameArray[i]);
            list.add(_holder);
        }
        return list;
    }
	
	
	private void initRecyclerView(){
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		SceneNameAdapter adapter = new SceneNameAdapter(this, getData(),R.layout.scene_name_item_layout);
        mRecyclerView.setAdapter(adapter);
        // A second list built from the same array in the same order, so a click position indexes
        // the same name the adapter shows there.
        final List<NameHolder> items = getData();
		adapter.setOnItemClickListener(new SelectionListener() {
            @Override
            public void onSelected(int position) {
            	NameHolder _holder = items.get(position);
            	iot_name_et.setText(_holder.getName());
              	// Puts the cursor after the chosen name; a failure here is only logged and the
              	// text stays set.
              	try {
            		iot_name_et.setSelection(_holder.getName().length());
            		}catch(Exception ex){
              		Log.e("addDacActivity","setSelection"+ex);
              	}
            }
        });
	}
	
	private void saveIoTName(){
		// Both callbacks do the same thing, so pair info is saved and the screen finished whether
		// the hub accepted the name or returned an error code.
		ZJViewerSdk.getInstance().newIoTInstance(mDeviceId).setAIIoTNameInHub(IoTType, IoTId, IoTName, new IResultCallback() {
			
			@Override
			public void onSuccess() {
				EventBus.getDefault().post(new ValueHolder<Integer>(1008));
				savePairInfo();
				AddDACActivity.this.finish();
			}
			
			@Override
			public void onError(int errorCode) {
				EventBus.getDefault().post(new ValueHolder<Integer>(1008));
				savePairInfo();
				AddDACActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.reset_next_btn:
			// Trimming first makes a name of only spaces count as empty, which shows the tip
			// instead of saving.
			IoTName = iot_name_et.getText().toString().trim(); 
			if(TextUtils.isEmpty(IoTName)){
				showToast(R.string.periphera_add_sensor_name_tips);
				return;
			}
			saveIoTName();
			// Started right after the asynchronous save is sent, before its callback finishes this
			// activity.
			Intent videoIntent = new Intent(this,AssociatedCameraActivity.class);
	        videoIntent.putExtra("ICON", imgResID);
	        videoIntent.putExtra("DEVICE_ID", mPairDeviceId);
	        videoIntent.putExtra("iot_id", IoTId);
	        startActivity(videoIntent);
			break;
		
		// Same check and save as the next button, without opening the camera screen.
		case R.id.option_layout:
			IoTName = iot_name_et.getText().toString().trim(); 
			if(TextUtils.isEmpty(IoTName)){
				showToast(R.string.periphera_add_sensor_name_tips);
				return;
			}
			saveIoTName();
			break;
		}
	}
	
	private void savePairInfo(){
	
		// Entries are a list stored under the device id in the sp_pair_info preferences; the first
		// entry whose ring id equals IoTId is updated and written back, otherwise a new one is
		// appended. For IoTId 7 and stored ring ids 3 and 7, the second entry is updated; with
		// only 3 stored, an entry for 7 is added, giving two.
		List<PairInfo> pairList = PreferenceUtils.getInstance(this, "sp_pair_info").getList(mDeviceId, PairInfo.class);
		if (pairList.size() == 0) {
			newPairInfo(pairList);
		} else {
			for (PairInfo pi : pairList) {
				if (pi.getRingId() == IoTId) {
					
					pi.setDeviceId(mPairDeviceId);
					PreferenceUtils.getInstance(this, "sp_pair_info").putList(mDeviceId, pairList);
					return;
				}
			}
			newPairInfo(pairList);
		}
	}
	
	private void newPairInfo(List<PairInfo> pairList) {
	
		// The whole list, new entry included, replaces what was stored under mDeviceId.
		PairInfo pi = new PairInfo();
		pi.setRingId(IoTId);
		pi.setDeviceId(mDeviceId);
		pairList.add(pi);
		PreferenceUtils.getInstance(this, "sp_pair_info").putList(mDeviceId, pairList);
	}
}

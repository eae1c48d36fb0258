/*
 * Drives the step of adding a device in which the user confirms the phone's current Wi-Fi network
 * and enters its password. Whenever the screen resumes, or returns from the system Wi-Fi settings,
 * it reads the current SSID and fills in any password saved for it. The next button checks for a
 * Wi-Fi connection and runs the GPS check. If the password is empty, the user must confirm before
 * connectWiFi runs. connectWiFi gets a group id from the SDK when the shared static one is empty,
 * saves the password, and passes SSID, password, device id and group id to the connect screen, or
 * to the waiting screen when the configSettingWifi extra is set.
 */
package com.torrelia.care.viewer.add.ap;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.qrcode.WifiRequirementActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.NetworkUtils2;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.WifiInfoHelper;

/**
 * 添加设备时，配置手机连接wifi信息页面
 */

public class ApAddSelectWiFiActivity extends BaseActivity {
    private EditText wifi_pwd_et;
    private ImageButton pwd_imgBtn;
    private Button next_btn;
    private TextView wifi_ssid_tv, change_wifi_tv, wifi_requirement_tv;
    /**
     * Starts true because initView shows the password in plain text; each tap on the eye button
     * switches the field's transformation and then flips this flag.
     */
    private boolean showPwd = true; // 显示密码
    private String mSsid, mPwd ,mDeviceId;
    private boolean isConfigSettingWifi;
    /**
     * Static and public, so the group id is shared by every instance and kept across screens; once
     * it is set, connectWiFi skips group creation.
     */
    public static String mGroupId;
    /**
     * Works in two passes: with no group id it creates an unnamed group and, on success, calls
     * itself again, so the second pass takes the else branch with the new id. On error the
     * progress dialog closes, a toast is shown and the user stays on this screen.
     */
    private void connectWiFi() {
        if (TextUtils.isEmpty(mGroupId)) {
            progressDialogs();
            ZJViewerSdk.getInstance().getGroupManagerInstance().createGroup("", null, new ICreateGroupCallback() {

                @Override
                public void onError(int errorCode) {
                    dismissDialog();
                    showToast(R.string.warnning_request_failed);
                }

                @Override
                public void onSuccess(String groupId, String groupName) {
                    dismissDialog();
                    mGroupId = groupId;
                    connectWiFi();
                }
            });
        } else {
            // Saves the password under the SSID so that refreshSSIDView fills it in the next time
            // this network is shown.
            PreferenceUtils.open(this, "file_common").savePassword(mSsid, mPwd);
            if (!isConfigSettingWifi) {
                Intent intent = new Intent(ApAddSelectWiFiActivity.this, ApAddConnectActivity.class);
                intent.putExtra("ssid", mSsid);
                intent.putExtra("wifi_pwd", mPwd);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("groupId", mGroupId);
                startActivity(intent);
                finish();;
            } else {
                Intent intent = new Intent(ApAddSelectWiFiActivity.this, ApAddWaitingActivityEx.class);
                intent.putExtra("ssid", mSsid);
                intent.putExtra("wifi_pwd", mPwd);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("groupId", mGroupId);
                // Copies every incoming extra after the four put above; a key of the same name in
                // the incoming bundle replaces the value just put.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
            }
        }
    }
    private void initView() {
    	mDeviceId = getIntent().getStringExtra("deviceId");
    	// This flag picks the destination screen in connectWiFi and makes the settings prompt
    	// appear as soon as the screen opens.
    	isConfigSettingWifi = getIntent().getBooleanExtra("configSettingWifi", false);
    	wifi_ssid_tv = (TextView) findViewById(R.id.wifi_ssid_tv);
    	change_wifi_tv = (TextView) findViewById(R.id.change_wifi_tv);
    	wifi_requirement_tv = (TextView) findViewById(R.id.wifi_requirement_tv);
    	wifi_pwd_et = (EditText) findViewById(R.id.wifi_pwd_et);
    	pwd_imgBtn = (ImageButton) findViewById(R.id.pwd_imgBtn);
    	// Plain text to begin with, in line with showPwd being true.
    	wifi_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    	next_btn = (Button) findViewById(R.id.next_btn);

    	change_wifi_tv.setOnClickListener(this);
    	wifi_requirement_tv.setOnClickListener(this);
    	pwd_imgBtn.setOnClickListener(this);
    	next_btn.setOnClickListener(this);
        // In this mode the user is asked straight away to choose the network in the system
        // settings.
        if(isConfigSettingWifi) {
            showInvalidCodeView();
        }
    }

   
    private void openGPS(){
    	Intent intent = new Intent();
    	intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
    	intent.addCategory("android.intent.category.ALTERNATIVE");
    	intent.setData(Uri.parse("custom:3"));
    	try {
    	    PendingIntent.getBroadcast(this, 0, intent, 0).send();
    	} catch (PendingIntent.CanceledException e) {
    	    e.printStackTrace();
    	}
    }
    /**
     * 密码为空时，提示窗
     */
    private void openPwdNoneDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.alert_title);
    	builder.setMessage(R.string.confirm_config_wifi_without_pwd_tips);
    	builder.setCancelable(false);
    	builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		});
    	builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
				connectWiFi();
			}
		});
    	builder.show();
    }


    private void refreshSSIDView() {
        WifiInfoHelper currentWifiInfo = new WifiInfoHelper().withContext(this);
        mSsid = currentWifiInfo.getSsid();
        ZJLog.i(TAG, "currentWifiInfo:" + currentWifiInfo.toString());
        wifi_ssid_tv.setText(mSsid);
        // Looks up the password that connectWiFi saved for this SSID; the cursor is then placed
        // after its last character.
        String password = PreferenceUtils.open(this, "file_common").getPassword(mSsid);
        wifi_pwd_et.setText(password);
        wifi_pwd_et.setSelection(password.length());

    }

    private void showInvalidCodeView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.choose_wifi_network_tips);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 8026 makes onActivityResult re-read the SSID when the user comes
                // back.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 8026);
                builder.create().dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: 8026 comes back from Wi-Fi settings and re-reads the
        // SSID, and 8028 reruns the GPS check.
        if (requestCode == 8026) {
            refreshSSIDView();
        }else if(requestCode == 8028){
        	checkGPSContacts();
        }
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume keeps the shown SSID and password current if the network
        // changed while the screen was hidden.
        refreshSSIDView();

    }


    /* (non-Javadoc)
     * @see com.torrelia.care.viewer.main.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.change_wifi_tv:
			startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 8026);
			break;
		case R.id.wifi_requirement_tv:
			startActivity(new Intent(this, WifiRequirementActivity.class));
			break;
		case R.id.pwd_imgBtn:
            // Example: the first tap, with showPwd true, masks the text and shows the hide icon,
            // then showPwd becomes false; the next tap reverses both.
            if (showPwd) {
            	pwd_imgBtn.setImageResource(R.drawable.qr_hide_pwd);
            	wifi_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
            	pwd_imgBtn.setImageResource(R.drawable.qr_display_pwd);
            	wifi_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            showPwd = !showPwd;
			break;
		case R.id.next_btn:
        	// An empty SSID or a network state of -1 ends the click here with a prompt to join
        	// Wi-Fi.
        	if(TextUtils.isEmpty(mSsid) || NetworkUtils2.getNetworkState(this) == -1){
        		openDialogMessage(R.string.alert_title, getString(R.string.connect_phone_to_wifi_tips));
				return ;
			}
            // A false result from the GPS check also ends the click before the password is read.
            if (!checkGPSContacts()) {
                return;
            }
        	// Trimmed, so a password of only spaces counts as empty and opens the confirmation
        	// dialog, whose OK button calls connectWiFi with the empty password.
        	mPwd = wifi_pwd_et.getText().toString().trim();
        	if (TextUtils.isEmpty(mPwd)) {
        		openPwdNoneDialog();
        	} else {
        		connectWiFi();
        	}
		
		default:
			break;
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window.FEATURE_LEFT_ICON is 3 and FEATURE_RIGHT_ICON is 4, so the OR gives 7, the value
        // of Window.FEATURE_CUSTOM_TITLE used by the custom title bar; the request has to come
        // before setContentView.
        int featureId = (getWindow().FEATURE_LEFT_ICON | getWindow().FEATURE_RIGHT_ICON);
        requestWindowFeature(featureId);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_add_connect_wifi);
        customTitleBar(R.layout.custom_title_bar_main, R.string.select_wireless_network_label, R.string.back_nav_item,
                0, 2);
        DensityUtils.setStatusBarDark(this, true);

        // Its result is ignored here; the check runs again when the next button is pressed.
        checkGPSContacts();
        initView();
    }

    
    


	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}

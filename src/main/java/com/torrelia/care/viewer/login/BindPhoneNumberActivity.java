/*
 * Binds a mobile number to the account. The user picks a dialing code through
 * CountryPickerActivity, requests a verification code and enters it; on a successful bind the
 * activity returns code and number to its caller with RESULT_OK. Code requests go first to the
 * account SDK with the BIND type; when its server cannot send SMS, the request falls back to the
 * SMS SDK, whose result arrives through eventHandler. Both paths report to handler, which starts a
 * resend countdown or shows an error toast. verifyCodePlatform records which service sent the code
 * and is passed to bindMobile.
 */
package com.torrelia.care.viewer.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodePlatEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;
import com.torrelia.care.modelBean.SmsErrorBean;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.care.viewer.util.CountryCodes;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneNumberActivity extends BaseActivity {
    private EditText phone_number_edit;
    private EditText verify_code_edit;
    private TextView send_verify_code;
    private TextView area_cede_name;
    private TextView area_cede_tv;
    private RelativeLayout select_phone_area;
    private Button confirm_btn;
	private InputMethodManager inputMethodManager;
	private String mAreaCode;
	private String mPhoneNumber;
	private String mVerifyCode;
	/**
	 * Seconds left on the resend countdown; handler resets it to 59 on each successful send, and
	 * runnable counts it down.
	 */
	private int _splashTime = 59;
	private HashMap<String,String> countryMap = new HashMap<>();
	private String countryCode;
	private String countryName;
	/**
	 * Which service sent the current code; MOBSDK until a send request changes it.
	 */
	private VerifyCodePlatEnum verifyCodePlatform = VerifyCodePlatEnum.MOBSDK;

	/**
	 * Bound to the main looper, so SDK callbacks from any thread reach the views through it; every
	 * message first dismisses the progress dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
			// 1025 comes from both the SMS SDK success event and the account SDK's onSuccess; it
			// restarts the countdown from 59 at once.
			if (msg.what == 1025) {
					_splashTime = 59;
					// Removing the pending tick first keeps two countdowns from running together
					// after a second successful send.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 0);
					showToast(R.string.send_verify_code_success);
			} 
			else if (msg.what == 1026) {
                try {
                    String charStr = (String) msg.obj;
                    ZJLog.i(TAG, "send_verify_code error:" + charStr);
                    SmsErrorBean errorBean = JsonSerializer.fromJson(charStr, SmsErrorBean.class);
                    if (null != errorBean) {
                        String status = errorBean.getStatus();
                        if (status.equals("457") || status.equals("603")) {
                            /** 【457】发送短信验证码，手机号格式不正确 【603】手机号格式有误 */
                            showToast(R.string.send_verify_code_incorrect_phonenumber);
                        } else if (status.equals("477")) {
                            showToast(R.string.send_verify_code_failed_upper_limit);
                        } else if (status.equals("462")) {
                            showToast(R.string.send_verify_code_failed_common);
                        } else {
                            // Unrecognized statuses show the generic text followed by the raw
                            // message.
                            showToast(getString(R.string.send_verify_code_failed_common)+"ErrCode:"+charStr);
                        }
                    }
                } catch (Exception e) {
                    showToast(R.string.send_verify_code_failed_common);
                }
			}
		}
	};
	EventHandler eventHandler = new EventHandler() {
		@Override
		public void onRegister() {
			super.onRegister();
		}

		@Override
		public void afterEvent(int event, int result, Object data) {
			// Only code-request events are handled; other SMS SDK events are ignored.
			if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					handler.sendEmptyMessage(1025);
				} else {
					// On failure data is cast to Throwable, and its message is what handler parses
					// under 1026.
					String message = ((Throwable) data).getMessage();
					Message msg = Message.obtain();
					msg.what = 1026;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Countdown tick: the first run is immediate, then one per second. From 59 it shows 59 down to
	 * 2 over 58 ticks, and the tick that finds 1 restores the resend text and clickability, about
	 * 58 seconds after sending.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (_splashTime <= 1) {
					send_verify_code.setText(R.string.send_verify_code_resend);
					send_verify_code.setClickable(true);
					handler.removeCallbacks(runnable);
			} else {
				send_verify_code.setClickable(false);
				send_verify_code.setText(String.format(getString(R.string.send_verify_code_countdown), _splashTime));
				_splashTime--;
				handler.postDelayed(this, 1000);
			}
		}
	};

	private void initView() {
		//默认国家
        countryCode = VersionUtils.getCountryCode(this);
        Log.e(TAG,"countryCode:"+countryCode);
        // 获取国家列表
        countryMap = CountryCodes.getCountryMap();

        if (null != countryMap && countryMap.size() > 0) {
            if (countryMap.containsKey(countryCode))
                countryName = countryMap.get(countryCode);
        }

	    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		phone_number_edit = (EditText) findViewById(R.id.phone_number_edit);
		verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);
		send_verify_code = (TextView) findViewById(R.id.send_verify_code);
		area_cede_name = (TextView) findViewById(R.id.area_cede_name);

		area_cede_tv = (TextView) findViewById(R.id.area_cede_tv);
		area_cede_tv.setText("+"+countryCode);
        area_cede_name.setText(countryName);

		select_phone_area = (RelativeLayout) findViewById(R.id.select_phone_area);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);

        select_phone_area.setOnClickListener(this);
		send_verify_code.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
	}

	/**
	 * The result arrives later through eventHandler, not here; the platform switches to MOBSDK so
	 * the later bindMobile call names this service.
	 */
	private void sendCodeByMob() {
		SMSSDK.getVerificationCode(mAreaCode, mPhoneNumber);
        verifyCodePlatform = VerifyCodePlatEnum.MOBSDK;
    }

	/**
	 * On SVR_CANNOT_SEND_SMS_ERR the request falls back to sendCodeByMob; every other error ends
	 * in a toast.
	 */
	private void sendCodeByTencent() {
		ZJViewerSdk.getInstance().getUserInstance().getVerifyCodeByMobile(mAreaCode,mPhoneNumber,VerifyCodeTypeEnum.BIND, VerifyCodePlatEnum.AUTO,new IResultCallback() {
			@Override
			public void onError(int errorCode) {
                dismissDialog();
                if (errorCode == ErrorEnum.SVR_CANNOT_SEND_SMS_ERR.intValue()) {
                    sendCodeByMob();
                } else if (errorCode == ErrorEnum.SMS_CODE_FREQUENT.intValue()) {
                    showToast(R.string.client_operation_is_too_frequent_tips);
                } else if (errorCode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                    showToast(R.string.login_failed_invalid_account);
                } else if (errorCode == ErrorEnum.ACCOUNT_IS_EXIST.intValue()) {
                    showToast(R.string.register_mobile_has_registed);
                } else {
                    showToast(getString(R.string.send_verify_code_failed_common)+"ErrCode:"+errorCode);
                }
			}

			@Override
			public void onSuccess() {
				UserConfigCache.getInstance(BindPhoneNumberActivity.this).createOwnerConfig();
				verifyCodePlatform = VerifyCodePlatEnum.ZJSDK;
				handler.sendEmptyMessage(1025);
			}
		});
        // Set as soon as the request is issued, before any callback; an onError fallback to
        // sendCodeByMob later switches it to MOBSDK.
        verifyCodePlatform = VerifyCodePlatEnum.ZJSDK;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used to start CountryPickerActivity; its zone_name and
        // zone_code extras replace the shown country and code.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            area_cede_name.setText(data.getStringExtra("zone_name").trim());
            area_cede_tv.setText("+"+data.getStringExtra("zone_code").trim());
        }
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
        // The area code is reread from its label on every click with the plus sign removed, so +86
        // becomes 86 for the SDK calls.
        mAreaCode = area_cede_tv.getText().toString().trim();
        if (VersionUtils.isNotEmpty(mAreaCode)) {
            if (mAreaCode.contains("+")) {
                mAreaCode = mAreaCode.replace("+", "");
            }
        }
		switch (id) {
			case R.id.select_phone_area://选择区域号
                Intent intent = new Intent(this, CountryPickerActivity.class);
                startActivityForResult(intent, 1000);
				break;
			case R.id.send_verify_code://发送验证码
				mPhoneNumber = phone_number_edit.getText().toString().trim();
				if (TextUtils.isEmpty(mPhoneNumber)) {
					phone_number_edit.setFocusableInTouchMode(true);
					phone_number_edit.requestFocus();
					inputMethodManager.showSoftInput(phone_number_edit, 0);
					return;
				} 
				// Only the 86 dialing code gets a length check, requiring exactly 11 characters;
				// other codes accept any non-empty number.
				if (mAreaCode.equals("86") && mPhoneNumber.length() != 11) {
					showToast(R.string.send_verify_code_incorrect_phonenumber);
					return;
				}
				progressDialogs();

					// Counts send attempts in the shared status map, keyed by this class's simple
					// name; the count goes up once the request is issued, whatever its outcome.
					Map<String, Integer> map = UserConfigCache.getInstance(this).getStatusMap();
					int requestCount = map.get(BindPhoneNumberActivity.class.getSimpleName());
					sendCodeByTencent();
					requestCount +=1;
					map.put(BindPhoneNumberActivity.class.getSimpleName(), requestCount);
				break;
			case R.id.confirm_btn://绑定手机
                mPhoneNumber = phone_number_edit.getText().toString().trim();
                mVerifyCode = verify_code_edit.getText().toString().trim();
                if (TextUtils.isEmpty(mPhoneNumber)) {
                    phone_number_edit.setFocusableInTouchMode(true);
                    phone_number_edit.requestFocus();
                    inputMethodManager.showSoftInput(phone_number_edit, 0);
                    return;
                }
                if (TextUtils.isEmpty(mVerifyCode)) {
                    verify_code_edit.setFocusableInTouchMode(true);
                    verify_code_edit.requestFocus();
                    inputMethodManager.showSoftInput(verify_code_edit, 0);
                    return;
                }
                progressDialogs();
                // The platform recorded by the last send goes along with the code;
                // ACCOUNT_IS_EXIST and ACCOUNT_ALREADY_BIND show the same bound-by-others message.
                ZJViewerSdk.getInstance().getUserInstance().bindMobile(mAreaCode,mPhoneNumber, mVerifyCode,verifyCodePlatform, new IResultCallback(){

                    @Override
                    public void onError(int errorCode) {
                        dismissDialog();
                        if (errorCode == ErrorEnum.ACCOUNT_IS_EXIST.intValue()) {
                            showToast(R.string.bind_mobile_bind_by_others);
                        } else if (errorCode == ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue()) {
                            showToast(R.string.send_verify_code_failed_invaild);
                        } else if (errorCode == ErrorEnum.ACCOUNT_ALREADY_BIND.intValue()) {
                            showToast(R.string.bind_mobile_bind_by_others);
                        } else {
                            showToast(getString(R.string.warnning_request_failed)+" ErrCode:"+errorCode);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        showToast(R.string.setting_hud_bind_success);
                        // After a third-party login, the icon saved in preferences is copied into
                        // the owner's vCard; nothing happens when the SDK returns no vCard.
                        boolean isLoginByThird = PreferenceUtils.getInstance(BindPhoneNumberActivity.this).getBoolean("isLoginByThird", false);
                        if (isLoginByThird) {
                            String userIcon = PreferenceUtils.getInstance(BindPhoneNumberActivity.this).getString("userIcon", "");
                            UserVCardBean cardBean = ZJViewerSdk.getInstance().getUserInstance().getOwnerVCardInfo();
                            if (null != cardBean) {
                                cardBean.setPhotoProfile(userIcon);
                                ZJViewerSdk.getInstance().getUserInstance().setOwnerVCardInfo(cardBean);
                            }
                        }
                        Intent intent = new Intent();
                        // The caller receives code and number joined by a dash, for example 86 and
                        // 5551234 give 86-5551234.
                        intent.putExtra("phone_number",mAreaCode+"-"+mPhoneNumber);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_layout);
		customTitleBar(R.layout.custom_title_bar_main, R.string.bind_mobile_title,
				R.string.back_nav_item, 0, 2);
		initView();
		// Registered once the views exist, and unregistered in onDestroy.
		SMSSDK.registerEventHandler(eventHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending ticks stops the countdown from touching views after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
        // 注销回调接口
		SMSSDK.unregisterEventHandler(eventHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

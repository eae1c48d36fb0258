/*
 * Lets the user request an SMS verification code for a phone number and fill in the login fields,
 * with a country picker for the dialling code. onAttach registers an SMSSDK event handler and
 * looks up the local country code and name, which initViews then shows. A send click validates the
 * number and calls SMSSDK. The SDK's afterEvent callback posts message 1025 or 1026 to a
 * main-looper Handler, which closes the progress dialog and either starts a 59-second resend
 * countdown or shows an error toast. onDestroy stops the countdown and unregisters the SDK
 * handler.
 */
package com.torrelia.care.viewer.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.modelBean.SmsErrorBean;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseFragment;
import com.torrelia.care.viewer.util.CountryCodes;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.HashMap;

public class LoginVerifyCodeFragment extends BaseFragment {

    private final String TAG = LoginVerifyCodeFragment.class.getSimpleName();
    private Context context6;
    private EditText phoneNumberEdit;
    private EditText verifyCodeEdit;
    private TextView sendVerifyCodeTv;
    private TextView loginByAccountTv;
    private TextView areaCodeTv;
    private TextView areaCodeNameTv;
    private RelativeLayout selectPhoneAreaLayout;
    private Button loginBtn;
    private InputMethodManager inputMethodManager;
    private String phoneNumber;
    private String areaCode;
    private String verifyCode;
    private int lastErrorCode;
    /**
     * Seconds left before the send button is re-enabled; each successful send resets it to 59 and
     * countdownRunnable lowers it.
     */
    private int countdown = 59;
    private String countryCode, countryName;
    /**
     * Replaced in onAttach by the CountryCodes table and cleared in onDestroy.
     */
    private HashMap<String, String> zoneNames = new HashMap<>(0);

    /**
     * Depends on countryCode and countryName from onAttach, which runs before onCreateView; when
     * no name was found, countryName is null and the name label is blank.
     */
    private void initViews(View view) {
        phoneNumberEdit = (EditText) view.findViewById(R.id.phone_number_edit);
        verifyCodeEdit = (EditText) view.findViewById(R.id.verify_code_edit);
        sendVerifyCodeTv = (TextView) view.findViewById(R.id.send_verify_code);
        loginByAccountTv = (TextView) view.findViewById(R.id.login_by_account_tv);
        areaCodeNameTv = (TextView) view.findViewById(R.id.area_cede_name);
        selectPhoneAreaLayout = (RelativeLayout) view.findViewById(R.id.select_phone_area);
        areaCodeTv = (TextView) view.findViewById(R.id.area_cede_tv);
        areaCodeTv.setText("+" + countryCode);
        areaCodeNameTv.setText(countryName);
        loginBtn = (Button) view.findViewById(R.id.login_btn);

        // The fragment is the listener for all four views, so every tap goes to onClick, which
        // branches on the view id.
        sendVerifyCodeTv.setOnClickListener(this);
        loginByAccountTv.setOnClickListener(this);
        selectPhoneAreaLayout.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 matches the request code used when the picker is started in onClick; a cancelled
        // pick leaves both labels unchanged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            areaCodeNameTv.setText(data.getStringExtra("zone_name").trim());
            // The label keeps a leading "+"; onClick strips it again before sending.
            areaCodeTv.setText("+"+ data.getStringExtra("zone_code").trim());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context6 = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unregistered in onDestroy. afterEvent only posts messages to handler, so all UI work
        // runs on the main looper.
        SMSSDK.registerEventHandler(eventHandler);
        // 获取国家代码和国家名称
        countryCode = VersionUtils.getCountryCode(context);
        Log.e(TAG, "countryCode:" + countryCode);
        zoneNames = CountryCodes.getZoneNames();
        // If the detected code has no entry in the table, countryName stays null.
        if (zoneNames != null && zoneNames.size() > 0 && zoneNames.containsKey(countryCode)) {
            countryName = zoneNames.get(countryCode);
        }
    }

    /**
     * Message 1025 means the code was sent, and 1026 means it failed, with the SDK error text in
     * obj; every message first closes the dialog opened before the send.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 1025: // 验证码发送成功
                    countdown = 59;
                    // Removing pending ticks before reposting keeps a second success from running
                    // two countdowns, which would each decrement countdown and halve the interval.
                    handler.removeCallbacks(countdownRunnable);
                    handler.postDelayed(countdownRunnable, 0);
                    showShortToast(R.string.send_verify_code_success);
                    break;
                case 1026: // 验证码发送失败
                    try {
                        String getError = (String) msg.obj;
                        ZJLog.i(TAG, "send_verify_code error:" + getError);
                        // The error text is parsed as JSON. A parse exception or a null status
                        // ends in the catch and shows the common toast; a null bean shows nothing.
                        SmsErrorBean errorBean = JsonSerializer.fromJson(getError, SmsErrorBean.class);
                        if (errorBean != null) {
                            String error = errorBean.getStatus();
                            // Status 457 or 603 gives the incorrect-number toast, 477 the
                            // upper-limit toast and 462 the common toast.
                            if (error.equals("457") || error.equals("603")) {
                                showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                            } else if (error.equals("477")) {
                                showShortToast(R.string.send_verify_code_failed_upper_limit);
                            } else if (error.equals("462")) {
                                showShortToast(R.string.send_verify_code_failed_common);
                            } else {
                                // Any other status appends the whole raw error text to the common
                                // message.
                                showShortToast(LoginVerifyCodeFragment.this.getString(R.string.send_verify_code_failed_common) + "ErrCode:" + getError);
                            }
                        }
                    } catch (Exception e) {
                        showShortToast(R.string.send_verify_code_failed_common);
                    }
                    break;
            }
        }
    };

    EventHandler eventHandler = new EventHandler() {

        // 当调用SMSSDK.getVerificationCode方法后，此方法会被调用
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Only event 2 is handled. A result of -1 posts success; any other result expects data
            // to be a Throwable whose message becomes the 1026 payload.
            if (event == 2) { //获取验证码后
                if (result == -1) {  //回调完成
                    handler.sendEmptyMessage(1025);
                } else {
                    String getError = ((Throwable) data).getMessage();
                    Message msg = Message.obtain();
                    msg.what = 1026;
                    msg.obj = getError;
                    handler.sendMessage(msg);
                }
            }
        }

        // 注册成功
        @Override
        public void onRegister() {
            super.onRegister();
        }

    };

    /**
     * Trace: a tick with 59 shows 59 and sets 58. Ticks repeat every 1000 ms down to the tick with
     * 2. The tick with 1, about 58 s after the first, shows the resend text and makes the view
     * clickable again.
     */
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            if (countdown <= 1) {
                sendVerifyCodeTv.setText(R.string.send_verify_code_resend);
                sendVerifyCodeTv.setClickable(true);
                handler.removeCallbacks(this);
            } else {
                sendVerifyCodeTv.setClickable(false);
                sendVerifyCodeTv.setText(String.format(getString(R.string.send_verify_code_countdown), countdown));
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Read from the label on every click before the branch, so "+86" becomes "86" for both the
        // send and login paths.
        areaCode = areaCodeTv.getText().toString().trim();
        if (VersionUtils.isNotEmpty(areaCode) && areaCode.contains("+")) {
            areaCode = areaCode.replace("+", "");
        }
        switch (id) {
            case R.id.send_verify_code:
                phoneNumber = phoneNumberEdit.getText().toString().trim();
                if (VersionUtils.isEmpty(phoneNumber)) {
                    phoneNumberEdit.setFocusableInTouchMode(true);
                    phoneNumberEdit.requestFocus();
                    inputMethodManager.showSoftInput(phoneNumberEdit, 0);
                    return;
                }
                // Length is checked only for dialling code 86, which needs exactly 11 digits;
                // other codes go straight to the SDK.
                if (areaCode.equals("86") && phoneNumber.length() != 11) {
                    showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                    return;
                }
                // The handler dismisses this dialog when either result message arrives.
                showProgress(R.string.loading_label);
                SMSSDK.getVerificationCode(areaCode, phoneNumber);
                break;
            case R.id.login_by_account_tv:
                ((LoginMainActivity) getActivity()).setTabSelection(0);
                break;
            case R.id.select_phone_area:
                Intent intent = new Intent(context, CountryPickerActivity.class);
                // The picked zone comes back through onActivityResult with request code 1000.
                startActivityForResult(intent, 1000);
                break;
            case R.id.login_btn:
                // Checks the phone field first and then the code field, focusing the first empty
                // one and opening the keyboard for it.
                phoneNumber = phoneNumberEdit.getText().toString().trim();
                verifyCode = verifyCodeEdit.getText().toString();
                if (VersionUtils.isEmpty(phoneNumber)) {
                    phoneNumberEdit.setFocusableInTouchMode(true);
                    phoneNumberEdit.requestFocus();
                    inputMethodManager.showSoftInput(phoneNumberEdit, 0);
                    return;
                }
                if (VersionUtils.isEmpty(verifyCode)) {
                    verifyCodeEdit.setFocusableInTouchMode(true);
                    verifyCodeEdit.requestFocus();
                    inputMethodManager.showSoftInput(verifyCodeEdit, 0);
                    return;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_verifycode_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending countdown ticks so they do not touch views after destruction;
        // unregistering pairs with the registration in onAttach.
        handler.removeCallbacks(countdownRunnable);
        SMSSDK.unregisterEventHandler(eventHandler);
        zoneNames.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

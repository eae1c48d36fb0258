/*
 * Collects the area code, number, code and password in fields that onClick fills and that later
 * SDK callbacks read, so each callback works with the values of the latest click. Both senders
 * report a sent code the same way, as message 1025 to the main-looper handler, which dismisses the
 * loading dialog and restarts the resend countdown; SMSSDK failures come as 1026. The SMSSDK event
 * handler is registered in onAttach and removed in onDestroy. Every viewer SDK callback returns
 * early once the fragment is no longer added, so it touches no views or toasts after the fragment
 * leaves.
 */
package com.torrelia.care.viewer.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodePlatEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;
import com.torrelia.care.modelBean.SmsErrorBean;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseFragment;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.care.viewer.util.CountryCodes;
import com.torrelia.framwork.constant.ExtraKeys;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.Map;

/**
 * Registration with a mobile number, the phone tab (page 1) of RegisterMainActivity; the screens
 * know it by this name. The user picks the area code, sends an SMS code, enters it with a password,
 * and the new account is registered and then logged in. The code comes from the viewer SDK, or
 * from SMSSDK when the server cannot send SMS, and registerByMobile is told which of them sent it.
 */
public class EmailRegisterFragment extends BaseFragment {

    /**
     * Log tag for the SMSSDK error text written in handleMessage.
     */
    private final String TAG = EmailRegisterFragment.class.getSimpleName();
    private EditText phoneNumberEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private TextView sendVerifyCodeTv;
    private TextView areaCodeTv;
    private TextView areaCodeNameTv;
    private InputMethodManager inputMethodManager;
    private String countryCode;
    private String countryName;
    private String areaCode;
    private String phoneNumber;
    private String verifyCode;
    private String password;
    /**
     * Seconds left before a new code may be requested; handleMessage sets it back to 59 for each
     * sent code and countdownRunnable counts it down.
     */
    private int countdown = 59;
    /** Service that sent the code the user types; passed to registerByMobile. */
    private VerifyCodePlatEnum platform = VerifyCodePlatEnum.ZJSDK;

    /**
     * Runs from onCreateView, after onAttach has set countryCode and countryName, so the area code
     * text starts with the device's country code. onClick later reads the area code back from this
     * text.
     */
    private void bindViews(View view) {
        phoneNumberEdit = (EditText) view.findViewById(R.id.phone_number_edit);
        verifyCodeEdit = (EditText) view.findViewById(R.id.verify_code_edit);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        sendVerifyCodeTv = (TextView) view.findViewById(R.id.send_verify_code);
        areaCodeTv = (TextView) view.findViewById(R.id.area_cede_tv);
        areaCodeNameTv = (TextView) view.findViewById(R.id.area_cede_name);
        areaCodeTv.setText("+" + countryCode);
        areaCodeNameTv.setText(countryName);
        view.findViewById(R.id.select_phone_area).setOnClickListener(this);
        sendVerifyCodeTv.setOnClickListener(this);
        view.findViewById(R.id.register_btn).setOnClickListener(this);
    }

    /** Fallback sender through SMSSDK; its result arrives in eventHandler. */
    private void sendSmsVerifyCode() {
        // The SMSSDK result arrives later in eventHandler, but platform switches to MOBSDK at
        // once, so a registration made meanwhile already names SMSSDK.
        SMSSDK.getVerificationCode(areaCode, phoneNumber);
        platform = VerifyCodePlatEnum.MOBSDK;
    }

    /** Asks the viewer SDK for a code for a number not yet registered (type BIND, platform AUTO). */
    private void sendZjVerifyCode() {
        // Type BIND is asked for here; ACCOUNT_IS_EXIST in onError gets the already-registered
        // toast.
        ZJViewerSdk.getInstance().getUserInstance().getVerifyCodeByMobile(areaCode, phoneNumber,
                VerifyCodeTypeEnum.BIND, VerifyCodePlatEnum.AUTO, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) {
                            return;
                        }
                        // Set back to ZJSDK so a code sent here after an earlier SMSSDK fallback
                        // is registered against the right service.
                        platform = VerifyCodePlatEnum.ZJSDK;
                        handler.sendEmptyMessage(1025);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (!isAdded()) {
                            return;
                        }
                        // The dialog closes on every error, including the one that falls back to
                        // SMSSDK, which shows no dialog of its own while it works.
                        dismissProgressDialog();
                        if (errorCode == ErrorEnum.SVR_CANNOT_SEND_SMS_ERR.intValue()) {
                            sendSmsVerifyCode();
                        } else if (errorCode == ErrorEnum.SMS_CODE_FREQUENT.intValue()) {
                            showShortToast(R.string.client_operation_is_too_frequent_tips);
                        } else if (errorCode == ErrorEnum.ACCOUNT_IS_EXIST.intValue()) {
                            showShortToast(R.string.register_mobile_has_registed);
                        } else {
                            showShortToast(getString(R.string.send_verify_code_failed_common) + "ErrCode:" + errorCode);
                        }
                    }
                });
    }

    /** Runs after registerByMobile succeeds, with the number and password of that request. */
    private void loginAfterRegister() {
        // Logs in with areaCode, phoneNumber and password as onClick last set them, so the new
        // account's own credentials are used.
        ZJViewerSdk.getInstance().getUserInstance().loginByMobile(areaCode, phoneNumber, password, new IResultCallback() {
            @Override
            public void onError(int errCode) {
                if (!isAdded()) {
                    return;
                }
                // The loading dialog shown before registerByMobile is closed only here, once the
                // login has an outcome.
                dismissProgressDialog();
                if (errCode == ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue()) {
                    showCenterToast(R.string.warnning_wrong_password_tips);
                } else if (errCode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                    showCenterToast(R.string.login_failed_invalid_account);
                } else {
                    showShortToast(getString(R.string.warnning_request_failed) + " ErrCode:" + errCode);
                }
            }

            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                dismissProgressDialog();
                showShortToast(R.string.login_success_tips);
                // The number is stored encoded under useraccount and as-is under UMENG_ALIAS.
                PreferenceUtils.getInstance(context).putString("useraccount", DensityUtils.encode(phoneNumber));
                PreferenceUtils.getInstance(context).putString(ExtraKeys.UMENG_ALIAS, phoneNumber);
                ((RegisterMainActivity) context).registerAndLoginSuccess();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        countryCode = VersionUtils.getCountryCode(context);
        countryName = CountryCodes.getCountryMap().get(countryCode);
        // Paired with the unregister in onDestroy; the handler has to be in place before any code
        // is requested through SMSSDK.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the country picker
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Only the two labels change; areaCode is read back from areaCodeTv on the next click,
            // so the picked code applies to both sending and registering.
            areaCodeNameTv.setText(data.getStringExtra("zone_name").trim());
            areaCodeTv.setText("+" + data.getStringExtra("zone_code").trim());
        }
    }

    /**
     * Counts one second per run while countdown stays above 1. Starting from 59, it shows 59 right
     * away, 58 a second later, and so on down to 2 at 57 seconds. At 58 seconds it shows the
     * resend text and makes the button clickable again.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 1) {
                sendVerifyCodeTv.setText(R.string.send_verify_code_resend);
                sendVerifyCodeTv.setClickable(true);
                handler.removeCallbacks(this);
            } else {
                // Keeps the button from starting another request while the count runs.
                sendVerifyCodeTv.setClickable(false);
                sendVerifyCodeTv.setText(String.format(getString(R.string.send_verify_code_countdown), countdown));
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** 1025: a code was sent; 1026: SMSSDK failed, with its error text. */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages end the loading shown by the send click.
            dismissProgressDialog();
            switch (msg.what) {
                case 1025:
                    countdown = 59;
                    // Removing the pending run before posting keeps a single countdown chain; two
                    // chains would each decrement countdown, so it would drop two per second.
                    handler.removeCallbacks(countdownRunnable);
                    handler.postDelayed(countdownRunnable, 0);
                    showShortToast(R.string.send_verify_code_success);
                    break;
                case 1026:
                    try {
                        String error = (String) msg.obj;
                        ZJLog.i(TAG, "send_verify_code error:" + error);
                        // The SMSSDK error text is parsed as JSON. Status 457 or 603 gets the
                        // incorrect-number toast, 477 the upper-limit toast, and anything else the
                        // common text with the raw error. Text that fails to parse falls to the
                        // catch and its common message, and a null bean shows nothing.
                        SmsErrorBean errorBean = JsonSerializer.fromJson(error, SmsErrorBean.class);
                        if (errorBean != null) {
                            String status = errorBean.getStatus();
                            if (status.equals("457") || status.equals("603")) {
                                showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                            } else if (status.equals("477")) {
                                showShortToast(R.string.send_verify_code_failed_upper_limit);
                            } else {
                                showShortToast(getString(R.string.send_verify_code_failed_common) + "ErrCode:" + error);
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
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Only the verification-code event is handled; the result goes to handler as 1025 on
            // success, or as 1026 carrying the failure's message text.
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    handler.sendEmptyMessage(1025);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 1026;
                    msg.obj = ((Throwable) data).getMessage();
                    handler.sendMessage(msg);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, so the picker's latest choice is used; "+86" becomes "86", which
        // the 11-digit check below compares against.
        areaCode = areaCodeTv.getText().toString().trim().replace("+", "");
        if (id == R.id.select_phone_area) {
            startActivityForResult(new Intent(context, CountryPickerActivity.class), 1000);
        } else if (id == R.id.send_verify_code) {
            phoneNumber = phoneNumberEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumberEdit.setFocusableInTouchMode(true);
                phoneNumberEdit.requestFocus();
                inputMethodManager.showSoftInput(phoneNumberEdit, 0);
                return;
            }
            // mainland China mobile numbers have 11 digits
            if (areaCode.equals("86") && phoneNumber.length() != 11) {
                showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                return;
            }
            // The count under this class's simple name in UserConfigCache's status map grows by
            // one for every request started, whether it later succeeds or not.
            showLoading();
            Map<String, Integer> map = UserConfigCache.getInstance(context).getStatusMap();
            int requestCount = map.get(EmailRegisterFragment.class.getSimpleName());
            sendZjVerifyCode();
            map.put(EmailRegisterFragment.class.getSimpleName(), requestCount + 1);
        } else if (id == R.id.register_btn) {
            phoneNumber = phoneNumberEdit.getText().toString().trim();
            verifyCode = verifyCodeEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // Fields are checked in screen order: number, code, password, then the password rules
            // (at least 6 characters and VersionUtils.isValidPassword). The first empty field gets
            // focus and the keyboard.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumberEdit.setFocusableInTouchMode(true);
                phoneNumberEdit.requestFocus();
                inputMethodManager.showSoftInput(phoneNumberEdit, 0);
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                verifyCodeEdit.setFocusableInTouchMode(true);
                verifyCodeEdit.requestFocus();
                inputMethodManager.showSoftInput(verifyCodeEdit, 0);
                return;
            } else if (TextUtils.isEmpty(password)) {
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.requestFocus();
                inputMethodManager.showSoftInput(passwordEdit, 0);
                return;
            } else if (password.length() < 6 || !VersionUtils.isValidPassword(password)) {
                showShortToast(R.string.register_password_invalid_tips);
                return;
            }
            // The dialog stays up across the registration and the login that follows it.
            showLoading();
            // platform tells the server which service sent the code the user typed; it stays ZJSDK
            // if no code was requested since the fragment was created.
            ZJViewerSdk.getInstance().getUserInstance().registerByMobile(areaCode, phoneNumber, password, verifyCode,
                    platform, new IResultCallback() {
                        @Override
                        public void onError(int errCode) {
                            if (!isAdded()) {
                                return;
                            }
                            // On failure the error code picks the toast, and codes other than the
                            // two known ones are appended to the generic failure text.
                            dismissProgressDialog();
                            if (errCode == ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue()) {
                                showShortToast(R.string.send_verify_code_failed_invaild);
                            } else if (errCode == ErrorEnum.ACCOUNT_IS_EXIST.intValue()) {
                                showShortToast(R.string.register_mobile_has_registed);
                            } else {
                                showShortToast(getString(R.string.warnning_request_failed) + " ErrCode:" + errCode);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (!isAdded()) {
                                return;
                            }
                            loginAfterRegister();
                        }
                    });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built from register_phone_layout, whose ids bindViews looks up.
        View view = inflater.inflate(R.layout.register_phone_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button, and removes the SMSSDK handler
        // added in onAttach.
        handler.removeCallbacks(countdownRunnable);
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}

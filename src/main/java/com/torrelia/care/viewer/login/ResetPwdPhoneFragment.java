/*
 * Resets an account password by phone, for a number and dialling code passed in through
 * setPhoneInfo. A send click first asks the ZJViewerSdk user service for a RESETPSWD code. When
 * the server reports it cannot send SMS, it falls back to SMSSDK, whose result arrives through
 * eventHandler. Both paths report through a main-looper Handler that starts a 59-second resend
 * countdown or shows an error. The platform field records which service sent the code. The reset
 * click validates the password and code and passes that platform to resetPasswordByMobile. On
 * success it returns to LoginMainActivity.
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
import android.widget.Button;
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
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.Map;

public class ResetPwdPhoneFragment extends BaseFragment {

    private final String TAG = ResetPwdPhoneFragment.class.getSimpleName();
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private TextView sendVerifyCodeTv;
    private TextView phoneNumberTv;
    private Button resetPwdBtn;
    private Context context5;
    private InputMethodManager inputMethodManager;
    private String phoneNumber;
    private String verifyCode;
    private String password;
    private String countryCode;
    /**
     * Seconds left before resend is allowed; reset to 59 on each successful send and decremented
     * by countdownRunnable.
     */
    private int countdown = 59;
    /**
     * The service that sent the most recent code, handed to resetPasswordByMobile with the entered
     * code; MOBSDK until a send happens.
     */
    private VerifyCodePlatEnum platform = VerifyCodePlatEnum.MOBSDK;

    /**
     * Shows the number if setPhoneInfo ran before the view existed. In that case countryCode was
     * already stripped of "+" there, so the label shows the bare digits.
     */
    private void initViews(View view) {
        verifyCodeEdit = (EditText) view.findViewById(R.id.verify_code_edit);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        sendVerifyCodeTv = (TextView) view.findViewById(R.id.send_verify_code);
        phoneNumberTv = (TextView) view.findViewById(R.id.phone_number_tv);
        resetPwdBtn = (Button) view.findViewById(R.id.resetpwd_btn);

        // Display happens before stripping, so a code given here as "+86" shows as "+86" while
        // "86" is kept for the requests.
        if (VersionUtils.isNotEmpty(countryCode) && VersionUtils.isNotEmpty(phoneNumber)) {
            phoneNumberTv.setText(countryCode + " " + phoneNumber);
            if (countryCode.contains("+")) {
                countryCode = countryCode.replace("+", "");
            }
        }

        sendVerifyCodeTv.setOnClickListener(this);
        resetPwdBtn.setOnClickListener(this);
    }

    /**
     * The outcome is not returned here; the SDK calls eventHandler.afterEvent, which posts 1025 or
     * 1026 to handler.
     */
    private void sendSmsVerifyCode() {
        SMSSDK.getVerificationCode(countryCode, phoneNumber);
        platform = VerifyCodePlatEnum.MOBSDK;
    }

    /**
     * Success posts 1025 so the same handler path as SMSSDK starts the countdown; errors are
     * turned into toasts in place, apart from the SMS fallback.
     */
    private void sendZjVerifyCode() {
        ZJViewerSdk.getInstance().getUserInstance().getVerifyCodeByMobile(countryCode, phoneNumber,
                VerifyCodeTypeEnum.RESETPSWD, VerifyCodePlatEnum.AUTO, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Skips the UI work once the fragment is detached, since getString and
                        // toasts need an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        handler.sendEmptyMessage(1025);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissProgressDialog();
                        // The dialog is already closed when the fallback starts, so the SMSSDK
                        // send runs without it; its outcome still arrives as 1025 or 1026.
                        if (errorCode == ErrorEnum.SVR_CANNOT_SEND_SMS_ERR.intValue()) {
                            // 服务端无法发送短信时改用 SMSSDK 发送
                            sendSmsVerifyCode();
                        } else if (errorCode == ErrorEnum.SMS_CODE_FREQUENT.intValue()) {
                            showShortToast(R.string.client_operation_is_too_frequent_tips);
                        } else if (errorCode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                            showShortToast(R.string.login_failed_invalid_account);
                        } else {
                            showShortToast(ResetPwdPhoneFragment.this.getString(R.string.send_verify_code_failed_common) + "ErrCode:" + errorCode);
                        }
                    }
                });
        // Set right after starting the request; if onError later takes the fallback,
        // sendSmsVerifyCode overwrites it with MOBSDK.
        platform = VerifyCodePlatEnum.ZJSDK;
    }

    /**
     * May run before or after onCreateView. phoneNumberTv is null before the view exists, and
     * initViews then fills the label. Both values must be non-empty for the label to change or for
     * the "+" to be removed.
     */
    public void setPhoneInfo(String phoneNumber, String countryCode) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        if (VersionUtils.isNotEmpty(countryCode) && VersionUtils.isNotEmpty(phoneNumber)) {
            if (phoneNumberTv != null) {
                phoneNumberTv.setText(this.countryCode + " " + this.phoneNumber);
            }
            if (this.countryCode.contains("+")) {
                this.countryCode = this.countryCode.replace("+", "");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context5 = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        SMSSDK.registerEventHandler(eventHandler);
    }

    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // Trace: ticks show 59 down to 2, one per second; the tick that finds 1, about 58 s
            // after the first, restores the resend text and clickability.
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
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, closing the loading dialog from the send click whatever the
            // outcome.
            dismissProgressDialog();
            switch (msg.what) {
                case 1025: // 验证码发送成功
                    countdown = 59;
                    // Clearing pending ticks first keeps a repeated success from running two
                    // decrementing countdowns at once.
                    handler.removeCallbacks(countdownRunnable);
                    handler.postDelayed(countdownRunnable, 0);
                    showShortToast(R.string.send_verify_code_success);
                    break;
                case 1026: // 验证码发送失败
                    try {
                        String getError = (String) msg.obj;
                        ZJLog.i(TAG, "send_verify_code error:" + getError);
                        // A parse exception or a null status falls into the catch and the common
                        // toast; a null bean shows nothing.
                        SmsErrorBean errorBean = JsonSerializer.fromJson(getError, SmsErrorBean.class);
                        if (errorBean != null) {
                            String error = errorBean.getStatus();
                            // 457 or 603 gives the incorrect-number toast, 477 the upper-limit
                            // toast and 462 the common toast; other statuses show the raw text.
                            if (error.equals("457") || error.equals("603")) {
                                showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                            } else if (error.equals("477")) {
                                showShortToast(R.string.send_verify_code_failed_upper_limit);
                            } else if (error.equals("462")) {
                                showShortToast(R.string.send_verify_code_failed_common);
                            } else {
                                showShortToast(ResetPwdPhoneFragment.this.getString(R.string.send_verify_code_failed_common) + "ErrCode:" + getError);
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
            // Only event 2 is handled; -1 is success, and otherwise data must be a Throwable whose
            // message becomes the 1026 payload.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.send_verify_code:
                // The number comes from setPhoneInfo, not from an input field, so a missing number
                // is reported as invalid rather than focused.
                if (TextUtils.isEmpty(phoneNumber)) {
                    showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                    return;
                }
                // Needs countryCode from setPhoneInfo; only code 86 enforces the 11-digit length.
                if (countryCode.equals("86") && phoneNumber.length() != 11) {
                    showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                    return;
                }
                showLoading();
                // Counts send attempts in the shared status map under this class's simple name.
                // The entry must already exist, because its Integer is unboxed to int.
                Map<String, Integer> map = UserConfigCache.getInstance(context5).getStatusMap();
                int wrongNumber = map.get(ResetPwdPhoneFragment.class.getSimpleName());
                sendZjVerifyCode();
                // The count goes up when the request starts, not when it succeeds.
                map.put(ResetPwdPhoneFragment.class.getSimpleName(), wrongNumber + 1);
                break;
            case R.id.resetpwd_btn:
                // The code is checked after the password, so an empty password is focused first.
                verifyCode = verifyCodeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (VersionUtils.isEmpty(password)) {
                    passwordEdit.setFocusableInTouchMode(true);
                    passwordEdit.requestFocus();
                    inputMethodManager.showSoftInput(passwordEdit, 0);
                    return;
                }
                if (VersionUtils.isEmpty(verifyCode)) {
                    verifyCodeEdit.setFocusableInTouchMode(true);
                    verifyCodeEdit.requestFocus();
                    inputMethodManager.showSoftInput(verifyCodeEdit, 0);
                    return;
                }
                // The password needs at least 6 characters and must pass
                // VersionUtils.isValidPassword.
                if (password.length() < 6 || !VersionUtils.isValidPassword(password)) {
                    showShortToast(R.string.register_password_invalid_tips);
                    return;
                }
                showLoading();
                // platform tells the call which service issued the code, ZJSDK or MOBSDK after a
                // fallback.
                ZJViewerSdk.getInstance().getUserInstance().resetPasswordByMobile(countryCode, phoneNumber, password, verifyCode, platform, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) {
                            return;
                        }
                        dismissProgressDialog();
                        showShortToast(R.string.reset_pwd_success);
                        // Starts a fresh LoginMainActivity and finishes the host, which context5
                        // holds and which must be an Activity for the cast.
                        startActivity(new Intent(context5, LoginMainActivity.class));
                        ((Activity) context5).finish();
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissProgressDialog();
                        if (errorCode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                            showShortToast(R.string.login_failed_invalid_account);
                        } else if (errorCode == ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue()) {
                            showShortToast(R.string.send_verify_code_failed_invaild);
                        } else {
                            showShortToast(getString(R.string.warnning_request_failed) + " ErrCode:" + errorCode);
                        }
                    }
                });
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_pwd_phone_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending countdown ticks and unregisters the SDK handler registered in onAttach.
        handler.removeCallbacks(countdownRunnable);
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}

/*
 * A send click asks the viewer SDK for a RESETPSWD code for the address set by setEmail and, on
 * success, starts the resend countdown on the send button. A reset click checks the fields and
 * calls resetPasswordByEmail with that address, the typed code and the new password. Every
 * callback returns early once the fragment is no longer added, and a successful reset returns to
 * the login screen. The countdown runs on a main-looper handler whose pending run is removed in
 * onDestroy.
 */
package com.torrelia.care.viewer.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseFragment;
import com.torrelia.framwork.utiles.VersionUtils;

/**
 * Fragment for resetting a password with a code sent by e-mail, the e-mail counterpart of
 * ResetPwdPhoneFragment; the address comes from setEmail rather than from an input field.
 */
public class ResetPwdByEmailFragment extends BaseFragment {

    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private TextView sendVerifyCodeTv;
    private TextView emailTv;
    private InputMethodManager inputMethodManager;
    private String email;
    /**
     * Seconds shown on the send button; reset to 59 each time a code is sent.
     */
    private int countdown = 59;
    /**
     * Main-looper handler that only carries countdownRunnable, so the button text changes on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * setEmail may come before or after this: here the label takes whatever address is stored, and
     * setEmail updates the label itself once it exists.
     */
    private void initViews(View view) {
        verifyCodeEdit = (EditText) view.findViewById(R.id.verify_code_edit);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        sendVerifyCodeTv = (TextView) view.findViewById(R.id.send_verify_code);
        emailTv = (TextView) view.findViewById(R.id.email_tv);
        emailTv.setText(email);
        sendVerifyCodeTv.setOnClickListener(this);
        view.findViewById(R.id.resetpwd_btn).setOnClickListener(this);
    }

    /**
     * The only source of the address; the fragment has no field for it.
     */
    public void setEmail(String email) {
        this.email = email;
        if (emailTv != null) {
            emailTv.setText(email);
        }
    }

    /**
     * Ticks once a second while countdown is above 1: from 59 the button shows 59 down to 2 over
     * 57 seconds, and one second later it shows the resend text and becomes clickable.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used to open the keyboard on the first invalid field of a reset.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_verify_code) {
            // Without an address no request is made and the validation toast is shown.
            if (VersionUtils.isEmpty(email)) {
                showShortToast(R.string.warnning_email_address_validation);
                return;
            }
            showLoading();
            ZJViewerSdk.getInstance().getUserInstance().getVerifyCodeByEmail(email, VerifyCodeTypeEnum.RESETPSWD,
                    new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            if (!isAdded()) {
                                return;
                            }
                            // The countdown is reset and any pending run removed before posting,
                            // so a repeated send restarts a single chain rather than adding a
                            // second one that would count twice as fast.
                            dismissProgressDialog();
                            countdown = 59;
                            handler.removeCallbacks(countdownRunnable);
                            handler.postDelayed(countdownRunnable, 0);
                            showShortToast(R.string.send_verify_code_success);
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (!isAdded()) {
                                return;
                            }
                            dismissProgressDialog();
                            // SMS_CODE_FREQUENT gets the too-frequent toast and ACCOUNT_NOT_EXIST
                            // the invalid-account toast; any other code is appended to the e-mail
                            // send failure text.
                            if (errorCode == ErrorEnum.SMS_CODE_FREQUENT.intValue()) {
                                showShortToast(R.string.client_operation_is_too_frequent_tips);
                            } else if (errorCode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                                showShortToast(R.string.login_failed_invalid_account);
                            } else {
                                showShortToast(getString(R.string.send_email_verify_code_failed_tips) + "ErrCode:" + errorCode);
                            }
                        }
                    });
        } else if (id == R.id.resetpwd_btn) {
            // Checks run password first, then code, then the password rules: at least 6 characters
            // and VersionUtils.isValidPassword. An empty field takes focus and opens the keyboard.
            String verifyCode = verifyCodeEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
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
            if (password.length() < 6 || !VersionUtils.isValidPassword(password)) {
                showShortToast(R.string.register_password_invalid_tips);
                return;
            }
            showLoading();
            // The address is the one from setEmail, not re-read from the label.
            ZJViewerSdk.getInstance().getUserInstance().resetPasswordByEmail(email, verifyCode, password, new IResultCallback() {
                @Override
                public void onSuccess() {
                    if (!isAdded()) {
                        return;
                    }
                    // Starting LoginMainActivity and finishing the host activity happen only on
                    // success; a failure leaves the typed values in place for another try.
                    dismissProgressDialog();
                    showShortToast(R.string.reset_pwd_success);
                    // back to the login screen, closing the reset screen
                    startActivity(new Intent(context, LoginMainActivity.class));
                    ((Activity) context).finish();
                }

                @Override
                public void onError(int errorCode) {
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgressDialog();
                    // ACCOUNT_NOT_EXIST and VERIFICATION_CODE_NOT_EXIST get their own toasts; any
                    // other code is shown after the generic failure text.
                    if (errorCode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                        showShortToast(R.string.login_failed_invalid_account);
                    } else if (errorCode == ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue()) {
                        showShortToast(R.string.send_verify_code_failed_invaild);
                    } else {
                        showShortToast(getString(R.string.warnning_request_failed) + " ErrCode:" + errorCode);
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built from reset_pwd_email_layout, whose views initViews binds.
        View view = inflater.inflate(R.layout.reset_pwd_email_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending countdown run from touching the button after the fragment is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }
}

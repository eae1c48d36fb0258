/*
 * Registers a new account by email and password through the SDK user instance, then logs straight
 * in with the same credentials. onAttach caches the host context and the input manager, and
 * onCreateView binds the two fields and the register button. A register click validates the
 * trimmed input into the email and password fields, which loginAfterRegister reads again once
 * registration succeeds. Each SDK callback returns early if the fragment is no longer added. A
 * successful login stores the account and alias in preferences and hands control to the host
 * RegisterMainActivity.
 */
package com.torrelia.care.viewer.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseFragment;
import com.torrelia.framwork.constant.ExtraKeys;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.VersionUtils;

/**
 * Description:邮箱快速注册
 */

public class RegisterEmailFragment extends BaseFragment {

    private final String TAG = EmailRegisterFragment.class.getSimpleName();
    private EditText emailEdit;
    private EditText passwordEdit;
    private InputMethodManager inputManager;
    /**
     * Hold the trimmed values from the last register click; the login step reads them, so they
     * must not change between registering and logging in.
     */
    private String email;
    private String password;
    /**
     * Cached in onAttach and cast to RegisterMainActivity on login success, so the fragment works
     * only inside that activity.
     */
    private Context attachedContext;

    private void bindViews(View view) {
        emailEdit = (EditText) view.findViewById(R.id.email_edit);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        // Clicks go to this fragment's onClick, which only reacts to the register button id.
        view.findViewById(R.id.register_btn).setOnClickListener(this);
    }

    /**
     * Runs only from the register success callback and reuses the just-registered email and
     * password.
     */
    private void loginAfterRegister() {
        ZJLog.e(TAG, "registerSuccessToLogin");
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail(email, password, new IResultCallback() {

            @Override
            public void onError(final int errCode) {
                // The callback can arrive after the fragment is detached, and getString or toasts
                // would then have no activity to use.
                if (!isAdded()) {
                    return;
                }
                dismissProgressDialog();
                // Two known codes get specific messages; any other, e.g. 5, shows the
                // request-failed text followed by " ErrCode:5".
                if (errCode == ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue()) {
                    showCenterToast(R.string.warnning_wrong_password_tips);
                } else if (errCode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                    showCenterToast(R.string.login_failed_invalid_account);
                } else {
                    showShortToast(getString(R.string.warnning_request_failed) + " " + "ErrCode:" + errCode);
                }
            }

            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                dismissProgressDialog();
                showShortToast(R.string.login_success_tips);
                // Only a non-empty email is stored, encoded, under "useraccount"; the alias below
                // is stored as-is.
                if (!TextUtils.isEmpty(email)) {
                    PreferenceUtils.getInstance(context).putString("useraccount", DensityUtils.encode(email));
                }
                PreferenceUtils.getInstance(attachedContext).putString(ExtraKeys.UMENG_ALIAS, email);
                ((RegisterMainActivity) attachedContext).registerAndLoginSuccess();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
        // Used to open the soft keyboard on whichever field is found empty.
        this.inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ZJLog.i(TAG, "onAttach");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                // Trimming makes input of only spaces count as empty.
                email = emailEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // Checks run in order and the first failure stops the click: empty email, empty
                // password, email format, then password rules; the empty cases focus the field
                // instead of showing a toast.
                if (TextUtils.isEmpty(email)) {
                    // Making the field focusable in touch mode lets requestFocus take effect while
                    // the user is touching the screen.
                    emailEdit.setFocusableInTouchMode(true);
                    emailEdit.requestFocus();
                    inputManager.showSoftInput(emailEdit, 0);
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    passwordEdit.setFocusableInTouchMode(true);
                    passwordEdit.requestFocus();
                    inputManager.showSoftInput(passwordEdit, 0);
                    return;
                } else if (!VersionUtils.isEmail(email)) {
                    showCenterToast(R.string.warnning_email_address_validation);
                    return;
                } else if (password.length() < 6 || !VersionUtils.isValidPassword(password)) {
                    showShortToast(R.string.register_password_invalid_tips);
                    return;
                }
                // The loading dialog is dismissed in the register error path, or otherwise in the
                // login callbacks, so it stays up across both requests.
                showLoading();
                ZJViewerSdk.getInstance().getUserInstance().registerByEmail(email, password, new IResultCallback() {
                    @Override
                    public void onError(int errCode) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissProgressDialog();
                        if (errCode == ErrorEnum.VERIFICATION_CODE_NOT_EXIST.intValue()) {
                            showShortToast(R.string.send_verify_code_failed_invaild);
                        } else if (errCode == ErrorEnum.ACCOUNT_IS_EXIST.intValue()) {
                            showShortToast(R.string.register_email_has_registed);
                        } else {
                            showShortToast(getString(R.string.warnning_request_failed) + " " + "ErrCode:" + errCode);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (!isAdded()) {
                            return;
                        }
                        // Success does not end the flow; it chains into the login request.
                        loginAfterRegister();
                    }
                });
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.register_email_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZJLog.i(TAG, "onDestroy");
    }

    /**
     * onPause and onResume only delegate to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

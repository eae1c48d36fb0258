/*
 * Runs the account-and-password login form: a text watcher on the account field decides between
 * email mode and phone mode and hides or shows the area-code row to match. The login button
 * validates the input, then calls either the SDK's email login or its mobile login, and both
 * report to the shared loginCallback. The area-code row opens a country picker whose result comes
 * back through onActivityResult, and the forgot-password link hands the typed account to
 * ResetPwdMainActivity. onAttach must run before onCreateView, because bindViews reads countryCode
 * to fill the area-code label.
 */
package com.torrelia.care.viewer.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.torrelia.framwork.view.SimpleTextWatcher;

public class LoginAccountFragment extends BaseFragment {

    private EditText accountEdit;
    private TextView areaCedeTv;
    private EditText passwordEdit;
    private InputMethodManager inputMethodManager;
    private Context hostContext;
    private String areaCode;
    private String countryCode;
    private LinearLayout areaCedeLayout;
    private String account;
    private String password;
    /**
     * Written by the account watcher on each text change and false until the field first changes;
     * it picks the login API and whether the email format is checked.
     */
    private boolean isEmailAccount;
    private final String logTag = LoginAccountFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the country picker
        if (requestCode == 1000 && resultCode == -1) {
            ZJLog.i(logTag, "loginSuccess");
            // The picked zone code is stored with a leading "+", and the login path strips it
            // again before use.
            this.areaCedeTv.setText("+" + data.getStringExtra("zone_code").trim());
        }
    }


    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read here because onAttach runs before onCreateView, so bindViews can show this as the
        // default area code.
        countryCode = VersionUtils.getCountryCode(context);
        ZJLog.e(logTag, "onAttach countryCode:" + countryCode);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.area_cede_layout) {
            // Request code 1000 is the value onActivityResult matches to recognise the picker's
            // result.
            startActivityForResult(new Intent(context, CountryPickerActivity.class), 1000);
        } else if (id == R.id.forget_password_tv) {
            // The trimmed account goes along so the reset screen can pre-fill its field and
            // classify it as email or phone.
            account = accountEdit.getText().toString().trim();
            Intent intent = new Intent(hostContext, ResetPwdMainActivity.class);
            intent.putExtra("account", account);
            startActivity(intent);
        } else if (id == R.id.login_btn) {
            account = accountEdit.getText().toString().trim();
            areaCode = areaCedeTv.getText().toString().trim();
            password = passwordEdit.getText().toString();
            // Checks run in order: empty account, empty password, email format, then phone length.
            // Each failure returns before showLoading, so no loading state is left behind. The
            // password is not trimmed, so spaces in it count.
            if (TextUtils.isEmpty(account)) {
                accountEdit.setFocusableInTouchMode(true);
                accountEdit.requestFocus();
                inputMethodManager.showSoftInput(accountEdit, 0);
                return;
            } else if (TextUtils.isEmpty(password)) {
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.requestFocus();
                inputMethodManager.showSoftInput(passwordEdit, 0);
                return;
            } else if (isEmailAccount && !VersionUtils.isValidEmail(account)) {
                showCenterToast(R.string.warnning_email_address_validation);
                return;
            } else {
                if (areaCode.contains("+")) {
                    // replace removes every "+", so "+86" becomes "86", which is the form the SDK
                    // and the 86 check below receive.
                    areaCode = areaCode.replace("+", "");
                }
                // mainland China mobile numbers have 11 digits
                if (!(account.contains("@") || !"86".equals(areaCode) || account.length() == 11)) {
                    showShortToast(R.string.send_verify_code_incorrect_phonenumber);
                    return;
                }
                // From here on, only loginCallback ends the loading state, through
                // dismissProgressDialog.
                showLoading();
                if (isEmailAccount) {
                    ZJViewerSdk.getInstance().getUserInstance().loginByEmail(account, password, loginCallback);
                    return;
                } else {
                    ZJViewerSdk.getInstance().getUserInstance().loginByMobile(areaCode,account, password, loginCallback);
                    return;
                }
            }
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_account_layout, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        accountEdit = view.findViewById(R.id.acconut_edit);
        passwordEdit = view.findViewById(R.id.password_edit);
        areaCedeTv = view.findViewById(R.id.area_cede_tv);
        areaCedeTv.setText("+" + countryCode);
        this.areaCedeLayout = (LinearLayout) view.findViewById(R.id.area_cede_layout);
        this.areaCedeLayout.setOnClickListener(this);
        view.findViewById(R.id.forget_password_tv).setOnClickListener(this);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.login_by_verifycode_tv).setOnClickListener(this);

        accountEdit.addTextChangedListener(new SimpleTextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String account = s.toString().trim();
                // An empty field, a non-phone string or any "@" switches to email mode and hides
                // the area code. Only a string that VersionUtils accepts as a phone number shows
                // it.
                if (TextUtils.isEmpty(account) || !VersionUtils.isPhoneNumber(account) || account.contains("@")) {
                    LoginAccountFragment.this.isEmailAccount = true;
                    LoginAccountFragment.this.areaCedeLayout.setVisibility(View.GONE);
                    return;
                }
                LoginAccountFragment.this.isEmailAccount = false;
                LoginAccountFragment.this.areaCedeLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    public void onDestroy() {
        super.onDestroy();
        ZJLog.e(logTag, "onDestroy");
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Shared by both login calls, so its branches cannot tell whether email or mobile login
     * produced the result.
     */
    IResultCallback loginCallback = new IResultCallback() {
        public void onError(int errcode) {
            // The result can arrive after the fragment is detached. In that case nothing is shown,
            // because getString and the toasts need an attached fragment.
            if (LoginAccountFragment.this.isAdded()) {
                dismissProgressDialog();
                if (errcode == ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue()) {
                    LoginAccountFragment.this.showCenterToast(R.string.warnning_wrong_password_tips);
                } else if (errcode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                    LoginAccountFragment.this.showCenterToast(R.string.login_failed_invalid_account);
                } else {
                    LoginAccountFragment.this.showShortToast(LoginAccountFragment.this.getString(R.string.warnning_request_failed) + " ErrCode:" + errcode);
                }
            }
        }

        public void onSuccess() {
            boolean loginAccount;
            if (isEmailAccount) {
                loginAccount = true;
            } else {
                loginAccount = false;
            }
            // Saved encoded under "useraccount" even when the fragment is no longer added, using
            // the base class's context rather than hostContext.
            if (!TextUtils.isEmpty(account)) {
                PreferenceUtils.getInstance(LoginAccountFragment.this.context).putString("useraccount", DensityUtils.encodeString(account));
            }
            if (LoginAccountFragment.this.isAdded()) {
                dismissProgressDialog();
                LoginAccountFragment.this.showShortToast(R.string.login_success_tips);
                // The unencoded account is also stored under an ExtraKeys key. The cast on the
                // next line requires the host activity to be a LoginMainActivity.
                PreferenceUtils.getInstance(LoginAccountFragment.this.hostContext).putString(ExtraKeys.UMENG_ALIAS, LoginAccountFragment.this.account);
                ((LoginMainActivity) LoginAccountFragment.this.hostContext).loginSuccess();
            }
        }
    };
}

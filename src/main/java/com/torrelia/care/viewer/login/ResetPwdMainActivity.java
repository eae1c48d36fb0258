/*
 * Lets the user enter a phone number or email to reset a password. The same email-or-phone rule
 * used on the login form toggles the area-code row. The next button first asks the SDK for the
 * account's user id by email or by mobile, with a progress dialog shown meanwhile. On success,
 * setTabSelection reveals, or adds on first use, the matching reset fragment inside main_layout
 * and passes it the account and area code. The account can arrive pre-filled through the "account"
 * intent extra from the login screen.
 */
package com.torrelia.care.viewer.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IGetUserIdCallback;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.pay.R;

public class ResetPwdMainActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = ResetPwdMainActivity.class.getSimpleName();
    private LinearLayout area_cede_layout;
    private TextView area_cede_tv;
    private String countryCode;
    /**
     * Created lazily by progressDialogs and set to null after a successful dismiss, so the next
     * request builds a new one.
     */
    private ProgressDialog dialog;
    private FragmentManager fragmentManager;
    private InputMethodManager inputMethodManager;
    private boolean isEmailAccount;
    private EditText phone_number_edit;
    private ResetPwdByEmailFragment resetPwdByEmailFragment;
    private ResetPwdPhoneFragment resetPwdByPhoneFragment;
    private Button reset_next_btn;


    private void dismissDialog() {
        // Does nothing while the activity is finishing or the dialog is not showing, and in that
        // case it keeps the existing instance for reuse.
        if (this.dialog != null && this.dialog.isShowing() && !isFinishing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Hides each reset fragment that has already been created, so only the one shown afterwards is
     * visible. Fragments that were never created are skipped.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (this.resetPwdByPhoneFragment != null) {
            fragmentTransaction.hide(this.resetPwdByPhoneFragment);
        }
        if (this.resetPwdByEmailFragment != null) {
            fragmentTransaction.hide(this.resetPwdByEmailFragment);
        }
    }


    private void initView() {
        this.countryCode = VersionUtils.getCountryCode(this);
        Log.e(this.TAG, "countryCode:" + this.countryCode);
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(com.torrelia.care.viewer.R.id.option_layout).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(com.torrelia.care.viewer.R.id.title)).setText(com.torrelia.care.viewer.R.string.member_forget_password_controller_title);
        this.phone_number_edit = (EditText) findViewById(com.torrelia.care.viewer.R.id.phone_number_edit);
        this.reset_next_btn = (Button) findViewById(com.torrelia.care.viewer.R.id.reset_next_btn);
        this.area_cede_layout = (LinearLayout) findViewById(com.torrelia.care.viewer.R.id.area_cede_layout);
        this.area_cede_tv = (TextView) findViewById(com.torrelia.care.viewer.R.id.area_cede_tv);
        this.area_cede_tv.setText("+" + this.countryCode);
        this.reset_next_btn.setOnClickListener(this);
        this.area_cede_layout.setOnClickListener(this);
        // Classified by hand because the watcher below is attached after setText, so the
        // pre-filled text never triggers it. An empty extra leaves isEmailAccount false and the
        // row as the layout defines it, whereas the watcher treats empty text as email.
        String account = getIntent().getStringExtra("account");
        this.phone_number_edit.setText(getIntent().getStringExtra("account"));
        if (!TextUtils.isEmpty(account)) {
            if (!VersionUtils.isPhoneNumber(account) || account.contains("@")) {
                this.isEmailAccount = true;
                this.area_cede_layout.setVisibility(View.GONE);
            } else {
                this.isEmailAccount = false;
                this.area_cede_layout.setVisibility(View.VISIBLE);
            }
        }
        this.phone_number_edit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String account = s.toString().trim();
                // The same rule as the login form: empty, non-phone or "@"-containing text means
                // email mode and hides the area code.
                if (TextUtils.isEmpty(account) || !VersionUtils.isPhoneNumber(account) || account.contains("@")) {
                    ResetPwdMainActivity.this.isEmailAccount = true;
                    ResetPwdMainActivity.this.area_cede_layout.setVisibility(View.GONE);
                    return;
                }
                ResetPwdMainActivity.this.isEmailAccount = false;
                ResetPwdMainActivity.this.area_cede_layout.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void progressDialogs() {
        if (this.dialog == null) {
            this.dialog = new ProgressDialog(this);
            // Only outside touches are disabled; other ways of cancelling the dialog are left at
            // their defaults.
            this.dialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing()) {
            this.dialog.show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the country picker
        if (requestCode == 1000 && resultCode == -1) {
            // The picked code is shown with a "+" that onClick strips again before calling the
            // SDK.
            this.area_cede_tv.setText("+" + data.getStringExtra("zone_code").trim());
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == com.torrelia.care.viewer.R.id.area_cede_layout) {
            startActivityForResult(new Intent(this, CountryPickerActivity.class), 1000);
        } else if (id == R.id.back_layout) {
            finish();
        } else if (id == com.torrelia.care.viewer.R.id.reset_next_btn) {
            String phoneNumberOrEmail = this.phone_number_edit.getText().toString().trim();
            // An empty entry only focuses the field and opens the keyboard, with no request and no
            // dialog.
            if (TextUtils.isEmpty(phoneNumberOrEmail)) {
                this.phone_number_edit.setFocusableInTouchMode(true);
                this.phone_number_edit.requestFocus();
                this.inputMethodManager.showSoftInput(this.phone_number_edit, 0);
                return;
            }
            String areaCode = this.area_cede_tv.getText().toString().trim();
            if (areaCode.contains("+")) {
                areaCode = areaCode.replace("+", "");
            }
            // A separate copy is needed because areaCode is reassigned above, and the anonymous
            // callback below may only capture effectively final locals.
            String finalAreaCode = areaCode;
            progressDialogs();
            // The branch follows the watcher's last classification, not a fresh check of
            // phoneNumberOrEmail.
            if (this.isEmailAccount) {
                ZJViewerSdk.getInstance().getUserInstance().getUserIdByEmail(phoneNumberOrEmail, new IGetUserIdCallback() {
                    public void onError(int i) {
                        ResetPwdMainActivity.this.dismissDialog();
                        // Every error code gets the same invalid-account toast, and the user stays
                        // on this form.
                        Toast.makeText(ResetPwdMainActivity.this, com.torrelia.care.viewer.R.string.login_failed_invalid_account, 0).show();
                    }

                    public void onSuccess(String s) {
                        ResetPwdMainActivity.this.dismissDialog();
                        // The email page is index 1 and receives no area code. The returned user
                        // id is not passed on.
                        ResetPwdMainActivity.this.setTabSelection(1, phoneNumberOrEmail, "");
                    }
                });
            } else {
                ZJViewerSdk.getInstance().getUserInstance().getUserIdByMobile(areaCode, phoneNumberOrEmail, new IGetUserIdCallback() {
                    public void onError(int i) {
                        ResetPwdMainActivity.this.dismissDialog();
                        Toast.makeText(ResetPwdMainActivity.this, com.torrelia.care.viewer.R.string.login_failed_invalid_account, 0).show();
                    }

                    public void onSuccess(String s) {
                        ResetPwdMainActivity.this.dismissDialog();
                        // The phone page is index 0 and receives the stripped area code, for
                        // example "86" for "+86".
                        ResetPwdMainActivity.this.setTabSelection(0, phoneNumberOrEmail, finalAreaCode);
                    }
                });
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(com.torrelia.care.viewer.R.layout.reset_pwd_main_layout);
        initView();
        // Assigned after initView. setTabSelection relies on it, but that method is only reached
        // from SDK callbacks after a click, so the field is set by then.
        this.fragmentManager = getSupportFragmentManager();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    public void setTabSelection(int index, String phoneNumberOrEmail, String countryCode2) {
        // Each call hides both pages, then shows or creates the requested one. An index other than
        // 0 or 1 just hides both.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (this.resetPwdByPhoneFragment != null) {
                    transaction.show(this.resetPwdByPhoneFragment);
                } else {
                    this.resetPwdByPhoneFragment = new ResetPwdPhoneFragment();
                    transaction.add(com.torrelia.care.viewer.R.id.main_layout, this.resetPwdByPhoneFragment);
                }
                // The data is set on the instance even when it was only just added, so a repeated
                // lookup refreshes the fragment it already shows.
                this.resetPwdByPhoneFragment.setPhoneInfo(phoneNumberOrEmail, countryCode2);
                break;
            case 1:
                if (this.resetPwdByEmailFragment != null) {
                    transaction.show(this.resetPwdByEmailFragment);
                } else {
                    this.resetPwdByEmailFragment = new ResetPwdByEmailFragment();
                    transaction.add(com.torrelia.care.viewer.R.id.main_layout, this.resetPwdByEmailFragment);
                }
                this.resetPwdByEmailFragment.setEmail(phoneNumberOrEmail);
                break;
        }
        // The transaction is committed from an asynchronous callback that may run after the
        // activity has saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }
}

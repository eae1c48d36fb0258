/*
 * Shares a device group with another account, either by inviting a typed e-mail address or phone
 * number or by opening the QR code screen. The invite goes through the group instance for the
 * "groupId" extra. It closes this screen once it succeeds; a failure shows a toast and keeps the
 * typed account.
 */
package com.torrelia.care.viewer.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * The ways to share a camera's group (extras groupId, deviceId): invite an account by its e-mail
 * or phone number, or show a QR code (ShareByQrCodeActivity).
 */
public class ShareWaysActivity extends BaseActivity {

    private EditText accountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_ways_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.share_ways_title, R.string.back_nav_item, 0, 2);
        accountEt = findViewById(R.id.share_account_et);
        findViewById(R.id.share_by_account_btn).setOnClickListener(this);
        findViewById(R.id.share_by_qrcode_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.share_by_account_btn) {
            // Trimmed, so leading or trailing spaces are not sent.
            shareByAccount(accountEt.getText().toString().trim());
        } else if (v.getId() == R.id.share_by_qrcode_btn) {
            Intent intent = new Intent(this, ShareByQrCodeActivity.class);
            // Passes on every extra of this screen, the group and device ids among them.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    private void shareByAccount(String account) {
        // An empty entry sends nothing and shows no message.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        AccountTypeEnum type = account.contains("@") ? AccountTypeEnum.EMAIL : AccountTypeEnum.PHONE;
        progressDialogs();
        ZJViewerSdk.getInstance().newGroupInstance(getIntent().getStringExtra("groupId"))
                .inviteUserByAccount(account, type, account, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissDialog();
                        showToast(R.string.warnning_request_failed);
                    }
                });
    }
}

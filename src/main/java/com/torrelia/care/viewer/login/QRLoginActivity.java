/*
 * Confirms a QR-code login with the account already signed into the viewer SDK. login shows a
 * progress dialog, posts the SDK user ID and token to the URL taken from the qr_login_url extra,
 * and closes the screen with a success toast only when the HTTP response succeeds with a body
 * whose error is empty.
 */
package com.torrelia.care.viewer.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.torrelia.care.network.bean.QRLoginReq;
import com.torrelia.care.network.bean.QRLoginResp;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

import app.care.network.api.client.RetrofitManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRLoginActivity extends BaseActivity {
    public void login(View view) {
        progressDialogs();
        String qrLoginUrl = getIntent().getStringExtra("qr_login_url");
        IZJViewerUser user = ZJViewerSdk.getInstance().getUserInstance();
        String userId = user.getUserId();
        String token = user.getUserToken();
        RetrofitManager.getInstance().getApiService().qrLogin(qrLoginUrl, new QRLoginReq(userId, token)).enqueue(new Callback<QRLoginResp>() {
            @Override
            public void onResponse(Call<QRLoginResp> call, Response<QRLoginResp> response) {
                // The dialog closes on every outcome, but a failed status, a null body or a
                // non-empty error leaves the screen open with no message, as does onFailure.
                dismissDialog();
                if (response.isSuccessful()) {
                    QRLoginResp body = response.body();
                    if (body != null && TextUtils.isEmpty(body.getError())) {
                        showToast(R.string.login_success_tips);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<QRLoginResp> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.qr_login_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.login_windows_label, R.string.back_nav_item, R.string.save_btn,
                2);
    }
}

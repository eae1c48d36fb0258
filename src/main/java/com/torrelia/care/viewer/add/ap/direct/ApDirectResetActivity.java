/*
 * First step of AP direct setup. The user must tick a checkbox before the next button is enabled.
 * Next requests fine location and passes createGroupOrConnect as the follow-up action. That method
 * reads the phone's current SSID and uses the group id cached in DeviceManager.cachedTag, or
 * creates a group through the viewer SDK and caches it. It then opens ApDirectConnectActivity with
 * the group id and the SSID as before_ssid.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.utiles.WifiInfoHelper;

/**
 * AP重置界面
 */
public class ApDirectResetActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    private CheckBox checkbox;
    private Button next_btn;
    private TextView textView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(7);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.ap_direct_title, R.string.back_nav_item, 0, 2);
        checkbox = findViewById(R.id.checkbox);
        next_btn = findViewById(R.id.next_btn);
        textView2 = findViewById(R.id.textView2);
        next_btn.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(this);
        textView2.setText(Html
                .fromHtml(getResources()
                        .getString(R.string.ap_setting_wifi_tips2)));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The next button is enabled only while the box is ticked, and its background switches
        // between the normal and the gray selector to match.
        next_btn.setEnabled(isChecked);
        next_btn.setBackgroundResource(isChecked ? R.drawable.care_btn_selector
                : R.drawable.care_btn_gray_selector);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next_btn) {
            // createGroupOrConnect is passed to requestPermission as a lambda, so SSID reading and
            // group creation are left to that callback.
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.fine_location_propmt),() ->createGroupOrConnect());
        } else if (id == com.torrelia.pay.R.id.back_layout) {
            finish();
        }
    }

    private void createGroupOrConnect() {
        // A null or empty cached tag means there is no group yet, so one is created first. A
        // non-empty tag skips creation and goes straight to the connect screen.
        if (TextUtils.isEmpty(DeviceManager.cachedTag)) {
            WifiInfoHelper mWiFiHelper = new WifiInfoHelper();
            String ssid = mWiFiHelper.init(ApDirectResetActivity.this)
                    .getSsid();
            // If the current SSID contains "-AP", the flow stops with a tip toast and no group is
            // created.
            if (ssid.contains("-AP")) {
                showToast(R.string.ap_activator_make_sure_connect_wifi_tips);
                return;
            }
            // The progress dialog is dismissed in both the error and the success callback.
            progressDialogs();
            ZJViewerSdk.getInstance().getGroupManagerInstance().createGroup("", null, new ICreateGroupCallback() {
                @Override
                public void onError(int i) {
                    dismissDialog();
                    showToast(R.string.ap_activator_make_sure_connect_wifi_tips);
                }

                @Override
                public void onSuccess(String groupId, String groupToken) {
                    dismissDialog();
                    // The group id is cached in a static field, so later passes through
                    // createGroupOrConnect take the else branch and reuse it.
                    DeviceManager.cachedTag = groupId;
                    // The SSID is read again when the group creation succeeds, rather than reusing
                    // the value read before the request.
                    String ssid = new WifiInfoHelper().init(ApDirectResetActivity.this)
                            .getSsid();
                    Intent connectIntent = new Intent(ApDirectResetActivity.this, ApDirectConnectActivity.class);
                    connectIntent.putExtra("groupId", groupId);
                    // The current SSID is passed on as before_ssid. The cached-group branch below
                    // passes it as well.
                    connectIntent.putExtra("before_ssid", ssid);
                    startActivity(connectIntent);
                }
            });
        } else {
            // Same "-AP" check as the creation path, applied before reusing the cached group id.
            String ssid = new WifiInfoHelper().init(ApDirectResetActivity.this)
                    .getSsid();
            if (ssid.contains("-AP")) {
                showToast(R.string.ap_activator_make_sure_connect_wifi_tips);
                return;
            }
            Intent connectIntent = new Intent(ApDirectResetActivity.this, ApDirectConnectActivity.class);
            connectIntent.putExtra("groupId", DeviceManager.cachedTag);
            connectIntent.putExtra("before_ssid", ssid);
            startActivity(connectIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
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

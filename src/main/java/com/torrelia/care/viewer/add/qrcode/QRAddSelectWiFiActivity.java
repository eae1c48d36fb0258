/*
 * Collects Wi-Fi credentials for the QR code. On every resume it reads the phone's current SSID,
 * shows it and refills the password field with whatever was last saved for that SSID. Pressing
 * next saves the password under the SSID key. It then forwards the SSID, the trimmed password and
 * the pass-through extras to the code screen. An empty password needs confirmation in a dialog
 * first. Returning from system Wi-Fi settings re-reads the SSID, and an eye button toggles whether
 * the password is masked.
 */
package com.torrelia.care.viewer.add.qrcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.WifiInfoHelper;

/**
 * 配置wifi界面
 */
public class QRAddSelectWiFiActivity extends BaseActivity {
    private TextView wifi_ssid_tv,// wifi名称
            wifi_requirement_tv;// wifi密码要求
    private TextView change_wifi_tv;//更换wifi
    private EditText wifi_pwd_et;// wifi密码输入框
    private ImageButton pwd_imgBtn;// 可见按钮
    private Button next_btn;//下一步按钮
    /**
     * Starts true because initView puts the field in plain-text mode. Each press of pwd_imgBtn
     * flips the icon, the transformation and this flag together.
     */
    private boolean showPwd = true;//true为可见，false为不可见
    private boolean QRSetWifi;
    private String deviceId;// 当前设备id
    private String mSsid; //wifi名称
    private String mDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_add_connect_wifi);
        customTitleBar(R.layout.custom_title_bar_main, R.string.select_wireless_network_label, R.string.back_nav_item, 0, 2);
        initView();
    }

    private void initView() {
        QRSetWifi = getIntent().getBooleanExtra("qr_setwifi", false);
        deviceId = getIntent().getStringExtra("deviceId");
        mDeviceType = getIntent().getStringExtra("device_type");
        wifi_ssid_tv = (TextView) findViewById(R.id.wifi_ssid_tv);
        change_wifi_tv = (TextView) findViewById(R.id.change_wifi_tv);
        wifi_requirement_tv = (TextView) findViewById(R.id.wifi_requirement_tv);


        wifi_pwd_et = (EditText) findViewById(R.id.wifi_pwd_et);
        pwd_imgBtn = (ImageButton) findViewById(R.id.pwd_imgBtn);
        // The password starts out readable, matching showPwd = true.
        wifi_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        next_btn = (Button) findViewById(R.id.next_btn);

        // The activity itself is the listener. The onClick override calls super first, so base
        // handling still runs.
        change_wifi_tv.setOnClickListener(this);
        wifi_requirement_tv.setOnClickListener(this);
        pwd_imgBtn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_wifi_tv://更换wifi
                // Request code 8026 makes onActivityResult re-read the SSID when the user comes
                // back from settings.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 8026);
                break;
            case R.id.wifi_requirement_tv://wifi密码要求
                startActivity(new Intent(this, WifiRequirementActivity.class));
                break;
            case R.id.pwd_imgBtn:
                // Visible becomes masked, with the hide icon; masked becomes visible, with the
                // display icon.
                if (showPwd) {
                    pwd_imgBtn.setImageResource(R.drawable.qr_hide_pwd);
                    wifi_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    pwd_imgBtn.setImageResource(R.drawable.qr_display_pwd);
                    wifi_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                showPwd = !showPwd;
                break;
            case R.id.next_btn://下一步
                // With no SSID read, for example when no Wi-Fi is connected, the button silently
                // does nothing.
                if (TextUtils.isEmpty(mSsid)) {
                    return;
                }
                // The text is trimmed, so a password made only of spaces counts as empty and
                // triggers the confirmation dialog.
                final String pwd = wifi_pwd_et.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    openPwdNoneDialog();
                } else {
                    connectWiFi(pwd);
                }
                break;
        }
    }

    private void connectWiFi(String pwd) {
        // Saving under the SSID key lets refreshSSIDView refill this password the next time the
        // same network is current. An empty password confirmed in the dialog is stored as well.
        PreferenceUtils.getSharedPrefs(this, "file_common").putString(mSsid, pwd);
        Intent intent = new Intent(this, QRAddShowCodeActivity.class);
        intent.putExtra("ssid", mSsid);
        intent.putExtra("wifi_pwd", pwd);
        // deviceId is sent even when qr_setwifi is false; in that case it is whatever the previous
        // screen passed, possibly null.
        intent.putExtra("qr_setwifi", QRSetWifi);
        intent.putExtra("device_type", mDeviceType);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the SSID and password are filled on first show
        // without a separate call.
        refreshSSIDView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8026) {
            refreshSSIDView();
        } else if (requestCode == 8028) {
            // A result for request code 8028 re-runs the GPS check.
            checkGPSContacts();
        }
    }

    private void refreshSSIDView() {
        // 返回当前wifi信息
        WifiInfoHelper currentWifiInfo = new WifiInfoHelper().init(this);
        mSsid = currentWifiInfo.getSsid();
        ZJLog.i(TAG, "currentWifiInfo:" + currentWifiInfo.toString());
        wifi_ssid_tv.setText(mSsid);
        // The saved password is looked up by the SSID just read. The cursor is then placed at the
        // end of the refilled text.
        String mPwd = PreferenceUtils.getSharedPrefs(this, "file_common").getString(mSsid);
        wifi_pwd_et.setText(mPwd);
        wifi_pwd_et.setSelection(mPwd.length());
    }

    // 配置的时候不输入密码的确认对话框
    private void openPwdNoneDialog() {
        // Cancel only closes the dialog. OK continues with an empty password, which connectWiFi
        // saves and forwards unchanged.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.confirm_config_wifi_without_pwd_tips);
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                builder.create().dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                builder.create().dismiss();
                connectWiFi("");
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

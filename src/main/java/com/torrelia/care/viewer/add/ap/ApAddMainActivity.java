/*
 * Entry screen for adding a camera by access point. The next button is enabled only while the
 * checkbox is ticked; pressing it sends the user to the system Wi-Fi settings when the phone has
 * no network, and otherwise moves on to ApAddSelectWiFiActivity. Back, from either the title bar
 * or the key, opens CareMainActivity.
 */
package com.torrelia.care.viewer.add.ap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.NetworkUtils2;

public class ApAddMainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox checkbox;
    private Button next_btn;
    private TextView textView2;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The enabled state and the background drawable always change together, so a gray button
        // is never clickable.
        next_btn.setEnabled(isChecked);
        next_btn.setBackgroundResource(isChecked ? R.drawable.care_btn_selector : R.drawable.care_btn_gray_selector);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next_btn) {
            // -1: 手机未连接网络
            if (NetworkUtils2.getNetworkType(this) == -1) {
                openConnectWifiDialog();
            } else {
                startActivity(new Intent(this, ApAddSelectWiFiActivity.class));
            }
        } else if (id == com.torrelia.pay.R.id.back_layout) {
            startActivity(new Intent(ApAddMainActivity.this, CareMainActivity.class));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView.
        requestWindowFeature(7);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_change_ipc_info_title, R.string.back_nav_item, 0, 2);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        next_btn = (Button) findViewById(R.id.next_btn);
        textView2 = (TextView) findViewById(R.id.textView2);
        next_btn.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(this);


        // The tip string is parsed as HTML so its markup shows as styled text.
        textView2.setText(Html.fromHtml(getResources().getString(R.string.ap_setting_wifi_tips2)));
        DensityUtils.setupWindow(this, true);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts CareMainActivity and still passes the key to the default handling, so back does
        // both.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, CareMainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cannot be cancelled, so the user has to press OK, which opens the system Wi-Fi settings
     * screen.
     */
    public void openConnectWifiDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.connect_phone_to_wifi_tips);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });
        builder.show();
    }


}

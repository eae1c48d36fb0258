/*
 * Shows a device's wired or Wi-Fi details in one shared set of rows. onCreate sets the layout and
 * title bar, then getNetWorkInfo shows a progress dialog, reads deviceId and queries the SDK
 * device instance with an anonymous callback. On success the callback logs the values, closes the
 * dialog, toggles rows and divider images by network type and writes the text. On error it logs
 * the code and closes the dialog.
 */
package com.torrelia.care.viewer.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.NetworkBean;
import com.evlevio.smarthome.viewer.callback.ICurNetWorkCallback;
import com.evlevio.smarthome.viewer.constant.NetWorkTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class NetWorkInfoOldActivity extends BaseActivity {
    /**
     * Set from the intent inside getNetWorkInfo rather than in onCreate.
     */
    private String mDeviceId;

    @ViewById
    RelativeLayout wired_rl;

    @ViewById
    RelativeLayout wifi_ssid_rl;

    @ViewById
    RelativeLayout wifi_signal_rl;

    @ViewById
    TextView network_type_tv;

    @ViewById
    TextView wifi_ssid_tv;

    @ViewById
    TextView wifi_signal_tv;

    @ViewById
    TextView ip_address_tv;

    @ViewById
    TextView mac_address_tv;

    @ViewById
    ImageView wired_line;

    @ViewById
    ImageView wifi_ssid_line;

    @ViewById
    ImageView wifi_signal_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested ahead of setContentView, as the window requires for custom title features.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.network_info_main_old);
        customTitleBar(R.layout.custom_title_bar_main, R.string.setting_wifi_setting_label, R.string.back_nav_item, R.string.save_btn, 2);
        getNetWorkInfo();
    }

    /**
     * The dialog goes up before the request, so either callback's dismissDialog has one to close.
     */
    private void getNetWorkInfo() {
        progressDialogs();
        this.mDeviceId = getIntent().getStringExtra("deviceId");
        // The anonymous callback keeps a reference to this activity and reaches its fields through
        // NetWorkInfoOldActivity.this.
        ZJViewerSdk.getInstance().newDeviceInstance(this.mDeviceId).getCurNetworkInfo(new ICurNetWorkCallback() {
            @Override
            public void onSuccess(NetworkBean networkBean) {
                // Logs every value on one line, with the network type as its int value.
                ZJLog.i(BaseActivity.TAG, "onGetNetworkInfo connType:" + networkBean.getNetType().intValue() + ",ssid:" + networkBean.getWifiSSID() + ",signalIntensity:" + networkBean.getSignalStrength() + ",deviceIp:" + networkBean.getIpAddress() + ",deviceMacAddr:" + networkBean.getMacAddress());
                NetWorkInfoOldActivity.this.dismissDialog();
                // Wired: the wired row and its divider are shown and both Wi-Fi rows and dividers
                // hidden; IP and MAC are written raw, with no fallback for empty values.
                if (networkBean.getNetType() == NetWorkTypeEnum.WIRED) {
                    NetWorkInfoOldActivity.this.wired_rl.setVisibility(View.VISIBLE);
                    NetWorkInfoOldActivity.this.wifi_ssid_rl.setVisibility(View.GONE);
                    NetWorkInfoOldActivity.this.wifi_signal_rl.setVisibility(View.GONE);
                    NetWorkInfoOldActivity.this.wired_line.setVisibility(View.VISIBLE);
                    NetWorkInfoOldActivity.this.wifi_ssid_line.setVisibility(View.GONE);
                    NetWorkInfoOldActivity.this.wifi_signal_line.setVisibility(View.GONE);
                    NetWorkInfoOldActivity.this.network_type_tv.setText(R.string.network_wired_label);
                    NetWorkInfoOldActivity.this.ip_address_tv.setText(networkBean.getIpAddress());
                    NetWorkInfoOldActivity.this.mac_address_tv.setText(networkBean.getMacAddress());
                } else if (networkBean.getNetType() == NetWorkTypeEnum.WIFI) {
                    NetWorkInfoOldActivity.this.wired_rl.setVisibility(View.GONE);
                    NetWorkInfoOldActivity.this.wifi_ssid_rl.setVisibility(View.VISIBLE);
                    NetWorkInfoOldActivity.this.wifi_signal_rl.setVisibility(View.VISIBLE);
                    NetWorkInfoOldActivity.this.wired_line.setVisibility(View.GONE);
                    NetWorkInfoOldActivity.this.wifi_ssid_line.setVisibility(View.VISIBLE);
                    NetWorkInfoOldActivity.this.wifi_signal_line.setVisibility(View.VISIBLE);
                    NetWorkInfoOldActivity.this.wifi_ssid_tv.setText(networkBean.getWifiSSID());
                    NetWorkInfoOldActivity.this.wifi_signal_tv.setText(networkBean.getSignalStrength() + "%");
                    NetWorkInfoOldActivity.this.ip_address_tv.setText(networkBean.getIpAddress());
                    NetWorkInfoOldActivity.this.mac_address_tv.setText(networkBean.getMacAddress());
                }
            }

            @Override
            public void onError(int errorCode) {
                // No message reaches the user; only the log entry and the closed dialog mark the
                // failure.
                ZJLog.i(BaseActivity.TAG, "onGetNetworkInfo Error ErrorCode = " + errorCode);
                NetWorkInfoOldActivity.this.dismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only defers to the parent teardown.
        super.onDestroy();
    }
}

/*
 * Shows a device's current network details (wired, Wi-Fi or cellular) and offers a jump to Wi-Fi
 * setup. onCreate reads deviceId and groupId from the intent, picks a starting section from the
 * cached device info's 4G flag, shows a progress dialog and asks the SDK device instance for the
 * current network, passing this activity as the callback. onError or onSuccess then closes the
 * dialog, and onSuccess switches the visible section by network type and fills its fields. The
 * @ViewById fields are never assigned in this class, so the views are bound only when the
 * NetWorkInfoActivity_ subclass is the one launched.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.NetworkBean;
import com.evlevio.smarthome.viewer.callback.ICurNetWorkCallback;
import com.evlevio.smarthome.viewer.constant.NetWorkTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.ap.ApConfigGetWiFiListActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.cache.DeviceConfigCache;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class NetWorkInfoActivity extends BaseActivity implements ICurNetWorkCallback
{
    @ViewById
    TextView wired_ip_tv;

    @ViewById
    TextView wired_mac_tv;

    @ViewById
    TextView wired_status_tv;

    @ViewById
    TextView wifi_ssid_tv;

    @ViewById
    TextView wifi_signal_tv;

    @ViewById
    TextView wifi_ip_tv;

    @ViewById
    TextView wifi_mac_tv;

    @ViewById
    TextView wifi_status_tv;

    @ViewById
    TextView signal_strength_tv;

    @ViewById
    TextView signal_type_tv;

    @ViewById
    TextView ip_address_tv;

    @ViewById
    TextView gprs_mac_tv;

    @ViewById
    Button select_wifi_btn;

    /**
     * Used for the config cache lookup and the network query, and handed on by setWiFi.
     */
    private String mDeviceId;

    /**
     * Only read to be forwarded to the Wi-Fi list screen.
     */
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView adds content, or the
        // window rejects the request.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.network_info_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.setting_wifi_setting_label, R.string.back_nav_item, R.string.save_btn, 2);
        mDeviceId = getIntent().getStringExtra("deviceId");
        mGroupId = getIntent().getStringExtra("groupId");
        DeviceBean deviceBean = DeviceConfigCache.getInstance().getConfig(mDeviceId).getDeviceInfo();
        // 4G-capable devices start on the cellular section and all others on the Wi-Fi scroll
        // view; only the 4G branch hides the wired section, so the other branch leaves it as the
        // layout defines it.
        if (deviceBean != null && deviceBean.isSupport4G())
        {
            findViewById(R.id.scrollView).setVisibility(View.GONE);
            findViewById(R.id.gprs_device_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.wired_network).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            findViewById(R.id.gprs_device_layout).setVisibility(View.GONE);
        }
        // The dialog stays up until one of the two callbacks below dismisses it.
        progressDialogs();
        ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).getCurNetworkInfo(this);
    }

    @Override
    public void onError(int i)
    {
        // Every error code is handled the same way: the dialog closes, a generic failure toast
        // appears, and the fields keep their layout text.
        dismissDialog();
        showToast(R.string.warnning_request_failed);
    }

    @Override
    public void onSuccess(NetworkBean networkBean)
    {
        dismissDialog();
        // Fallback text for empty values in the wired and Wi-Fi sections; the cellular branch
        // writes the raw values instead.
        String defaultValue = this.getString(R.string.unknown_label);
        NetWorkTypeEnum netWorkType = networkBean.getNetType();
        String ipAddress = networkBean.getIpAddress();
        String macAddress = networkBean.getMacAddress();

        if (netWorkType == NetWorkTypeEnum.WIRED) // 有线连接
        {
            // Only the wired section stays visible, and the Wi-Fi button is offered in this mode
            // too.
            findViewById(R.id.scrollView).setVisibility(View.GONE);
            findViewById(R.id.gprs_device_layout).setVisibility(View.GONE);
            findViewById(R.id.wired_network).setVisibility(View.VISIBLE);

            select_wifi_btn.setVisibility(View.VISIBLE);
            wired_ip_tv.setText(TextUtils.isEmpty(ipAddress) || "0.0.0.0".equals(ipAddress) ? defaultValue : ipAddress);
            wired_mac_tv.setText(!TextUtils.isEmpty(macAddress) ? macAddress : defaultValue);
            // 网络状态
            wired_status_tv.setText(R.string.network_connected_label);
            // The connected status is set whenever a wired result arrives; it is not read from the
            // bean.
            wired_status_tv.setTextColor(getResources().getColor(R.color.care_btn_color));
        }
        else if (netWorkType == NetWorkTypeEnum.WIFI)
        {
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            findViewById(R.id.gprs_device_layout).setVisibility(View.GONE);
            findViewById(R.id.wired_network).setVisibility(View.GONE);
            select_wifi_btn.setVisibility(View.VISIBLE);

            wifi_ssid_tv.setText(TextUtils.isEmpty(networkBean.getWifiSSID()) ? defaultValue : networkBean.getWifiSSID()); // 网络名称

            // Positive strengths print as a percentage, e.g. 72 becomes "72%"; 0 or a negative
            // value shows the unknown label.
            if (networkBean.getSignalStrength() > 0)
            {
                wifi_signal_tv.setText(networkBean.getSignalStrength() + "%"); // 信号强度
            }
            else
            {
                wifi_signal_tv.setText(getString(R.string.unknown_label));
            }
            wifi_ip_tv.setText(TextUtils.isEmpty(ipAddress) ? defaultValue : ipAddress); // ip地址
            wifi_mac_tv.setText(!TextUtils.isEmpty(macAddress) ? macAddress : defaultValue); // mac

            wifi_status_tv.setText(R.string.network_connected_label);
            wifi_status_tv.setTextColor(getResources().getColor(R.color.care_btn_color));
        }
        else if (netWorkType == NetWorkTypeEnum.SIM)
        {
            Log.e("CurNetworkInfo", "networkBean" + networkBean.toString());
            // This branch changes no section visibility, so it depends on onCreate having shown
            // the cellular section for 4G devices.
            select_wifi_btn.setVisibility(View.GONE);
            ip_address_tv.setText(ipAddress);
            gprs_mac_tv.setText(macAddress);
            // Only 2, 3 and 4 map to labels; 0 or any other value leaves signal_type_tv with its
            // previous text.
            int signalType = networkBean.getSignalType();
            if (signalType != 0)
            {
                if (signalType == 2)
                {
                    signal_type_tv.setText("2G");
                }
                else if (signalType == 3)
                {
                    signal_type_tv.setText("3G");
                }
                else if (signalType == 4)
                {
                    signal_type_tv.setText("4G");
                }
            }
            // Always printed with a percent sign, so 0 shows as "0%" rather than the unknown
            // label.
            signal_strength_tv.setText(String.valueOf(networkBean.getSignalStrength()).concat("%"));
        }
    }

    /**
     * Opens the Wi-Fi list screen for the same device, passing both extras under the keys this
     * screen read; this screen stays on the back stack.
     */
    public void setWiFi(View v)
    {
        Intent intent = new Intent(this, ApConfigGetWiFiListActivity.class);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("groupId", mGroupId);
        startActivity(intent);
    }
}

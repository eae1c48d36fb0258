/*
 * Reads the current Wi-Fi connection into a small holder: connection state, DHCP gateway address
 * and a normalized SSID. refresh fills the fields and returns the same object, so callers chain
 * new WifiNetworkInfo().refresh(context) and then read getGateIp.
 */
package com.evlevio.smarthome.viewer.api.activator.qr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.internal.util.NetUtil;

public class WifiNetworkInfo {

    private final String tag = WifiNetworkInfo.class.getSimpleName();

    private boolean connected;
    private String gateIp;
    private String ssid;

    public String getGateIp() {
        return gateIp;
    }

    public String toString(){
        return "isConnected:" + connected + ",ssid:" + ssid + ",gateIp:" + gateIp;
    }

    public WifiNetworkInfo refresh(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If either system service is missing, nothing is read and the fields keep their earlier
        // values, which are false and null on a fresh object.
        if (wifiManager != null && connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connected = networkInfo.isConnected();
            gateIp = NetUtil.intToIp(wifiManager.getDhcpInfo().gateway);

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            ZJLog.i(tag, "DhcpInfo ipAddress:" + NetUtil.intToIp(wifiManager.getDhcpInfo().ipAddress));
            ZJLog.i(tag, "WifiInfo ipAddress:" + NetUtil.intToIp(wifiInfo.getIpAddress()));
            ZJLog.i(tag, "wifiInfo:" + wifiInfo.toString() + ",ssid:" + ssid);
            // Android reports "<unknown ssid>" when the name is unavailable. In that case, or when
            // the SSID is empty, the network info's extra info is used instead.
            if(TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")){
                ssid = networkInfo.getExtraInfo();
            }
            if(!TextUtils.isEmpty(ssid)) {
                // Strips the double quotes Android puts around the SSID, so "HomeNet" becomes
                // HomeNet. A value that is still empty or null becomes an empty string.
                ssid = ssid.replace("\"","");
            }else {
                ssid = "";
            }
        }
        return this;
    }

}

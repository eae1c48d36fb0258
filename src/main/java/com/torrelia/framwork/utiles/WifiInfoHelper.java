package com.torrelia.framwork.utiles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Snapshot of the phone's current Wi-Fi: SSID (without quotes), whether Wi-Fi is connected, and
 * the gateway address. Create one and fill it with {@link #load(Context)}.
 */
public class WifiInfoHelper {

    /**
     * Defaults are "" so the getters never return null, even before load.
     */
    private String ssid = "";
    private boolean connected;
    private String gateway = "";

    /** Reads the current Wi-Fi state and returns this. */
    public WifiInfoHelper load(Context context) {
        Context app = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the Wi-Fi network specifically, so connected is false when only mobile data is
        // active.
        NetworkInfo network = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        connected = network != null && network.isConnected();
        WifiInfo info = wifiManager.getConnectionInfo();
        String name = info != null ? info.getSSID() : null;
        // UNKNOWN_SSID is reported when there is no connection or the app may not read the name.
        // Both cases give "".
        if (name == null || WifiManager.UNKNOWN_SSID.equals(name)) {
            ssid = "";
        } else {
            // Only a name quoted at both ends is unquoted: "\"Home\"" gives "Home". A name
            // reported as hex, without quotes, stays as it is. The length check keeps a lone quote
            // character unchanged.
            ssid = name.startsWith("\"") && name.endsWith("\"") && name.length() > 1
                    ? name.substring(1, name.length() - 1) : name;
        }
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // A gateway of 0 means DHCP gave none.
        gateway = dhcp != null && dhcp.gateway != 0 ? toIp(dhcp.gateway) : "";
        return this;
    }

    /** The same as {@link #load}. */
    public WifiInfoHelper init(Context context) {
        return load(context);
    }

    /** The same as {@link #load}. */
    public WifiInfoHelper withContext(Context context) {
        return load(context);
    }

    /** The same as {@link #load}. */
    public WifiInfoHelper getCurWifiInfo(Context context) {
        return load(context);
    }

    /** SSID of the connected network, "" when there is none. */
    public String getSsid() {
        return ssid;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The same as {@link #isConnected}. */
    public boolean isWifiConnected() {
        return connected;
    }

    /** Gateway IPv4 address such as "192.168.66.1", "" when unknown. */
    public String getGateway() {
        return gateway;
    }

    /** The same as {@link #getGateway}. */
    public String getGateIp() {
        return gateway;
    }

    /** The same as {@link #getGateway}. */
    public String getGatewayIp() {
        return gateway;
    }

    /** DhcpInfo holds the address in network byte order, read here from the lowest byte up. */
    private static String toIp(int address) {
        return String.format(Locale.US, "%d.%d.%d.%d", address & 0xff, (address >> 8) & 0xff,
                (address >> 16) & 0xff, (address >> 24) & 0xff);
    }

    @Override
    public String toString() {
        return "WifiInfoHelper{ssid='" + ssid + "', connected=" + connected + ", gateway='" + gateway + "'}";
    }
}

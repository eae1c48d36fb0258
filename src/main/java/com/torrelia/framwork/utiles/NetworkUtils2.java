package com.torrelia.framwork.utiles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The phone's network: whether it is connected, the type of the active network, its IPv4 address
 * and the Wi-Fi name.
 */
public class NetworkUtils2 {

    /**
     * False both when no network is active and when the active one is still connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    /**
     * Type of the connected network as ConnectivityManager.TYPE_* (TYPE_MOBILE 0, TYPE_WIFI 1, ...),
     * or -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected() ? network.getType() : -1;
    }

    /** The same as {@link #getNetworkType}. */
    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    /** Name of the joined Wi-Fi without quotes, "" when none. */
    public static String getWifiSsid(Context context) {
        return new WifiInfoHelper().load(context).getSsid();
    }

    /** The phone's first non-loopback IPv4 address, "" when it has none. */
    public static String getIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces at all.
            if (interfaces == null) {
                return "";
            }
            // Interfaces are tried in the order the system lists them, so "first" follows that
            // order. Interfaces with only IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // the interfaces cannot be read
        }
        return "";
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; both callers check for that.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }
}

package com.evlevio.smarthome.viewer.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network helpers: the active connection type, the local IPv4 address and the dotted form of the
 * int addresses WifiManager reports.
 */
public class NetUtil {

    private NetUtil() {
    }

    /**
     * Returns the ConnectivityManager.TYPE_* of the active connection, or -1 when there is none.
     */
    public static int getNetType(Context context) {
        // getActiveNetworkInfo is null when no network is active. A network that is present but
        // not connected also counts as none.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * Returns the first non-loopback IPv4 address of this device, or "" when there is none.
     */
    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when there are no interfaces, hence the check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // A 4-byte address is IPv4; IPv6 addresses have 16 bytes and are skipped. The
                    // first match wins, whatever interface it is on.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * WifiManager packs addresses with the first octet in the lowest byte, e.g. 0x0101A8C0 is
     * "192.168.1.1".
     */
    public static String intToIp(int ip) {
        // Each shift moves the next octet into the low byte. The 0xFF mask undoes sign extension
        // from >>, so 0xC0 in the top byte gives 192, not -64.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}

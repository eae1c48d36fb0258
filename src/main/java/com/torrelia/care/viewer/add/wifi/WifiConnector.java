package com.torrelia.care.viewer.add.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the phone to a Wi-Fi network found by a scan (a camera's access point, or the network the
 * phone was on before): reuses the saved configuration for it, or saves a new one, and enables it.
 */
public class WifiConnector {

    private WifiConnector() {
    }

    /** The saved configuration with the scan result's SSID and that security, or null. */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifiManager, ScanResult scanResult, String security) {
        // A null list is treated as having no saved network.
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return null;
        }
        // Saved SSIDs are stored in double quotes, so the scanned name is quoted before comparing.
        // For example, Home becomes "Home" with quotes.
        String ssid = quoted(scanResult.SSID);
        for (WifiConfiguration configuration : configurations) {
            // The security must match too, so a saved secured network with the same name is not
            // reused for an open one.
            if (ssid.equals(configuration.SSID) && security.equals(WifiKeyResolver.getConfigurationSecurity(configuration))) {
                return configuration;
            }
        }
        return null;
    }

    /** The same as {@link #getWifiConfiguration}. */
    public static WifiConfiguration findConfiguration(WifiManager wifiManager, ScanResult scanResult, String security) {
        return getWifiConfiguration(wifiManager, scanResult, security);
    }

    /**
     * Saves a configuration for a network that has none yet and joins it. For an open network the
     * oldest saved open networks are removed first so that at most numOpenNetworksKept stay.
     *
     * @param password the key of a secured network; null for an open one
     */
    public static boolean connectToNewNetwork(Context context, WifiManager wifiManager, ScanResult scanResult,
                                              String password, int numOpenNetworksKept) {
        String security = WifiKeyResolver.getScanResultSecurity(scanResult);
        if (WifiKeyResolver.OPEN.equals(security)) {
            // Keeps one slot free for the network added below. For example, with
            // numOpenNetworksKept 3, at most 2 old open networks remain, and the new one makes 3.
            removeExcessOpenNetworks(wifiManager, numOpenNetworksKept - 1);
        }
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = quoted(scanResult.SSID);
        // The BSSID ties this configuration to the access point that was scanned.
        configuration.BSSID = scanResult.BSSID;
        WifiKeyResolver.applySecurity(configuration, security, password);
        int networkId = wifiManager.addNetwork(configuration);
        // addNetwork returns -1 when it fails to save the configuration.
        if (networkId == -1) {
            return false;
        }
        // Set on the local object so that enableNetwork acts on the saved entry.
        configuration.networkId = networkId;
        return connectToConfiguredNetwork(context, wifiManager, configuration, true);
    }

    /**
     * Enables the saved network and turns the others off, so the phone moves to it.
     *
     * @param reassociate also ask the Wi-Fi to connect again at once
     */
    public static boolean connectToConfiguredNetwork(Context context, WifiManager wifiManager,
                                                     WifiConfiguration configuration, boolean reassociate) {
        // true disables every other saved network, so the phone cannot stay on or fall back to one
        // of them.
        if (!wifiManager.enableNetwork(configuration.networkId, true)) {
            return false;
        }
        // Without reassociate, success rests only on enableNetwork.
        return !reassociate || wifiManager.reconnect();
    }

    /** Removes saved open networks, lowest priority first, until at most max are left. */
    private static void removeExcessOpenNetworks(WifiManager wifiManager, int max) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        List<WifiConfiguration> open = new ArrayList<>();
        for (WifiConfiguration configuration : configurations) {
            if (WifiKeyResolver.OPEN.equals(WifiKeyResolver.getConfigurationSecurity(configuration))) {
                open.add(configuration);
            }
        }
        // A negative max counts as 0. For example, numOpenNetworksKept 0 gives max -1, which
        // removes every open network.
        while (open.size() > Math.max(max, 0)) {
            // The lowest priority counts as the oldest. On a tie, the one earlier in the list goes
            // first.
            WifiConfiguration oldest = open.get(0);
            for (WifiConfiguration configuration : open) {
                if (configuration.priority < oldest.priority) {
                    oldest = configuration;
                }
            }
            // The result of removeNetwork is not checked. The entry still leaves the local list,
            // so the loop always ends.
            wifiManager.removeNetwork(oldest.networkId);
            open.remove(oldest);
        }
    }

    private static String quoted(String ssid) {
        return "\"" + ssid + "\"";
    }

    /** The security of a network, as one of OPEN, WEP, PSK and EAP. */
    public static class WifiKeyResolver {
        public static final String OPEN = "OPEN";
        public static final String WEP = "WEP";
        public static final String PSK = "PSK";
        public static final String EAP = "EAP";

        private WifiKeyResolver() {
        }

        /** Read from the capabilities of a scan result, e.g. "[WPA2-PSK-CCMP][ESS]" is PSK. */
        public static String getScanResultSecurity(ScanResult scanResult) {
            // Null capabilities count as empty, which gives OPEN.
            String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
            // The first match in the order WEP, PSK, EAP wins. "[WPA2-EAP-CCMP]" gives EAP, while
            // text containing both PSK and EAP gives PSK.
            for (String security : new String[]{WEP, PSK, EAP}) {
                if (capabilities.contains(security)) {
                    return security;
                }
            }
            return OPEN;
        }

        /** The same as {@link #getScanResultSecurity}. */
        public static String getSecurity(ScanResult scanResult) {
            return getScanResultSecurity(scanResult);
        }

        /** The same as {@link #getScanResultSecurity}. */
        public static String resolve(ScanResult scanResult) {
            return getScanResultSecurity(scanResult);
        }

        static String getConfigurationSecurity(WifiConfiguration configuration) {
            // PSK is checked before EAP. WEP is recognised by shared authentication or a first WEP
            // key.
            if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return PSK;
            }
            if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return EAP;
            }
            if (configuration.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED)
                    || configuration.wepKeys[0] != null) {
                return WEP;
            }
            return OPEN;
        }

        static void applySecurity(WifiConfiguration configuration, String security, String password) {
            switch (security) {
                case WEP:
                    // WEP uses no key management and allows both open and shared authentication.
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    // A null or empty password leaves the key unset.
                    if (!TextUtils.isEmpty(password)) {
                        // In quotes, the key is taken as ASCII text rather than hex.
                        configuration.wepKeys[0] = "\"" + password + "\"";
                    }
                    configuration.wepTxKeyIndex = 0;
                    break;
                case PSK:
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    if (!TextUtils.isEmpty(password)) {
                        // In quotes, the key is taken as a passphrase rather than a hex key.
                        configuration.preSharedKey = "\"" + password + "\"";
                    }
                    break;
                case EAP:
                    // Only key management is set here. No EAP credentials are added.
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                    break;
                default:
                    // Reached for OPEN and for any other string.
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
            }
        }
    }
}

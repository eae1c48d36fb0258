/*
 * Wraps WifiManager to build, save, enable and disable network configurations, scan, and hold a
 * Wi-Fi lock. createConfiguration first removes any saved network with the same SSID, then fills
 * in open, WEP or WPA-PSK settings from a type code. The result is then passed to
 * addAndEnableNetwork. Both scan methods block the calling thread for one second. The lock methods
 * need createWifiLock() to have run first.
 */
package com.torrelia.care.viewer.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiHelper {

    public WifiManager wifiManager;
    /**
     * Stays null until createWifiLock(); acquireWifiLock() and releaseWifiLock() dereference it
     * without a check.
     */
    public WifiManager.WifiLock wifiLock;

    public WifiHelper(Context context) {
        this.wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
    }

    /**
     * Returns the first saved configuration whose SSID equals the argument, or null when there is
     * no manager, no list, or no match.
     */
    private WifiConfiguration findConfiguration(String ssid) {
        if (this.wifiManager == null) {
            return null;
        }
        List<WifiConfiguration> configurations = this.wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return null;
        }
        Iterator iterator = configurations.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            WifiConfiguration configuration = (WifiConfiguration) iterator.next();
            // Saved configurations store the SSID in quotes, so callers pass the quoted form.
            if (configuration.SSID.equals(ssid))
                return configuration;
        }
    }

    /**
     * Passing true to enableNetwork tries to connect to this network and disables the other
     * configured networks.
     */
    public boolean addAndEnableNetwork(WifiConfiguration configuration) {
        int i = this.wifiManager.addNetwork(configuration);
        return this.wifiManager.enableNetwork(i, true);
    }

    public int getWifiState() {
        return this.wifiManager.getWifiState();
    }

    public void disableWifi() {
        if (this.wifiManager != null)
            this.wifiManager.setWifiEnabled(false);
    }

    public void createWifiLock() {
        if (this.wifiManager != null)
            this.wifiLock = this.wifiManager.createWifiLock("Test");
    }

    /**
     * Type 1 is open, 2 is WEP and 3 is WPA-PSK. Any other type sets none of the branches and
     * returns a configuration with only the SSID. The bitsets are cleared first so only the bits
     * set below are used.
     */
    public WifiConfiguration createConfiguration(String ssid, String password, int type) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedProtocols.clear();
        configuration.allowedGroupCiphers.clear();
        // The SSID is wrapped in quotes, and findConfiguration receives the quoted form.
        configuration.SSID = ("\"" + ssid + "\"");
        // Removing the saved entry with the same quoted SSID stops addNetwork from leaving a
        // second configuration for this network.
        WifiConfiguration existing = findConfiguration(configuration.SSID);
        if (existing != null)
            this.wifiManager.removeNetwork(existing.networkId);
        // Open network: key management bit 0 is KeyMgmt.NONE, with an empty WEP key.
        if (type == 1) {
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        }
         // WEP: the quoted password becomes key 0, auth bit 1 is SHARED, and group cipher bits 0
         // to 3 allow WEP40, WEP104, TKIP and CCMP.
         if (type == 2){
            configuration.hiddenSSID = true;
            configuration.wepKeys[0] = ("\"" + password + "\"");
            configuration.allowedAuthAlgorithms.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedGroupCiphers.set(0);
            configuration.allowedGroupCiphers.set(1);
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        }
         // WPA-PSK: key management bit 1 is WPA_PSK, pairwise bits 1 and 2 and group bits 2 and 3
         // allow TKIP and CCMP.
         if (type == 3){
            configuration.preSharedKey = ("\"" + password + "\"");
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedKeyManagement.set(1);
            configuration.allowedPairwiseCiphers.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedPairwiseCiphers.set(2);
            // Status 2 is WifiConfiguration.Status.ENABLED.
            configuration.status = 2;
        }
        return configuration;
    }

    /**
     * Disables the saved network, then drops whatever connection is current.
     */
    public void disableNetwork(int networkId) {
        if (this.wifiManager != null){
            this.wifiManager.disableNetwork(networkId);
            this.wifiManager.disconnect();
        }
    }

    public List<WifiConfiguration> scanConfiguredNetworks() {
        List<WifiConfiguration> configurations = new ArrayList();
        if (this.wifiManager != null) {
            // startScan() returns before results arrive, so the fixed one-second sleep gives the
            // scan time to finish and blocks the caller meanwhile.
            this.wifiManager.startScan();
            SystemClock.sleep(1000L);
            configurations = this.wifiManager.getConfiguredNetworks();
        }
        return configurations;
    }

    public WifiInfo getConnectionInfo() {
        if (this.wifiManager == null)
            return null;
        return this.wifiManager.getConnectionInfo();
    }

    public List<ScanResult> scanForResults() {
        List<ScanResult> results = new ArrayList<>();
        if (this.wifiManager != null) {
            this.wifiManager.startScan();
            SystemClock.sleep(1000L);
            // Returns whatever results the system holds after the wait, which may predate this
            // scan if it has not finished.
            results = this.wifiManager.getScanResults();
        }
        return results;
    }

    /**
     * Requires createWifiLock() first, since wifiLock is null until then.
     */
    public void acquireWifiLock() {
        this.wifiLock.acquire();
    }

    public void enableWifi() {
        if (this.wifiManager != null)
            this.wifiManager.setWifiEnabled(true);
    }

    public void releaseWifiLock() {
        // Releasing a lock that is not held makes WifiLock throw, so release runs only while it is
        // held.
        if (this.wifiLock.isHeld())
            this.wifiLock.release();
    }
}

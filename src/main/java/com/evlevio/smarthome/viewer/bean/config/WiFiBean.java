/*
 * Holds the state of a WiFi connection, namely a connect flag, signal strength, security code and
 * SSID. It is copied with a shallow clone and printed by toString in a compact key:value form.
 */
package com.evlevio.smarthome.viewer.bean.config;

import androidx.annotation.NonNull;

public class WiFiBean implements Cloneable {

    /**
     * 连接状态
     */
    private int connectFlag;

    /**
     * 信号强度
     */
    private int signalStrength;

    /**
     * 加密方式
     */
    private int security;

    /**
     * wifi ssid
     */
    private String wifiSSID;

    public WiFiBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The shallow copy shares the SSID String instance. String is immutable, so the two beans
        // still change independently through their setters.
        return super.clone();
    }

    public int getConnectFlag() {
        return connectFlag;
    }

    public int getSecurity() {
        return security;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setConnectFlag(int connectFlag) {
        this.connectFlag = connectFlag;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, connectFlag 1, signalStrength 80, security 4 and a null SSID give
        // "connectFlag:1,signalStrength:80,security:4,wifiSSID:null".
        return "connectFlag:" + connectFlag +
                ",signalStrength:" + signalStrength +
                ",security:" + security +
                ",wifiSSID:" + wifiSSID;
    }
}

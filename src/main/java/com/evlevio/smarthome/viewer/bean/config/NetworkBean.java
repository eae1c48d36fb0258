/*
 * A plain holder filled through setters. Every field but netType is returned unchanged. getNetType
 * converts the stored int on each read, so the setter takes an int while the getter returns the
 * enum.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.constant.NetWorkTypeEnum;

/**
 * The network a device is currently on, as reported by getCurNetworkInfo. The connection type is
 * stored as a raw int and mapped to NetWorkTypeEnum on read.
 */
public class NetworkBean {
    /**
     * 连接类型
     */
    private int netType;
    /**
     * wifi ssid
     */
    private String wifiSSID;
    /**
     * 信号强度 (percent)
     */
    private int signalStrength;
    /**
     * 蜂窝信号类型 (2/3/4 for 2G/3G/4G, 0 unknown)
     */
    private int signalType;
    /**
     * ip地址
     */
    private String ipAddress;
    /**
     * mac地址
     */
    private String macAddress;

    /**
     * No-arg constructor: ints start at 0 and strings at null until the setters run.
     */
    public NetworkBean() {
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * The conversion runs on every call, so a value stored with setNetType comes back as
     * NetWorkTypeEnum.valueOfInt of that int.
     */
    public NetWorkTypeEnum getNetType() {
        return NetWorkTypeEnum.valueOfInt(netType);
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public int getSignalType() {
        return signalType;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Stores the raw int unchecked; the enum mapping happens only in getNetType.
     */
    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSignalType(int signalType) {
        this.signalType = signalType;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    @Override
    public String toString() {
        // Prints the raw netType int rather than the enum, so logged values match what setNetType
        // received.
        return "NetworkBean{" +
                "netType=" + netType +
                ", wifiSSID='" + wifiSSID + '\'' +
                ", signalStrength=" + signalStrength +
                ", signalType=" + signalType +
                ", ipAddress='" + ipAddress + '\'' +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }
}

/*
 * Holds one purchased service package: its status, duration type, ids, the buy, activation and
 * expiry times as strings, and the devices it covers. The string times are turned into numeric
 * timestamps on request, with GMT as the time zone. clone gives a copy that has its own device
 * list.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.constant.ChargeStatusEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ChargePackageBean implements Cloneable {

    /**
     * 套餐状态
     */
    private int status;

    /**
     * 时长类型
     */
    private int duration;
    /**
     * id
     */
    private int packageId;
    /**
     * 购买时间
     */
    private String buyTime;
    /**
     * 激活时间
     */
    private String activeTime;
    /**
     * 过期时间
     */
    private String expireTime;

    /**
     * 远程存储次数
     */
    private String history;
    /**
     * 订单号
     */
    private int poId;


    /**
     * 套餐对应的设备
     */
    private List<String> deviceList;

    /**
     * super.clone shares every field. Only deviceList gets a fresh ArrayList, and its String
     * elements stay shared because strings are immutable. deviceList must be non-null, because the
     * ArrayList copy constructor throws NullPointerException on null.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        ChargePackageBean clone = (ChargePackageBean) super.clone();
        clone.setDeviceList(new ArrayList<>(deviceList));
        return clone;
    }

    public String getActiveTime() {
        return activeTime;
    }

    /**
     * The string is parsed again on every call through ZJUtil.dateToStamp with the GMT zone, so
     * the result does not depend on the device's default time zone. The buy and expiry timestamp
     * getters work the same way.
     */
    public long getActiveTimeStamp() {
        return ZJUtil.dateToStamp(activeTime, TimeZone.getTimeZone("GMT"));

    }

    public String getBuyTime() {
        return buyTime;
    }

    public long getBuyTimeStamp() {
        return ZJUtil.dateToStamp(buyTime, TimeZone.getTimeZone("GMT"));
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public int getDuration() {
        return duration;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public long getExpireTimeStamp() {
        return ZJUtil.dateToStamp(expireTime, TimeZone.getTimeZone("GMT"));
    }

    public String getHistory() {
        return history;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getPoId() {
        return poId;
    }

    /**
     * setStatus stores a raw int, which is converted to ChargeStatusEnum each time this getter is
     * called.
     */
    public ChargeStatusEnum getStatus() {
        return ChargeStatusEnum.valueOfInt(status);
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setDeviceList(List<String> deviceList) {
        this.deviceList = deviceList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // poId and deviceList are not part of the printed text.
        return "ChargePackageBean{" +
                "status=" + status +
                ", duration=" + duration +
                ", packageId=" + packageId +
                ", buyTime='" + buyTime + '\'' +
                ", activeTime='" + activeTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", history='" + history + '\'' +
                '}';
    }
}

/*
 * Holds a hub's support and connection flags, a maximum count and the sensors under the hub, with
 * element-wise list copying in clone, a multi-line toString and Parcelable transport.
 * writeToParcel and the Parcel constructor must keep the same order: the two booleans as bytes,
 * then the int, then the list.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class IoTHubInfo implements Parcelable, Cloneable {

    /**
     * 是否支持hub能力
     */
    private boolean supportHub;

    /**
     * hub是否连接上服务器
     */
    private boolean hubConnect;

    /**
     * 最大配置个数
     */
    private int maxCount;

    /**
     * hub下传感器信息
     */
    private List<HubIoTBean> IoTList;

    /**
     * Leaves both flags false, maxCount 0 and IoTList null until the setters run.
     */
    public IoTHubInfo() {

    }


    /**
     * The copy gets a new ArrayList filled with each HubIoTBean's clone, so list changes on one
     * side do not reach the other. IoTList must be non-null when this runs.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        IoTHubInfo newInfo = (IoTHubInfo) super.clone();

        List<HubIoTBean> list = new ArrayList<>();
        for (HubIoTBean i : this.IoTList) {
            list.add((HubIoTBean) i.clone());
        }
        newInfo.setIoTList(list);
        return newInfo;

    }


    public List<HubIoTBean> getIoTList() {
        return IoTList;
    }

    public int getMaxCount() {
        return maxCount;
    }


    public boolean isHubConnect() {
        return hubConnect;
    }


    public boolean isSupportHub() {
        return supportHub;
    }

    /**
     * Sets the supportHub flag that isSupportHub returns.
     */
    public void setHubAbility(boolean supportHub) {
        this.supportHub = supportHub;
    }

    public void setHubConnect(boolean hubConnect) {
        this.hubConnect = hubConnect;
    }

    public void setIoTList(List<HubIoTBean> IoTList) {
        this.IoTList = IoTList;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @NonNull
    @Override
    public String toString() {
        // Each sensor line also carries its name, enable flag and power level. A null or empty
        // list leaves only this header line.
        String string = "supportHub:" + supportHub
                + ",hubConnect:" + hubConnect
                + ",maxCount:" + maxCount
                + ",HubIoTBean:" + "\n";
        if (IoTList != null && IoTList.size() > 0) {
            for (HubIoTBean iotBean : IoTList) {
                string += "[type:" + iotBean.getIoTType() + ",id:" + iotBean.getIoTId() + ",openFlag:" + iotBean.getOpenFlag() + ",name:" + iotBean.getIoTName() + ",enable:" + iotBean.getEnableFlag() + ",powerLevel:" + iotBean.getPowerLevel() + ",prop:" + iotBean.getProp() + "]\n";
            }
        }
        return string;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.supportHub ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hubConnect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxCount);
        // writeList writes each element together with its class name, so readList below needs a
        // class loader that can find HubIoTBean.
        dest.writeList(this.IoTList);
    }

    protected IoTHubInfo(Parcel in) {
        this.supportHub = in.readByte() != 0;
        this.hubConnect = in.readByte() != 0;
        this.maxCount = in.readInt();
        // The list is created before readList fills it, so IoTList is never null after
        // unparceling, even if a null list was written.
        this.IoTList = new ArrayList<HubIoTBean>();
        in.readList(this.IoTList, HubIoTBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IoTHubInfo> CREATOR = new Creator<IoTHubInfo>() {
        @Override
        public IoTHubInfo createFromParcel(Parcel source) {
            return new IoTHubInfo(source);
        }

        @Override
        public IoTHubInfo[] newArray(int size) {
            return new IoTHubInfo[size];
        }
    };
}

/*
 * Holds one device's membership in a group: a device id, a cached state code, a join time and a
 * license, each with a plain getter and setter. Instances pass between Android components as
 * Parcelables, and the protected Parcel constructor reads back fields in exactly the order
 * writeToParcel writes them. Equality looks at deviceId alone, so two beans for the same device
 * compare equal even when their state or join time differ.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 *  组设备
 */
public class GroupDeviceBean implements Parcelable, Cloneable {
    private String deviceId;
    private int cacheDevState;
    private String joinTime;
    private String license;

    public GroupDeviceBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class clazz = o.getClass();
            // Compares exact runtime classes instead of using instanceof, so an instance of a
            // subclass never equals a GroupDeviceBean.
            if (GroupDeviceBean.class == clazz) {
                GroupDeviceBean that = (GroupDeviceBean) o;
                return this.deviceId.equals(that.deviceId);
            }
        }
        return false;
    }

    public int getCacheDevState() {
        return cacheDevState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getLicense() {
        return license;
    }

    public void setCacheDevState(int cacheDevState) {
        this.cacheDevState = cacheDevState;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    @Override
    public String toString() {
        return "GroupDeviceBean{" +
                "deviceId='" + deviceId + '\'' +
                ", cacheDevState=" + cacheDevState +
                ", joinTime='" + joinTime + '\'' +
                ", license='" + license + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean writes no file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: deviceId, cacheDevState, joinTime, license. The Parcel
        // constructor must read the same types in the same order, or every later field is misread.
        dest.writeString(this.deviceId);
        dest.writeInt(this.cacheDevState);
        dest.writeString(this.joinTime);
        dest.writeString(this.license);
    }

    /**
     * Called by CREATOR below when a parcel is unpacked; it relies only on matching order, since
     * no field names or counts are stored.
     */
    protected GroupDeviceBean(Parcel in) {
        this.deviceId = in.readString();
        this.cacheDevState = in.readInt();
        this.joinTime = in.readString();
        this.license = in.readString();
    }

    /**
     * The Android framework finds this static field by its name, CREATOR, to rebuild single beans
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GroupDeviceBean> CREATOR = new Parcelable.Creator<GroupDeviceBean>() {
        @Override
        public GroupDeviceBean createFromParcel(Parcel source) {
            return new GroupDeviceBean(source);
        }

        @Override
        public GroupDeviceBean[] newArray(int size) {
            return new GroupDeviceBean[size];
        }
    };
}

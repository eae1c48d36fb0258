/*
 * Describes one IoT accessory on a hub: its type, id, name, enable and open flags, power level and
 * a JSON property string. The type is kept as a raw int and turned into AIIoTTypeEnum only when
 * read, and prop is parsed into a Map only when getPropMap is called. Parcel writes and reads
 * follow one fixed field order, with the two booleans packed as bytes.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.Map;

/**
 *  Hub IoT
 */
public class HubIoTBean implements Parcelable, Cloneable {
    /**
     * Raw type code. setIoTType takes the int, and getIoTType converts it again on every call.
     */
    private int IoTType;
    private long IoTId;
    private String IoTName;
    private boolean enableFlag;
    private boolean openFlag;
    private int powerLevel;
    /**
     * Starts as an empty string, unlike InnerIoTBean's prop, so a bean that never had setProp
     * called still holds a non-null prop.
     */
    private String prop = "";

    public HubIoTBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean getEnableFlag() {
        return enableFlag;
    }

    public long getIoTId() {
        return IoTId;
    }

    public String getIoTName() {
        return IoTName;
    }

    public AIIoTTypeEnum getIoTType() {
        // Maps the stored code through AIIoTTypeEnum.valueOfInt; reading never changes the stored
        // int.
        return AIIoTTypeEnum.valueOfInt(IoTType);
    }

    public boolean getOpenFlag() {
        return openFlag;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public String getProp() {
        return prop;
    }

    public Map getPropMap() {
        // Parses prop as JSON into a raw Map on each call. Changes to the returned Map do not flow
        // back into the prop string.
        return JsonUtil.fromJson(prop, Map.class);
    }

    public void setEnableFlag(boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setIoTId(long ioTId) {
        IoTId = ioTId;
    }

    public void setIoTName(String ioTName) {
        IoTName = ioTName;
    }

    public void setIoTType(int ioTType) {
        IoTType = ioTType;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }


    @Override
    public String toString() {
        return "HubIoTBean{" +
                "IoTType=" + IoTType +
                ", IoTId=" + IoTId +
                ", IoTName='" + IoTName + '\'' +
                ", enableFlag=" + enableFlag +
                ", openFlag=" + openFlag +
                ", powerLevel=" + powerLevel +
                ", prop='" + prop + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed order: IoTType, IoTId, IoTName, enableFlag, openFlag, powerLevel, prop. The Parcel
        // constructor must mirror it exactly.
        dest.writeInt(this.IoTType);
        dest.writeLong(this.IoTId);
        dest.writeString(this.IoTName);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.enableFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.powerLevel);
        dest.writeString(this.prop);
    }

    protected HubIoTBean(Parcel in) {
        this.IoTType = in.readInt();
        this.IoTId = in.readLong();
        this.IoTName = in.readString();
        this.enableFlag = in.readByte() != 0;
        this.openFlag = in.readByte() != 0;
        this.powerLevel = in.readInt();
        this.prop = in.readString();
    }

    /**
     * The framework finds this field by its name, CREATOR, to rebuild beans and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<HubIoTBean> CREATOR = new Parcelable.Creator<HubIoTBean>() {
        @Override
        public HubIoTBean createFromParcel(Parcel source) {
            return new HubIoTBean(source);
        }

        @Override
        public HubIoTBean[] newArray(int size) {
            return new HubIoTBean[size];
        }
    };
}

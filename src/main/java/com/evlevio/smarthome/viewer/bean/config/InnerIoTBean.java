/*
 * Describes an IoT item with only a type, an id, an open flag and a JSON property string, fewer
 * fields than HubIoTBean but the same handling of type and properties. The type is kept as a raw
 * int and mapped to AIIoTTypeEnum when read, and prop is parsed into a Map only by getPropMap.
 * writeToParcel and the Parcel constructor share the order IoTType, IoTId, openFlag, prop.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.Map;

/**
 *  Inner IoT
 */
public class InnerIoTBean implements Parcelable, Cloneable {
    private int IoTType;
    private long IoTId;
    private boolean openFlag;
    /**
     * Unlike HubIoTBean's prop, this field has no default and stays null until setProp or a parcel
     * fills it.
     */
    private String prop;

    public InnerIoTBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public long getIoTId() {
        return IoTId;
    }

    public AIIoTTypeEnum getIoTType() {
        // Converts on every call through AIIoTTypeEnum.valueOfInt, so reading never changes the
        // stored code.
        return AIIoTTypeEnum.valueOfInt(IoTType);
    }

    public boolean getOpenFlag() {
        return openFlag;
    }

    public String getProp() {
        return prop;
    }

    public Map getPropMap() {
        // Returns a freshly parsed raw Map; editing it does not change the prop string.
        return JsonUtil.fromJson(prop, Map.class);
    }

    public void setIoTId(long ioTId) {
        IoTId = ioTId;
    }

    public void setIoTType(int ioTType) {
        IoTType = ioTType;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    @Override
    public String toString() {
        return "InnerIoTBean{" +
                "IoTType=" + IoTType +
                ", IoTId=" + IoTId +
                ", openFlag=" + openFlag +
                ", prop='" + prop + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IoTType);
        dest.writeLong(this.IoTId);
        // openFlag is packed as a byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.prop);
    }

    /**
     * Reads in the exact order writeToParcel writes, because the parcel carries no field names.
     */
    protected InnerIoTBean(Parcel in) {
        this.IoTType = in.readInt();
        this.IoTId = in.readLong();
        this.openFlag = in.readByte() != 0;
        this.prop = in.readString();
    }

    /**
     * The framework finds this field by its name, CREATOR, to rebuild beans and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<InnerIoTBean> CREATOR = new Parcelable.Creator<InnerIoTBean>() {
        @Override
        public InnerIoTBean createFromParcel(Parcel source) {
            return new InnerIoTBean(source);
        }

        @Override
        public InnerIoTBean[] newArray(int size) {
            return new InnerIoTBean[size];
        }
    };
}

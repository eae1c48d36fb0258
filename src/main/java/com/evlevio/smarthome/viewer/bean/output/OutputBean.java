/*
 * A linked output record holds an output type, an id and a parameter string, and getParamObj turns
 * that string into a typed object through JsonUtil, for example one of the param beans in this
 * package. The record moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order, and CREATOR rebuilds
 * instances from that data.
 */
package com.evlevio.smarthome.viewer.bean.output;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.util.JsonUtil;

/**
 * 联动输出响应的bean
 */
public class OutputBean implements Parcelable, Cloneable {
    /** 输出类型 */
    private int IoTType;
    /** 联动输出id */
    private long IoTId;
    /** 针对的不同类型的输出参数 */
    private String param;

    public OutputBean(int type, long id, String param) {
        this.IoTType = type;
        this.IoTId = id;
        this.param = param;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow Object.clone copy is enough here, because the fields are two primitives and an
        // immutable String.
        OutputBean bean = (OutputBean) super.clone();
        return bean;
    }

    public long getIoTId() {
        return IoTId;
    }

    public int getIoTType() {
        return IoTType;
    }

    public String getParam() {
        return param;
    }

    /**
     * 将输出参数解析为指定类型的对象
     */
    public <T> T getParamObj(Class<T> clazz) {
        // Parses the string on each call and caches nothing, so a later setParam changes what the
        // next call returns.
        return JsonUtil.fromJson(param, clazz);
    }

    public void setIoTId(long IoTId) {
        this.IoTId = IoTId;
    }

    public void setIoTType(int IoTType) {
        this.IoTType = IoTType;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "OutputBean{" +
                "IoTType=" + IoTType +
                ", IoTId=" + IoTId +
                ", param='" + param + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order int, long, String must match the reads in the Parcel constructor below,
        // or the fields come back shifted into the wrong slots.
        parcel.writeInt(this.IoTType);
        parcel.writeLong(this.IoTId);
        parcel.writeString(this.param);
    }

    /**
     * The empty constructor leaves the type 0, the id 0 and param null.
     */
    public OutputBean() {
    }

    protected OutputBean(Parcel in) {
        this.IoTType = in.readInt();
        this.IoTId = in.readLong();
        this.param = in.readString();
    }

    /**
     * Parcelable needs this static creator to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<OutputBean> CREATOR = new Creator<OutputBean>() {
        @Override
        public OutputBean createFromParcel(Parcel parcel) {
            return new OutputBean(parcel);
        }

        @Override
        public OutputBean[] newArray(int i) {
            return new OutputBean[i];
        }
    };
}

/*
 * Describes one preset by id, name, picture id and a nested PresetPointBean. writeToParcel sends
 * them as an int, two strings and the nested Parcelable, and the constructor reads them back in
 * that same order.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 巡航点
 */
public class PresetBean implements Parcelable, Cloneable {
    /**
     * 巡航点id
     */
    private int presetId;
    /**
     * 巡航点名称
     */
    private String name;
    /**
     * 巡航点图片id
     */
    private String picId;
    /**
     * 巡航点ptz描述信息
     */
    private PresetPointBean presetPoint;


    public PresetBean() {


    }


    /**
     * Object.clone copies references, so the copy and the original share one PresetPointBean; a
     * change to that point through either one is seen by both.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return  super.clone();
    }


    public String getName() {
        return name;
    }

    public String getPicId() {
        return picId;
    }

    public int getPresetId() {
        return presetId;
    }

    public PresetPointBean getPresetPoint() {
        return presetPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public void setPresetPoint(PresetPointBean presetPoint) {
        this.presetPoint = presetPoint;
    }

    /**
     * presetPoint is left out of this text.
     */
    @Override
    public String toString() {
        return "PresetBean{" +
                "presetId=" + presetId +
                ", name='" + name + '\'' +
                ", picId='" + picId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.presetId);
        dest.writeString(this.name);
        dest.writeString(this.picId);
        // writeParcelable stores the class name before the point's fields, and a null point is
        // written so that readParcelable returns null. The constructor passes PresetPointBean's
        // class loader to resolve that name.
        dest.writeParcelable(this.presetPoint, flags);
    }

    protected PresetBean(Parcel in)
    {
        this.presetId = in.readInt();
        this.name = in.readString();
        this.picId = in.readString();
        this.presetPoint = in.readParcelable(PresetPointBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PresetBean> CREATOR = new Creator<PresetBean>() {
        @Override
        public PresetBean createFromParcel(Parcel source) {
            return new PresetBean(source);
        }

        @Override
        public PresetBean[] newArray(int size) {
            return new PresetBean[size];
        }
    };
}

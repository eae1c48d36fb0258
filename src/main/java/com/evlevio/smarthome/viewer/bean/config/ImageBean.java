/*
 * Describes one picture: a type code plus time, name and description strings. It is a plain
 * Parcelable holder whose writeToParcel and Parcel constructor must agree on the order picType,
 * imageTime, imageName, imageDesc. Unlike the IoT beans, it returns the type code as a raw int
 * with no enum conversion.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  图片
 */
public class ImageBean implements Parcelable, Cloneable {
    private int picType;
    private String imageTime;
    private String imageName;
    private String imageDesc;

    public ImageBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageTime() {
        return imageTime;
    }

    public int getPicType() {
        return picType;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageTime(String imageTime) {
        this.imageTime = imageTime;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    @Override
    public String toString() {
        return "ImageBean{" +
                "picType=" + picType +
                ", imageTime='" + imageTime + '\'' +
                ", imageName='" + imageName + '\'' +
                ", imageDesc='" + imageDesc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be written and read at the same position in both methods, or
        // every later read is shifted.
        dest.writeInt(this.picType);
        dest.writeString(this.imageTime);
        dest.writeString(this.imageName);
        dest.writeString(this.imageDesc);
    }

    /**
     * Called by CREATOR. No version or field count is stored, so correct reads depend entirely on
     * matching the write order.
     */
    protected ImageBean(Parcel in) {
        this.picType = in.readInt();
        this.imageTime = in.readString();
        this.imageName = in.readString();
        this.imageDesc = in.readString();
    }

    /**
     * The framework finds this field by its name, CREATOR, to rebuild images and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}

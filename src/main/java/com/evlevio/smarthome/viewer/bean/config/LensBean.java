/*
 * Holds one camera lens's id, type code, name and focal length. Instances are cloned field by
 * field and carried through a Parcel in the order id, type, name, focal length.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.CamLensTypeEnum;

public class LensBean implements Parcelable, Cloneable {
    /**
     * 镜头id
     */
    private int lensId;
    /**
     * Raw type code: getLensType maps it to CamLensTypeEnum, while setLensType stores the int
     * directly.
     */
    private int lensType;
    private String lensName;
    private double focalLength;

    public LensBean() {


    }


    /**
     * A field-by-field copy is enough here, because the only reference field is an immutable
     * String.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return  super.clone();
    }


    public double getFocalLength() {
        return focalLength;
    }

    public int getLensId() {
        return lensId;
    }

    public String getLensName() {
        return lensName;
    }

    /**
     * The conversion through CamLensTypeEnum.valueOfInt happens on each call; the stored value
     * stays an int.
     */
    public CamLensTypeEnum getLensType() {
        return CamLensTypeEnum.valueOfInt(lensType);
    }

    public void setFocalLength(double focalLength) {
        this.focalLength = focalLength;
    }

    public void setLensId(int lensId) {
        this.lensId = lensId;
    }

    public void setLensName(String lensName) {
        this.lensName = lensName;
    }

    public void setLensType(int lensType) {
        this.lensType = lensType;
    }

    @Override
    public String toString() {
        return "LensBean{" +
                "lensId=" + lensId +
                ", lensType=" + lensType +
                ", lensName='" + lensName + '\'' +
                ", focalLength=" + focalLength +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The constructor below must read the same four values in this order. writeString also
        // accepts a null name, which reads back as null.
        dest.writeInt(this.lensId);
        dest.writeInt(this.lensType);
        dest.writeString(this.lensName);
        dest.writeDouble(this.focalLength);
    }

    protected LensBean(Parcel in)
    {
        this.lensId = in.readInt();
        this.lensType = in.readInt();
        this.lensName = in.readString();
        this.focalLength = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LensBean> CREATOR = new Creator<LensBean>() {
        @Override
        public LensBean createFromParcel(Parcel source) {
            return new LensBean(source);
        }

        @Override
        public LensBean[] newArray(int size) {
            return new LensBean[size];
        }
    };
}

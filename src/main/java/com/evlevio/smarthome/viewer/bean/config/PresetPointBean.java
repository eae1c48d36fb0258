/*
 * Carries two int values, X and Y, and a double, Z. clone copies them field by field, which is a
 * full copy since all three are primitives, and they are parceled in the order X, Y, Z.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

public class PresetPointBean implements Parcelable, Cloneable {

    private int X;
    private int Y;
    private double Z;

    public PresetPointBean() {

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public double getZ() {
        return Z;
    }

    public void setX(int x) {
        X = x;
    }

    public void setY(int y) {
        Y = y;
    }

    public void setZ(double z) {
        Z = z;
    }

    /**
     * The int, int, double order here must match the reads in the constructor below; changing only
     * one side misreads every value after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.X);
        dest.writeInt(this.Y);
        dest.writeDouble(this.Z);
    }

    protected PresetPointBean(Parcel in)
    {
        this.X = in.readInt();
        this.Y = in.readInt();
        this.Z = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PresetPointBean> CREATOR = new Creator<PresetPointBean>() {
        @Override
        public PresetPointBean createFromParcel(Parcel source) {
            return new PresetPointBean(source);
        }

        @Override
        public PresetPointBean[] newArray(int size) {
            return new PresetPointBean[size];
        }
    };
}

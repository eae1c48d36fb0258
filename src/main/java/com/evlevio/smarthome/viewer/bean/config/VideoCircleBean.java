/*
 * Holds the fisheye display-circle geometry as a radius, a rotation angle and two centre points,
 * one for the fisheye circle and one for the image. It is copied with a flat clone and passed as a
 * Parcelable whose field order is fixed by writeToParcel.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCircleBean implements Parcelable, Cloneable {

    /**
     * 鱼眼圆半径
     */
    private int radius;

    /**
     * 鱼眼偏转角度
     */
    private double angle;

    /**
     * 鱼眼圆圆心坐标x
     */
    private int c1x;

    /**
     * 鱼眼圆圆心坐标y
     */
    private int c1y;

    /**
     * 图像圆心坐标x
     */
    private int c2x;

    /**
     * 图像圆心坐标y
     */
    private int c2y;

    public VideoCircleBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Every field is a primitive, so the shallow copy from Object.clone is already fully
        // independent.
        return super.clone();
    }

    public double getAngle() {
        return angle;
    }

    public int getC1X() {
        return c1x;
    }

    public int getC1y() {
        return c1y;
    }

    public int getC2x() {
        return c2x;
    }

    public int getC2y() {
        return c2y;
    }

    public int getRadius() {
        return radius;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setC1X(int c1x) {
        this.c1x = c1x;
    }

    public void setC1y(int c1y) {
        this.c1y = c1y;
    }

    public void setC2x(int c2x) {
        this.c2x = c2x;
    }

    public void setC2y(int c2y) {
        this.c2y = c2y;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        // With radius 500 and every other field zero, this yields VideoCircleBean{radius=500,
        // angle=0.0, c1x=0, c1y=0, c2x=0, c2y=0}.
        return "VideoCircleBean{" +
                "radius=" + radius +
                ", angle=" + angle +
                ", c1x=" + c1x +
                ", c1y=" + c1y +
                ", c2x=" + c2x +
                ", c2y=" + c2y +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is one int, one double, then four ints. The Parcel constructor must read the
        // same types in the same order, because a mismatched read, such as readInt where a double
        // was written, shifts every later field.
        dest.writeInt(this.radius);
        dest.writeDouble(this.angle);
        dest.writeInt(this.c1x);
        dest.writeInt(this.c1y);
        dest.writeInt(this.c2x);
        dest.writeInt(this.c2y);
    }

    protected VideoCircleBean(Parcel in) {
        this.radius = in.readInt();
        this.angle = in.readDouble();
        this.c1x = in.readInt();
        this.c1y = in.readInt();
        this.c2x = in.readInt();
        this.c2y = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling, including when StreamBean reads
     * its videoCircle with this class's loader.
     */
    public static final Parcelable.Creator<VideoCircleBean> CREATOR = new Parcelable.Creator<VideoCircleBean>() {
        @Override
        public VideoCircleBean createFromParcel(Parcel source) {
            return new VideoCircleBean(source);
        }

        @Override
        public VideoCircleBean[] newArray(int size) {
            return new VideoCircleBean[size];
        }
    };
}

/*
 * Holds five barrel-distortion coefficients for the fisheye view. A fresh bean starts with
 * built-in defaults, is copied with a flat clone, and travels as a Parcelable in a fixed field
 * order.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDistortionBean implements Parcelable, Cloneable {

    /**
     * 桶形失真参数
     */
    private double fx = 0.17;
    private double fy = 0.06;
    private double fa = 1;
    private double fb = 1;
    private double scale = 1.13;

    /**
     * The field initialisers set the defaults: fx 0.17, fy 0.06, fa 1, fb 1 and scale 1.13. The
     * Parcel constructor runs the same initialisers and then overwrites all five with the values
     * it reads.
     */
    public VideoDistortionBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // All five fields are doubles, so Object.clone already yields a fully separate copy.
        return super.clone();
    }

    public double getFa() {
        return fa;
    }

    public double getFb() {
        return fb;
    }

    public double getFx() {
        return fx;
    }

    public double getFy() {
        return fy;
    }

    public double getScale() {
        return scale;
    }

    public void setFa(double fa) {
        this.fa = fa;
    }

    public void setFb(double fb) {
        this.fb = fb;
    }

    public void setFx(double fx) {
        this.fx = fx;
    }

    public void setFy(double fy) {
        this.fy = fy;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "VideoDistortionBean{" +
                "fx=" + fx +
                ", fy=" + fy +
                ", fa=" + fa +
                ", fb=" + fb +
                ", scale=" + scale +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five doubles are written in the order fx, fy, fa, fb, scale. The Parcel constructor
        // reads them back in that same order, so the defaults never survive a round trip.
        dest.writeDouble(this.fx);
        dest.writeDouble(this.fy);
        dest.writeDouble(this.fa);
        dest.writeDouble(this.fb);
        dest.writeDouble(this.scale);
    }

    protected VideoDistortionBean(Parcel in) {
        this.fx = in.readDouble();
        this.fy = in.readDouble();
        this.fa = in.readDouble();
        this.fb = in.readDouble();
        this.scale = in.readDouble();
    }

    public static final Parcelable.Creator<VideoDistortionBean> CREATOR = new Parcelable.Creator<VideoDistortionBean>() {
        @Override
        public VideoDistortionBean createFromParcel(Parcel source) {
            return new VideoDistortionBean(source);
        }

        @Override
        public VideoDistortionBean[] newArray(int size) {
            return new VideoDistortionBean[size];
        }
    };
}

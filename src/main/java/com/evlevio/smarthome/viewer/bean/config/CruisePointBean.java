/*
 * Holds one stop on a cruise route: a preset id, a dwell time and a speed, all stored as ints.
 * Because all fields are ints, the shallow Object.clone copy is already complete, and the Parcel
 * form is three ints in a fixed order.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巡航点属性
 */
public class CruisePointBean implements Parcelable, Cloneable {
    /**
     * 预制位点id
     */
    private int presetId;
    /**
     * 停留时间
     */
    private int dwellTime;
    /**
     * 速度
     */
    private int speed;

    public CruisePointBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getDwellTime() {
        return dwellTime;
    }

    public int getPresetId() {
        return presetId;
    }

    public int getSpeed() {
        return speed;
    }

    public void setDwellTime(int dwellTime) {
        this.dwellTime = dwellTime;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order presetId, dwellTime, speed must match the Parcel constructor. All three are ints,
     * so a swapped order raises no error but puts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.presetId);
        dest.writeInt(this.dwellTime);
        dest.writeInt(this.speed);
    }

    protected CruisePointBean(Parcel in) {
        this.presetId = in.readInt();
        this.dwellTime = in.readInt();
        this.speed = in.readInt();
    }

    /**
     * Found by name when a CruisePointBean is read from a Parcel by class, as CruiseBean's
     * readList does; newArray returns a null-filled array of the requested size.
     */
    public static final Creator<CruisePointBean> CREATOR = new Creator<CruisePointBean>() {
        @Override
        public CruisePointBean createFromParcel(Parcel source) {
            return new CruisePointBean(source);
        }

        @Override
        public CruisePointBean[] newArray(int size) {
            return new CruisePointBean[size];
        }
    };
}

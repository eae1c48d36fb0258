/*
 * Holds audio stream parameters as four ints (encoding type, sample rate, channel and depth). A
 * bean can be cloned or passed through an Android Parcel, in that field order.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;

public class AudioParamBean implements Parcelable, Cloneable {

    /**
     * Stored as a raw int; only getEncType converts it, through AudioEncTypeEnum.valueOfInt, so
     * setEncType takes an int while getEncType returns the enum.
     */
    private int encType;
    private int sampleRate;
    private int channel;
    private int depth;

    public AudioParamBean() {
    }

    /**
     * super.clone is enough because every field is a primitive int, so the copy shares no state
     * with the original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        AudioParamBean clone = (AudioParamBean) super.clone();
        return clone;
    }

    public int getChannel() {
        return channel;
    }

    public int getDepth() {
        return depth;
    }

    public AudioEncTypeEnum getEncType() {
        return AudioEncTypeEnum.valueOfInt(encType);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setEncType(int encType) {
        this.encType = encType;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Prints encType as its stored int, not as the enum name.
     */
    @Override
    public String toString() {
        return "AudioParamBean{" +
                "encType=" + encType +
                ", sampleRate=" + sampleRate +
                ", channel=" + channel +
                ", depth=" + depth +
                '}';
    }

    /**
     * Writes four ints in a fixed order that the Parcel constructor reads back the same way;
     * adding a field means changing both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.encType);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.channel);
        dest.writeInt(this.depth);
    }

    /**
     * Arguments follow the same order as the fields and the Parcel layout.
     */
    public AudioParamBean(int encType, int sampleRate, int channel, int depth) {
        this.encType = encType;
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.depth = depth;
    }

    protected AudioParamBean(Parcel in) {
        this.encType = in.readInt();
        this.sampleRate = in.readInt();
        this.channel = in.readInt();
        this.depth = in.readInt();
    }

    public static final Parcelable.Creator<AudioParamBean> CREATOR = new Parcelable.Creator<AudioParamBean>() {
        @Override
        public AudioParamBean createFromParcel(Parcel source) {
            return new AudioParamBean(source);
        }

        @Override
        public AudioParamBean[] newArray(int size) {
            return new AudioParamBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds a stream's encoding settings: resolution code, encoded width and height, codec type,
 * smart-encoding flag, image quality, bit rate, frame rate, frame interval and rate type.
 * Resolution and codec type are stored as raw ints set through the setters and are turned into
 * ResolutionEnum and VideoEncTypeEnum only when read. The bean is flat-cloned and passed between
 * Android components as a Parcelable in a fixed field order.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.ResolutionEnum;
import com.evlevio.smarthome.viewer.constant.VideoEncTypeEnum;

public class VideoParamBean implements Parcelable, Cloneable {

    /**
     * 分辨率
     */
    private int resolution;

    /**
     * 视频编码宽度
     */
    private int videoWidth;

    /**
     * 视频编码高度
     */
    private int videoHeight;

    /**
     * 视频编码类型
     */
    private int encodeType;

    /**
     * 是否是智能编码
     */
    private boolean smartEncode;

    /**
     * MJPEG图像质量
     */
    private int quality;

    /**
     * 视码流比特率
     */
    private int bitRate;

    /**
     * 视码流帧率
     */
    private int frameRate;

    /**
     * 帧间隔
     */
    private int frameInterval;

    /**
     * 码流类型
     */
    private int rateType;

    public VideoParamBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Every field is a primitive int or boolean, so the shallow copy needs no further work,
        // and changes to the clone never reach this bean.
        return super.clone();
    }

    public int getBitRate() {
        return bitRate;
    }

    /**
     * Converts the stored code on each call through VideoEncTypeEnum.valueOfInt, so the setter and
     * getter use different types: an int goes in, and the enum comes out.
     */
    public VideoEncTypeEnum getEncodeType() {
        return VideoEncTypeEnum.valueOfInt(encodeType);
    }

    public int getFrameInterval() {
        return frameInterval;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getQuality() {
        return quality;
    }

    public int getRateType() {
        return rateType;
    }

    /**
     * Follows the same pattern as getEncodeType, converting the stored resolution code through
     * ResolutionEnum.valueOfInt on every read.
     */
    public ResolutionEnum getResolution() {
        return ResolutionEnum.valueOfInt(resolution);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isSmartEncode() {
        return smartEncode;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setSmartEncode(boolean smartEncode) {
        this.smartEncode = smartEncode;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public String toString() {
        // Prints the raw int codes for resolution and encodeType, not the enum values the getters
        // return.
        return "VideoParamBean{" +
                "resolution=" + resolution +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", encodeType=" + encodeType +
                ", smartEncode=" + smartEncode +
                ", quality=" + quality +
                ", bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                ", frameInterval=" + frameInterval +
                ", rateType=" + rateType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is resolution, width, height, encodeType, smartEncode, quality, bitRate,
        // frameRate, frameInterval, rateType. This order is the wire format, and the Parcel
        // constructor must match it exactly.
        dest.writeInt(this.resolution);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.encodeType);
        // smartEncode is written as byte 1 or 0 between the encodeType and quality ints. The
        // constructor reads any non-zero byte back as true.
        dest.writeByte(this.smartEncode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quality);
        dest.writeInt(this.bitRate);
        dest.writeInt(this.frameRate);
        dest.writeInt(this.frameInterval);
        dest.writeInt(this.rateType);
    }

    protected VideoParamBean(Parcel in) {
        this.resolution = in.readInt();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.encodeType = in.readInt();
        this.smartEncode = in.readByte() != 0;
        this.quality = in.readInt();
        this.bitRate = in.readInt();
        this.frameRate = in.readInt();
        this.frameInterval = in.readInt();
        this.rateType = in.readInt();
    }

    /**
     * Used both by Android when this bean is unparcelled on its own and by StreamBean, which reads
     * its videoParam with this class's loader.
     */
    public static final Parcelable.Creator<VideoParamBean> CREATOR = new Parcelable.Creator<VideoParamBean>() {
        @Override
        public VideoParamBean createFromParcel(Parcel source) {
            return new VideoParamBean(source);
        }

        @Override
        public VideoParamBean[] newArray(int size) {
            return new VideoParamBean[size];
        }
    };
}

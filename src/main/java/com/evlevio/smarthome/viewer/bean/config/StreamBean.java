/*
 * Holds one video stream's settings: an id, two integer capability codes, and three nested beans
 * for encoding parameters, the fisheye display circle and distortion correction. The bean moves
 * between Android components as a Parcelable, with writeToParcel and the Parcel constructor
 * mirroring each other field for field. clone produces a copy whose nested beans are independent
 * of this one.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.ResolutionEnum;

/**
 * 视频码流配置属性
 */
public class StreamBean implements Parcelable, Cloneable {

    /**
     * 码流ID
     */
    private int streamId;

    /**
     * 分辨率能力，支持的分辨率类型
     */
    private int resolutionAbility;

    /**
     * 能力，可设置改变属性
     */
    private int capAbility;

    /**
     * 参数
     */
    private VideoParamBean videoParam;

    /**
     * 异形鱼眼 视频圆形显示区域
     */
    private VideoCircleBean videoCircle;

    /**
     * 异形鱼眼 视频桶形失真
     */
    private VideoDistortionBean videoDistortion;

    public StreamBean() {
    }

    /**
     * super.clone copies the three ints, and each nested bean is then cloned so that editing the
     * copy's parameters leaves this stream untouched. All three nested fields must be non-null
     * here, because clone is called on each of them directly.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        StreamBean bean = (StreamBean) super.clone();
        bean.setVideoParam((VideoParamBean) videoParam.clone());
        bean.setVideoCircle((VideoCircleBean) videoCircle.clone());
        bean.setVideoDistortion((VideoDistortionBean) videoDistortion.clone());
        return bean;
    }

    public int getCapAbility() {
        return capAbility;
    }

    /**
     * The raw int is stored and converted on every read. setResolutionAbility takes the code, and
     * this getter returns the result of ResolutionEnum.valueOfInt.
     */
    public ResolutionEnum getResolutionAbility() {
        return ResolutionEnum.valueOfInt(resolutionAbility);
    }

    public int getStreamId() {
        return streamId;
    }

    public VideoCircleBean getVideoCircle() {
        return videoCircle;
    }

    public VideoDistortionBean getVideoDistortion() {
        return videoDistortion;
    }

    public VideoParamBean getVideoParam() {
        return videoParam;
    }

    public void setCapAbility(int capAbility) {
        this.capAbility = capAbility;
    }

    public void setResolutionAbility(int resolutionAbility) {
        this.resolutionAbility = resolutionAbility;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setVideoCircle(VideoCircleBean videoCircle) {
        this.videoCircle = videoCircle;
    }

    public void setVideoDistortion(VideoDistortionBean videoDistortion) {
        this.videoDistortion = videoDistortion;
    }

    public void setVideoParam(VideoParamBean videoParam) {
        this.videoParam = videoParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor reads the same three ints
        // and then the three nested beans in exactly this sequence, so adding or reordering a
        // field means changing both sides together.
        dest.writeInt(this.streamId);
        dest.writeInt(this.resolutionAbility);
        dest.writeInt(this.capAbility);
        dest.writeParcelable(this.videoParam, flags);
        dest.writeParcelable(this.videoCircle, flags);
        dest.writeParcelable(this.videoDistortion, flags);
    }

    protected StreamBean(Parcel in) {
        this.streamId = in.readInt();
        this.resolutionAbility = in.readInt();
        this.capAbility = in.readInt();
        // Each nested read passes that class's own loader so the Parcel can locate its CREATOR.
        this.videoParam = in.readParcelable(VideoParamBean.class.getClassLoader());
        this.videoCircle = in.readParcelable(VideoCircleBean.class.getClassLoader());
        this.videoDistortion = in.readParcelable(VideoDistortionBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild StreamBean objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<StreamBean> CREATOR = new Parcelable.Creator<StreamBean>() {
        @Override
        public StreamBean createFromParcel(Parcel source) {
            return new StreamBean(source);
        }

        @Override
        public StreamBean[] newArray(int size) {
            return new StreamBean[size];
        }
    };
}

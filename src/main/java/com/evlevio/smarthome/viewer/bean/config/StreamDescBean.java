/*
 * Describes a stream through audio, video, fisheye-circle and distortion parts. The getters create
 * an empty part on first read, so callers can fill in fields without null checks, and clone gives
 * an independent copy of all four parts.
 */
package com.evlevio.smarthome.viewer.bean.config;

/**
 * 码流描述
 */
public class StreamDescBean implements Cloneable {

    /**
     * 音频参数
     */
    private AudioParamBean audioParam;

    /**
     * VIDEO_PARAM 参数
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

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Unlike the getters, this reads the fields directly. Each of the four parts must
        // therefore already be set, through a setter or an earlier getter call, or the clone call
        // on it throws NullPointerException.
        StreamDescBean bean = (StreamDescBean) super.clone();
        bean.setAudioParam((AudioParamBean) audioParam.clone());
        bean.setVideoParam((VideoParamBean) videoParam.clone());
        bean.setVideoCircle((VideoCircleBean) videoCircle.clone());
        bean.setVideoDistortion((VideoDistortionBean) videoDistortion.clone());
        return bean;
    }

    public AudioParamBean getAudioParam() {
        // The first call stores a new AudioParamBean in the field, so later calls and clone all
        // see that same instance.
        if (audioParam == null) {
            audioParam = new AudioParamBean();
        }
        return audioParam;
    }

    public VideoCircleBean getVideoCircle() {
        if (videoCircle == null) {
            videoCircle = new VideoCircleBean();
        }
        return videoCircle;
    }

    public VideoDistortionBean getVideoDistortion() {
        if (videoDistortion == null) {
            videoDistortion = new VideoDistortionBean();
        }
        return videoDistortion;
    }

    public VideoParamBean getVideoParam() {
        if (videoParam == null) {
            videoParam = new VideoParamBean();
        }
        return videoParam;
    }

    public void setAudioParam(AudioParamBean audioParam) {
        this.audioParam = audioParam;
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

}

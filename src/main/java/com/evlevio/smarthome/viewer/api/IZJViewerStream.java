package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;

/**
 * 码流接口
 */
public interface IZJViewerStream {

    /**
     * 打开内网视频设备的直播码流
     *
     * @param ip        内网IP，同一局域网下
     * @param port      端口
     * @param streamId  码流编号
     * @return streamHandle 码流句柄
     */
    int openLiveStream(String ip, int port, int streamId);

    /**
     * 打开内网视频设备录像码流
     *
     * @param ip      内网IP，同一局域网下
     * @param record  录像文件描述
     * @return streamHandle 码流句柄
     */
    int openRecordStream(String ip, String record);

    /**
     * 打开云录像码流
     *
     * @param uri    云存储链接
     * @param config 配置文件
     */
    int openCloudStream(String uri, String config);

    /**
     * 打开本地码流(加密后的文件流）
     *
     * @param path 文件路径
     */
    int openLocalFileStream(String path);

    /**
     * 获取打开码流的信息
     *
     * @param streamHandle 码流句柄
     */
    StreamDescBean getStreamDesc(int streamHandle);

    /**
     *  获取视频帧（解码后）
     *
     * @param streamHandle 码流句柄
     * @param ydata        y数据
     * @param udata        u数据
     * @param vdata        v数据
     * @param ylen         y长度
     * @param vulen        uv长度
     * @return result 裸流数据长度
     */
    int getVideoDecodedFrame(int streamHandle, byte[] ydata, byte[] udata, byte[] vdata, int[] ylen, int[] vulen);

    /**
     *  获取视频帧（解码前）
     *
     * @param streamHandle  码流句柄
     * @param frameBuff     裸流数据缓冲区
     * @param frameInfoBuff 裸流数据信息缓冲区
     * @return result 裸流数据长度
     */
    int getVideoFrame(int streamHandle, byte[] frameBuff, int[] frameInfoBuff);

    /**
     * 获取音频帧（解码后）
     *
     * @param streamHandle 码流句柄
     * @param frameBuff    音频解码帧缓冲区
     * @return result 音频解码帧长度
     */
    public int getAudioDecodedFrame(int streamHandle, short[] frameBuff);

    /**
     *  获取音频帧（解码前）
     *
     * @param streamHandle  码流句柄
     * @param frameBuff     音频裸流数据缓冲区
     * @param frameInfoBuff 音频裸流数据信息缓冲区
     * @return result 音频裸流数据长度
     */
    public int getAudioFrame(int streamHandle, byte[] frameBuff, int[] frameInfoBuff);

    /**
     * 关闭码流句柄
     *
     * @param streamHandle 码流句柄
     */
    void closeStream(int streamHandle);

    /**
     * 开始录像（mp4）
     *
     * @param streamHandle 码流句柄
     * @param record       录像保存路径
     */
    void startRecordMP4(int streamHandle, String record);

    /**
     * 停止录像（mp4）
     *
     * @param streamHandle 码流句柄
     */
    void stopRecordMP4(int streamHandle);

    /**
     * 开启对讲推流
     *
     * @param device 设备ID
     * @return 结果
     */
    int startPushAudioStream(String device);

    /**
     * 向对讲队列中写入音频数据
     *
     * @param audioBuffer 音频缓冲区
     * @param size 音频数据长度
     */
    void writePushAudioFrame(short[] audioBuffer, int size);

    /**
     * 停止向设备推送音频的流
     *
     * @param streamHandle 码流句柄
     */
    void stopPushAudioStream(int streamHandle);

    /**
     * 设置推流音频参数
     *
     * @param params 音频参数
     */
    void setPushAudioParam(AudioParamBean params);

    /**
     * 视频码流跳转
     *
     * @param streamHandle 码流句柄
     * @param param        跳转参数
     */
    void seekStream(int streamHandle, String param);

    /**
     * 开始码流
     *
     * @param streamHandle 码流句柄
     */
    void resumeStream(int streamHandle);

    /**
     * 停止码流
     *
     * @param streamHandle 码流句柄
     */
    void pauseStream(int streamHandle);

    /**
     * 语音编码（G711A方式）
     *
     * @param pcm 源数据
     * @param g711 输出数据
     */
    int encodeG711a(byte[] pcm, byte[] g711);

    /**
     * 语音编码（G711U方式）
     *
     * @param pcm 源数据
     * @param g711 输出数据
     */
    int encodeG711u(byte[] pcm, byte[] g711);

}

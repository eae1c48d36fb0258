/*
 * Declares the native media functions behind one shared instance. These cover opening, pausing,
 * seeking and closing streams, pulling audio and video frames, recording to MP4, and listing and
 * downloading cloud and local records, images and calendars. They also cover audio and video
 * decoding, G.711 encoding, pushing audio to a device and collecting logs. The stream operations
 * take an int handle, while the decoder functions pass a long context between their init, decode
 * and destroy calls. Every result comes from native code; this class holds no Java state.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;

public final class NativeMedia {
    private NativeMedia() {

    }

    /**
     * Lazily creates the single instance through the holder class on the first call.
     */
    public synchronized static NativeMedia getInstance() {
        return MediaHolder.instance;
    }

    private static class MediaHolder {
        private static final NativeMedia instance = new NativeMedia();
    }

    public native int init();

    public native int destroy();

    public native int downloadImageByFileId(String devId, String fileId);

    /**
     * The byte[] and int[] arguments are passed by reference, so native code can write frame bytes
     * and details into them. The caller decides their sizes before the call.
     */
    public native int getAudioFrame(int handle, byte[] data, int[] info);

    public native int getVideoFrame(int handle, byte[] data, int[] size);

    public native int getStreamDesc(int handle, StreamDescBean streamDesc);

    public native int startRecordMP4(int handle, String recordFilePath);

    public native int stopRecordMP4(int handle);

    public native int pauseStream(int handle);

    public native int resumeStream(int handle);

    public native int seekStream(int handle, String utcTime);

    public native int closeStream(int handle);

    public native int downloadLocalImage(String devId, int fileType, String utcTime);

    public native int cancelDownloadLocalImage(int requestId);

    public native int downloadCloudImage(String devId, String startTime, String endTime);

    public native int downloadCloudRecord(String devId, int startNumber, String startTime, String endTime, String fileName);

    public native int downloadLocalRecord(String devId, int camIndex, String startTime, String endTime, String fileName);

    public native int cancelDownloadCloudImage(int requestId);

    public native int openCloudStream(String devId, int fileId, String utcTime);

    public native int openRecordStream(String devId, int startNumber, String utcTime);

    public native int openLiveStream(String devId, int camIndex, int streamLevel, int lensIndex);

    public native int getLiveStreamImage(String devId, int camIndex, int streamLevel);

    public native int openLocalFileStream(String filePath);

    public native int getCloudRecordCalendar(String devId, int month, String startTime);

    public native int getLocalRecordCalendar(String devId, int camIndex, String startTime);

    public native int getCloudEventCalender(String devId, String startTime);

    public native int getLocalRecordList(String devId, int camIndex, String startTime, int startNumber);

    public native int getLocalEventCalender(String devId, String startTime);

    public native int getCloudEventList(String devId, String startTime);

    public native int getLocalEventList(String devId, String startTime);

    public native int getCloudRecordList(String devId, int startNumber, String type);

    public native int getCloudImageCalendar(String devId, String startTime);

    public native int getCloudImageList(String devId, String type);

    public native int getLocalImageCalendar(String devId, int fileType, String startTime);

    public native int getLocalImageList(String devId, int camIndex, int fileType, String startTime, int startNumber);

    /**
     * Returns a long, the same type that getAudioDecodedFrameEx and destroyAudioDecoder take as
     * context. This lets a native value survive between calls while Java only stores it.
     */
    public native long initAudioDecoder(int codecId);

    public native long initVideoDecoder(int format);

    public native int getAudioDecodedFrameEx(int length, long context, short[] pcmBuffer);

    /**
     * The three plane arrays and both int arrays are shared with native code by reference, so
     * their contents after the call reflect whatever the decoder wrote.
     */
    public native int getVideoDecodedFrame(int width, long context, byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int length, int[] arrayToFill, int[] repeatTime);

    public native int destroyAudioDecoder(long context);

    public native int destroyVideoDecoder(long context);

    /**
     * The input and output arrays are both supplied by the caller. The int result is the only
     * scalar the call returns.
     */
    public native int encodeG711a(byte[] samples, byte[] encoded);

    public native int encodeG711u(byte[] samples, byte[] encoded);

    public native int pushSoundFile(String f, String t);

    public native int setPushAudioParam(int samplesPerFrame, int channels, int samplingRate, int volumeGain);

    public native int startPushAudioStream(String softwareVers);

    /**
     * Takes the sample array plus a count, so only part of the array may be meant for encoding.
     */
    public native int writePushAudioFrame(short[] samples, int samplesToEncode);

    public native int stopPushAudioStream(long handle);

    public native int collectLogFile(String srcPath, String destPath);
}

/*
 * Stream-level media calls for the viewer, mostly passed straight to the NativeMedia singleton by
 * stream id, plus per-stream decoder bookkeeping. getStreamDesc asks the native layer to fill a
 * stream description. It then creates a native video decoder and audio decoder from that
 * description's encode types and files both under the stream id in decoderHandles. The
 * decoded-frame getters look those handles up under the class lock and hand them to NativeMedia.
 * Video decoding also threads a frame index through frameIndices from one call to the next. So
 * getStreamDesc must run for a stream before its decoded frames can be read, and closeStream
 * destroys both decoders and drops all state for that id.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.IZJViewerStream;
import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StreamImpl implements IZJViewerStream {

    /**
     * Pair of native decoder handles for one stream, filled in getStreamDesc and read by the
     * decoded-frame methods and closeStream.
     */
    class DecoderHandle {
        private long videoDecoder;
        private long audioDecoder;

        public long getAudioDecoder() {
            return audioDecoder;
        }

        public long getVideoDecoder() {
            return videoDecoder;
        }

        public void setAudioDecoder(long audioDecoder) {
            this.audioDecoder = audioDecoder;
        }

        public void setVideoDecoder(long videoDecoder) {
            this.videoDecoder = videoDecoder;
        }
    }

    /**
     * Keyed by stream id; an entry exists from getStreamDesc until closeStream removes it.
     */
    private Map<Integer, DecoderHandle> decoderHandles;
    /**
     * Keyed by stream id; holds the params[0] value the previous video-decode call left behind,
     * fed in as the next call's frame index; a missing entry means 0.
     */
    private Map<Integer, Integer> frameIndices;

    /**
     * The instance is built when StreamHolder is first loaded, on the first call here, and the
     * same object is returned after that.
     */
    static synchronized StreamImpl getInstance() {
        return StreamHolder.instance;
    }

    private static class StreamHolder {
        private final static StreamImpl instance = new StreamImpl();
    }

    /**
     * Concurrent maps, because getStreamDesc writes decoderHandles without taking the class lock
     * the other methods use.
     */
    private StreamImpl() {
        decoderHandles = new ConcurrentHashMap<>();
        frameIndices = new ConcurrentHashMap<>();
    }

    @Override
    public int encodeG711a(byte[] input, byte[] output) {
        return NativeMedia.getInstance().encodeG711a(input, output);
    }

    @Override
    public int encodeG711u(byte[] input, byte[] output) {
        return NativeMedia.getInstance().encodeG711u(input, output);
    }

    @Override
    public int getVideoFrame(int streamId, byte[] frame, int[] params) {
        return NativeMedia.getInstance().getVideoFrame(streamId, frame, params);
    }

    @Override
    public int getAudioFrame(int streamId, byte[] frame, int[] params) {
        return NativeMedia.getInstance().getAudioFrame(streamId, frame, params);
    }

    @Override
    public int getVideoDecodedFrame(int streamId, byte[] yBuffer, byte[] uBuffer,
                                    byte[] vBuffer, int[] params, int[] ts) {
        // Same lock as getAudioDecodedFrame and closeStream, so a stream's decoders cannot be
        // destroyed while a decode call is using them.
        synchronized (StreamImpl.class) {
            DecoderHandle decoderHandle = decoderHandles.get(streamId);
            // -1 when getStreamDesc was never called for this id or closeStream already removed
            // it.
            if (decoderHandle == null) {
                return -1;
            }

            long videoDecoder = decoderHandle.getVideoDecoder();
            Integer integer = frameIndices.get(streamId);
            int frameIndex = integer == null ? 0 : integer;
            int result = NativeMedia.getInstance().getVideoDecodedFrame(streamId, videoDecoder, yBuffer, uBuffer, vBuffer,
                    frameIndex, params, ts);
            // The native call writes the next frame index into params[0]: if it sets 5, the next
            // call for this stream passes 5. params must therefore have at least one element.
            frameIndices.put(streamId, params[0]);
            return result;
        }
    }

    @Override
    public int getAudioDecodedFrame(int streamId, short[] data) {
        synchronized (StreamImpl.class) {
            DecoderHandle decoderHandle = decoderHandles.get(streamId);
            if (decoderHandle == null) {
                return -1;
            }
            long audioDecoder = decoderHandle.getAudioDecoder();
            return NativeMedia.getInstance().getAudioDecodedFrameEx(streamId, audioDecoder, data);
        }
    }

    @Override
    public StreamDescBean getStreamDesc(int streamId) {
        StreamDescBean streamDescBean = new StreamDescBean();
        NativeMedia.getInstance().getStreamDesc(streamId, streamDescBean);
        // The filled bean's video and audio encode types pick which native decoders are created,
        // so the native getStreamDesc must fill both params.
        int encodeType = streamDescBean.getVideoParam().getEncodeType().intValue();
        long videoDecoder = NativeMedia.getInstance().initVideoDecoder(encodeType);
        int encType = streamDescBean.getAudioParam().getEncType().intValue();
        long audioDecoder = NativeMedia.getInstance().initAudioDecoder(encType);
        DecoderHandle decoderHandle = new DecoderHandle();
        decoderHandle.setVideoDecoder(videoDecoder);
        decoderHandle.setAudioDecoder(audioDecoder);
        // A second call for the same id replaces the stored handle pair.
        decoderHandles.put(streamId, decoderHandle);

        return streamDescBean;
    }

    @Override
    public void closeStream(int streamId) {
        synchronized (StreamImpl.class) {
            // The native stream is closed first, then its frame index and decoders are released.
            NativeMedia.getInstance().closeStream(streamId);
            frameIndices.remove(streamId);
            DecoderHandle decoderHandle = decoderHandles.get(streamId);
            // Without a handle, only the native close and the frame-index removal take effect.
            if (decoderHandle == null) {
                return;
            }
            long videoDecoder = decoderHandle.getVideoDecoder();
            NativeMedia.getInstance().destroyVideoDecoder(videoDecoder);
            long audioDecoder = decoderHandle.getAudioDecoder();
            NativeMedia.getInstance().destroyAudioDecoder(audioDecoder);
            decoderHandles.remove(streamId);
        }
    }

    @Override
    public int openLiveStream(String device, int streamId, int index) {
        return NativeMedia.getInstance().openLiveStream(device, streamId, 0, index);
    }

    @Override
    public int openCloudStream(String device, String date) {
        return NativeMedia.getInstance().openCloudStream(device, 0, date);
    }

    @Override
    public void pauseStream(int streamId) {
        NativeMedia.getInstance().pauseStream(streamId);
    }

    @Override
    public void resumeStream(int streamId) {
        NativeMedia.getInstance().resumeStream(streamId);
    }

    @Override
    public void seekStream(int streamId, String seek) {
        NativeMedia.getInstance().seekStream(streamId, seek);
    }

    @Override
    public int openRecordStream(String device, String date) {
        return NativeMedia.getInstance().openRecordStream(device, 0, date);
    }

    @Override
    public int openLocalFileStream(String filePath) {
        return NativeMedia.getInstance().openLocalFileStream(filePath);
    }

    @Override
    public void setPushAudioParam(AudioParamBean audioParamBean) {
        // A null bean is ignored and no native parameters change.
        if (audioParamBean == null) {
            return;
        }
        int sampleRate = audioParamBean.getSampleRate();
        int channel = audioParamBean.getChannel();
        int depth = audioParamBean.getDepth();
        int encType = audioParamBean.getEncType().intValue();
        NativeMedia.getInstance().setPushAudioParam(sampleRate, channel, depth, encType);
    }

    @Override
    public int startPushAudioStream(String groupId) {
        int ret = NativeMedia.getInstance().startPushAudioStream(groupId);
        return ret;
    }

    @Override
    public void writePushAudioFrame(short[] data, int size) {
        // Null data or a size of 0 or less is dropped before it reaches native code.
        if (data == null || size <= 0) {
            return;
        }
        NativeMedia.getInstance().writePushAudioFrame(data, size);
    }

    @Override
    public void stopPushAudioStream(int streamId) {
        NativeMedia.getInstance().stopPushAudioStream(streamId);
    }

    @Override
    public void startRecordMP4(int streamId, String filePath) {
        NativeMedia.getInstance().startRecordMP4(streamId, filePath);
    }

    @Override
    public void stopRecordMP4(int streamId) {
        NativeMedia.getInstance().stopRecordMP4(streamId);
    }
}

/*
 * This class runs two-way audio for one live stream with two worker threads. The play thread
 * drains every registered stream and passes only the live stream's decoded samples to native
 * putPlayData2. The send thread takes 320-sample blocks from native getAecData2, writes them to
 * the push audio stream and posts a volume level to the stream's talk callback. One lazily created
 * instance holds the running, playing and recording flags that the threads read and that the pause
 * and resume methods change. setLiveStream drives the lifecycle: on a new stream id it calls
 * releaseAudio, then initAudio, which creates the recorder and track, configures push audio and
 * starts the threads; destroyAudio ends it all and drops the instance.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理音频的播放和录制
 */
final class AudioDevice {

    private final String tag = AudioDevice.class.getSimpleName();
    /**
     * Created on demand by getInstance and set back to null by destroyAudio, so a later
     * getInstance builds a fresh object and runs native init again.
     */
    private static AudioDevice instance;
    private Context context;
    /**
     * Marked volatile so both worker threads see releaseAudio or destroyAudio set it false and
     * leave their loops.
     */
    private volatile boolean running = false;//线程是否继续运行
    /**
     * Not reset by releaseAudio, so after a stream switch initAudio and setLiveStream bring back
     * the previous play state.
     */
    private boolean playing;//是否正在播放(直播流正在播放)
    /**
     * Like playing, it survives releaseAudio, and setLiveStream uses it to reopen the recorder and
     * the push stream for the new stream key.
     */
    private boolean recording;//是否正在采集发送(对讲)
    /**
     * Net count of 16-bit frames written to the track but not yet passed by its playback head.
     * playAudio adds and subtracts from it, and resumeAudioPlay resets it to 0.
     */
    private int playedFrames = 0;                      //音频播放的帧数量
    private int lastPlaybackHeadPosition = 0;          //上一次音频播放的位置

    private Thread playThread, sendThread;
    private AudioRecord audioRecord = null;
    private AudioTrack audioTrack = null;
    /**
     * Holds the ids of every stream to drain. It is copy-on-write so the play thread can iterate
     * it while addAudioStream and removeAudioStream change it.
     */
    private List<Integer> audioStreamIds = new CopyOnWriteArrayList<>();
    /**
     * Used for the recorder and the push audio parameters, while createAudioTrack sets its own
     * fixed 8000.
     */
    private int sampleRate = 8000;
    //存储对讲的音量回调 这里记录格式是stream_key:callback
    private Map<String, ZJMediaRenderView.TalkVolumeCallback> volumeCallbacks = new HashMap<>();
    /**
     * The callback for the current live stream, taken from volumeCallbacks only when setLiveStream
     * switches stream ids.
     */
    private ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback;
    private int liveStreamId = 0;
    /**
     * Holds the id returned by startPushAudioStream, where 0 means no push stream is open; every
     * stop path resets it to 0.
     */
    private int pushStreamId = 0;
    private String streamKey;
    /**
     * Reported to the push side in initAudio, so a change made through setEncType applies from the
     * next initAudio.
     */
    private AudioEncTypeEnum encType = AudioEncTypeEnum.G711U;
    /**
     * Lets the send thread deliver volume levels on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Keep
    private ByteBuffer _playBuffer = ByteBuffer.allocateDirect(2048);
    @Keep
    private ByteBuffer _recBuffer = ByteBuffer.allocateDirect(320);

    /**
     * Heap arrays sized to match the direct buffers, so AudioTrack.write and AudioRecord.read work
     * on plain byte arrays.
     */
    private byte[] playBytes = new byte[_playBuffer.capacity()];
    private byte[] recordBytes = new byte[_recBuffer.capacity()];

    public static AudioDevice getInstance() {
        // Double-checked creation under the class lock; the constructor runs native init, so init
        // happens once per instance.
        if (instance == null) {
            synchronized (AudioDevice.class) {
                if (instance == null) {
                    instance = new AudioDevice();
                }
            }
        }
        return instance;
    }

    private AudioDevice() {
        this.init();
    }

    /**
     * 初始化音频
     */
    private void initAudio() {
        // Order matters here: the recorder and track exist before native start(true, false).
        // running is set true before startThreads, because both loops end as soon as it is false.
        try {
            ZJLog.i(tag, "initAudio");
            createAudioRecord();
            createAudioTrack();
            clampStreamVolume();
            // Announces push audio as encType, sampleRate (8000 unless changed), one channel and
            // 16 bits per sample.
            ZJViewerSdk.getInstance().getStreamInstance().setPushAudioParam(new AudioParamBean(encType.intValue(), sampleRate, 1, 16));
            running = true;
            start(true, false);
            // Because playing survives releaseAudio, this restarts the track after a stream switch
            // if it was playing before.
            if (playing){
                audioTrack.play();
                startPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the threads still start when a setup step above throws.
        this.startThreads();
    }

    private void clampStreamVolume() {
        // Lowers the music stream volume only when the reported current value exceeds the maximum,
        // and otherwise leaves the level unchanged.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxMediaVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curMediaVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ZJLog.i(tag, "vol cur:"+curMediaVol+",max:"+maxMediaVol);
        if (curMediaVol > maxMediaVol) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxMediaVol, 0);
        }
    }

    private void startThreads() {
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One reusable buffer that receives the live stream's decoded samples on each
                // pass.
                short[] samples = new short[2048];
                try {
                    while (running) {
                        //目前设计主播的是直播流，其它流的音频帧只取出丢弃
                        Iterator iterator = audioStreamIds.iterator();
                        // Each non-live stream gets one getAudioFrame call per pass into a
                        // throwaway 2048-byte array, so only the live stream reaches playback.
                        while(iterator.hasNext()){
                            int streamId = (int) iterator.next();
                            if (liveStreamId != streamId) {
                                byte[] bytes = new byte[2048];
                                int args[] = new int[3];
                                ZJViewerSdk.getInstance().getStreamInstance().getAudioFrame(streamId, bytes, args);
                            }
                        }
                        // Live samples are always read, but they reach putPlayData2 only while
                        // playing, so audio that arrives while paused is dropped rather than
                        // queued.
                        int size = ZJViewerSdk.getInstance().getStreamInstance().getAudioDecodedFrame(liveStreamId, samples);
                        if (size > 0) {
                            if (playing){
                                putPlayData2(samples, size);
                            }
                        } else{
                            // Sleeps 10 ms when no decoded frame is ready instead of spinning. An
                            // interrupt from releaseAudio lands here and ends the thread through
                            // the catch.
                            Thread.sleep(10);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZJLog.i(tag, e.toString());
                } finally {
                    ZJLog.i(tag, "stop buffer thread");
                }
            }
        });
        playThread.start();
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 320 samples is 40 ms of mono audio at 8000 Hz.
                    int bufferSize = 320;
                    short[] samples = new short[bufferSize];
                    while (running) {
                        if (recording) {
                            // Only a full 320-sample block is pushed and measured; a shorter
                            // result is discarded and the loop asks again at once.
                            int size = getAecData2(samples, bufferSize);
                            if (size == bufferSize) {
                                ZJViewerSdk.getInstance().getStreamInstance().writePushAudioFrame(samples, bufferSize);
                                final int amplitude = 10;//音量级别的放大系数
                                double h = 0;
                                // Each square is at most 32768², which still fits in an int, and
                                // the running sum is kept in a double.
                                for (int i = 0; i < bufferSize; i++) {
                                    h += samples[i] * samples[i];//求平方
                                }
                                double h2 = size;
                                // The level is 10·log10 of the mean power. Samples all at ±100
                                // give a mean of 10000, log10 of 4 and level 40. Silence gives
                                // log10(0) = -Infinity, which casts to Integer.MIN_VALUE and is
                                // filtered out below together with any mean below 1.
                                final int level = (int) (Math.log10((h / h2)) * amplitude);
                                // Copied into a final local so the posted Runnable calls the
                                // callback that was current here, even if the field changes before
                                // it runs.
                                final ZJMediaRenderView.TalkVolumeCallback callback = talkVolumeCallback;
                                if (level >= 0 && callback != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onProgressChange(level);
                                        }
                                    });
                                }
                            }
                        } else {
                            // Idle wait while not recording; the flag is read again on every pass.
                            Thread.sleep(10);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZJLog.e(tag, "audio send thread error:" + e.getMessage());
                } finally {
                    ZJLog.i(tag, "stop send thread");
                }
            }
        });
        sendThread.start();
    }

    /**
     * 请求播放
     */
    @Keep
    private int playAudio(int size) {
        // Copies the whole direct buffer into playBytes, writes size bytes to the track, then
        // rewinds so the next call reads from position 0. Returns -2 when not playing, -1 when
        // fewer than size bytes were written, the pending frame count when not recording, and 0
        // while recording or after a logged exception.
        int bytes = 0;
        int ret;
        try {
            if (!playing){
                return -2;
            }
            _playBuffer.get(playBytes);
            int result = audioTrack.write(playBytes, 0, size);
            _playBuffer.rewind();
            // Shifting right by one turns 16-bit mono bytes into frames, so 640 bytes written adds
            // 320.
            this.playedFrames += result >> 1;
            ret = audioTrack.getPlaybackHeadPosition();
            // If the head moved from 1000 to 1200, 200 frames are subtracted, leaving 120 of those
            // 320 pending. A head below the last value, as after flush and restart, resets the
            // base to 0 so that only ret is subtracted.
            if (ret < this.lastPlaybackHeadPosition) {
                // 当前时间戳小于上一次时，认为已经复位
                this.lastPlaybackHeadPosition = 0;
            }
            // 本次记录cursor - 上次记录cursor
            this.playedFrames -= (ret - this.lastPlaybackHeadPosition);
            // 更新上次记录cursor
            this.lastPlaybackHeadPosition = ret;
            if (!recording) {
                // 未录音时返回尚未播放的帧数
                bytes = this.playedFrames;
            }
            // 当写入的数据与请求的不一致时 返回 错误
            if (result != size) {
                bytes = -1;
            }
        } catch (Exception e) {
            ZJLog.e(tag, "playAudio err:" + e.getMessage());
        }
        return bytes;
    }

    /**
     * 请求录音
     */
    @Keep
    private int recordAudio(int size) {
        // Reads size bytes from the recorder into recordBytes and copies the whole array into the
        // rewound direct buffer. Returns -2 when not recording, -1 on a short read, and otherwise
        // playedFrames, including after a logged exception.
        try {
            if (!recording){
                return -2;
            }
            this._recBuffer.rewind();
            int nByteRead = audioRecord.read(recordBytes, 0, size);
            this._recBuffer.put(recordBytes);
            if (nByteRead != size) {
                return -1;
            }
        } catch (Exception e) {
            ZJLog.e(tag, "recordAudio err:" + e.getMessage());
        }
        return playedFrames;
    }

    /**
     * 创建录制功能
     */
    private void createAudioRecord() {
        ZJLog.i(tag, "createAudioRecord");
        // ERROR and ERROR_BAD_VALUE are negative codes, not sizes, so they are rejected before any
        // buffer is sized.
        final int mMinRecordBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (mMinRecordBufferSize == AudioRecord.ERROR || mMinRecordBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            ZJLog.e(tag, "AudioRecord getMinBufferSize fail!");
            return;
        }
        // Rounds up to a multiple of 4096: 640 becomes 4096, 5000 becomes 8192, and 8192 stays as
        // it is.
        int bufferSize = mMinRecordBufferSize % 4096 == 0 ? mMinRecordBufferSize : ((mMinRecordBufferSize / 4096) + 1) * 4096;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (Exception e) {
            ZJLog.e(tag, "init audio record fail:" + e.getMessage());
            return;
        }
        // A recorder that fails to initialize is released and left null, and resumeAudioRecord
        // tries to create it again.
        if (audioRecord != null) {
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    /** 创建audio播放 */
    private void createAudioTrack() {
        ZJLog.i(tag, "createTracker");
        // The track is fixed at 8000 Hz mono 16-bit PCM, which matches the default sampleRate.
        final int recBuffSizeInBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (recBuffSizeInBytes == AudioTrack.ERROR || recBuffSizeInBytes == AudioTrack.ERROR_BAD_VALUE) {
            ZJLog.e(tag, "AudioTrack getMinBufferSize fail!");
            return;
        }
        try {
            // Android M and later use the builder with media usage and music content type, while
            // older versions use the stream-type constructor on STREAM_MUSIC.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(8000)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                .build())
                        .setBufferSizeInBytes(recBuffSizeInBytes).build();
            } else {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        8000,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        recBuffSizeInBytes,
                        AudioTrack.MODE_STREAM);
            }
        } catch (Exception e) {
            ZJLog.e(tag, "init audio play fail:" + e.getMessage());
            return;
        }
        // A track that fails to initialize is released and set to null; resumeAudioPlay and
        // pauseAudioPlay check for null before using it.
        if (audioTrack != null) {
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    /** 暂停录制 */
    void pauseRecording() {
        // Cleared first, so the send thread stops taking samples before the native side and the
        // recorder are stopped.
        recording = false;
        if (talkVolumeCallback != null) {
            // Called directly on the calling thread with -2, a value the send thread never posts,
            // since it reports only levels of 0 or more.
            talkVolumeCallback.onProgressChange(-2);
        }
        this.stopRecord();
        /* 停止录音并结束推送音频流 */
        if (audioRecord != null)
            audioRecord.stop();
        // Closes the push stream and clears the id, so the next resumeAudioRecord opens a new one.
        if (this.pushStreamId != 0) {
            ZJViewerSdk.getInstance().getStreamInstance().stopPushAudioStream(this.pushStreamId);
            this.pushStreamId = 0;
        }
    }

    /** stop audio */
    public void releaseAudio() {
        try {
            ZJLog.i(tag, "releaseAudio");
            // Native stop runs first and running goes false next. Each thread is then interrupted
            // and joined, so neither loop is still running when the track and recorder are
            // released below.
            this.stop();
            running = false;
            if (null != playThread && playThread.isAlive()) {
                playThread.interrupt();
                playThread.join();
                playThread = null;
            }
            if (null != sendThread && sendThread.isAlive()) {
                sendThread.interrupt();
                sendThread.join();
                sendThread = null;
            }
            //释放播放和录制
            if (null != audioTrack) {
                audioTrack.release();
                audioTrack = null;
            }
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            // Also closes the push stream, so a stream switch does not leave the previous one
            // open.
            if (this.pushStreamId != 0) {
                ZJViewerSdk.getInstance().getStreamInstance().stopPushAudioStream(this.pushStreamId);
                this.pushStreamId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 恢复音频播放 */
    void resumeAudioPlay() {
        ZJLog.i(tag, "resumeAudioPlay");
        // Does nothing when already playing, and playing becomes true only when a track exists;
        // the pending frame count starts again from 0.
        if (!playing) {
            /* 开启音频播放 */
            playedFrames = 0;
            if (null != audioTrack) {
                audioTrack.play();
                playing = true;
                startPlay();
            }
        }
    }

    /** 恢复音频录制 */
    void resumeAudioRecord() {
        ZJLog.i(tag, "resumeAudioRecord");
        // Recreates the recorder if releaseAudio or a failed create left it null.
        if (null == audioRecord)
            createAudioRecord();
        if (null != audioRecord) {
            audioRecord.startRecording();
        }
        recording = true;
        startRecord();
        // Closes any earlier push stream before opening one for the current streamKey, so at most
        // one push id is held.
        if (this.pushStreamId != 0) {
            ZJViewerSdk.getInstance().getStreamInstance().stopPushAudioStream(this.pushStreamId);
        }
        this.pushStreamId = ZJViewerSdk.getInstance().getStreamInstance().startPushAudioStream(streamKey);
    }

    /** set stream id */
    void setLiveStream(Context c, String streamKey, int streamId) {
        this.context = c;
        ZJLog.i(tag, "liveStreamId:" + liveStreamId + ",streamId:" + streamId);
        // A full teardown and setup happens only when the id changes. For example, moving from id
        // 3 to 5 releases audio, stores the new key and its callback, and reinitializes; calling
        // again with the same id only reapplies the flags below.
        if (liveStreamId != streamId) {
            releaseAudio();
            this.streamKey = streamKey;
            this.liveStreamId = streamId;
            this.talkVolumeCallback = this.volumeCallbacks.get(streamKey);
            initAudio();
        }
        if (playing) {
            resumeAudioPlay();
        } else {
            pauseAudioPlay();
        }
        // A true flag reopens the recorder and the push stream for the current key, and a false
        // flag stops both and sends -2 to the volume callback.
        if (recording) {
            resumeAudioRecord();
        }else{
            pauseRecording();
        }
    }

    /** 删除音频流 */
    void removeAudioStream(int streamId) {
        try {
            if (audioStreamIds.contains(streamId)) {
                // Cast to Integer so that remove(Object) drops the id value instead of removing by
                // list index.
                audioStreamIds.remove((Integer) streamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 暂停音频播放 */
    void pauseAudioPlay() {
        ZJLog.i(tag, "pauseAudioPlay");
        // Pausing and then flushing discards audio still queued in the track, so resuming does not
        // play old sound.
        if (playing && null != audioTrack) {
            playing = false;
            this.stopPlay();
            audioTrack.pause();
            audioTrack.flush();
        }
    }

    /** 增加音频流 */
    void addAudioStream(int streamId) {
        try {
            // Duplicates are ignored, so each id is drained once per play-thread pass.
            if (!audioStreamIds.contains(streamId)) {
                audioStreamIds.add(streamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set audio encoding type
     */
    void setEncType(AudioParamBean audioParamBean) {
        // A null bean keeps the current type, and a new type takes effect at the next initAudio.
        if (audioParamBean == null) {
            return;
        }
        this.encType = audioParamBean.getEncType();
    }

    void putTalkVolumeCallback(String streamKey, ZJMediaRenderView.TalkVolumeCallback callback) {
        // Replaces any callback already stored under this key; the map is read only when
        // setLiveStream switches stream ids.
        this.volumeCallbacks.put(streamKey, callback);
    }

    /** destroy */
    public void destroyAudio() {
        ZJLog.i(tag, "destroyAudio");
        // Clears every flag before releaseAudio so nothing restarts, and then calls native
        // destroy. Nulling instance means the next getInstance builds a new object.
        running = false;
        playing = false;
        recording = false;
        this.audioStreamIds.clear();
        releaseAudio();
        destroy();
        volumeCallbacks.clear();
        instance = null;
    }

    /**
     * On the Java side, the constructor calls init and destroyAudio calls destroy. initAudio calls
     * start and releaseAudio calls stop, startPlay and stopPlay follow the track's play and pause,
     * and startRecord and stopRecord follow the recording flag. putPlayData2 receives the play
     * thread's samples, and getAecData2 fills the send thread's buffer.
     */
    private native int init();

    private native int destroy();

    private native int start(boolean needRecord, boolean needPlay);

    private native int startPlay();

    private native int stopPlay();

    private native int startRecord();

    private native int stopRecord();

    /**
     * 输入播放数据
     */
    private native int putPlayData2(short[] data, int data_length);

    private native int getAecData2(short[] out_aec_data, int out_aec_data_length);

    private native int stop();

}

/*
 * Records prompt-tone audio for a camera and turns it into files that can be played or sent. One
 * shared instance holds the settings: configure sets the longest length, selectDecodeType picks
 * A-law or u-law, and initRecorder opens the microphone. startRecording hands that AudioRecord to
 * a worker thread, which appends PCM to a file until a stop call or the length limit, then
 * releases it. The recording can then be wrapped as WAV for playback, or packed as G.711 by
 * encodePcmToG711, whose callback receives the new file's path.
 */
package com.torrelia.framwork.utiles;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;
import com.torrelia.framwork.callback.ProgressListener;
import com.torrelia.framwork.callback.RecordCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prompt-tone audio: records the microphone as 8 kHz mono 16-bit PCM, turns a PCM file into a WAV
 * file for playback, and encodes PCM as G.711 (A-law or u-law, as the camera decodes) into the file
 * that is pushed to the camera.
 */
public class G711Recorder {

    private static final String TAG = "G711Recorder";
    /**
     * At 8000 samples a second of 16-bit mono, one second is 16000 bytes; the progress sums and
     * the WAV header both rest on this.
     */
    private static final int SAMPLE_RATE = 8000;
    private static final int WAV_HEADER = 44;
    private static G711Recorder instance;

    private Context context;
    /** The longest recording, in seconds. */
    private float maxSeconds;
    private String deviceId;
    private int decodeType = AudioEncTypeEnum.G711A.intValue();
    private ProgressListener progressListener;
    private AudioRecord audioRecord;
    private int bufferSize;
    /**
     * Volatile because the worker thread reads it on every loop while stop calls clear it from
     * other threads; the loop ends after the read under way returns.
     */
    private volatile boolean recording;

    /** Told the path of the encoded file. */
    public interface EncodeCallback {
        void onEncoded(String path);
    }

    public static synchronized G711Recorder getInstance() {
        if (instance == null) {
            instance = new G711Recorder();
        }
        return instance;
    }

    public G711Recorder configure(Context context, float maxSeconds, String deviceId) {
        this.context = context;
        this.maxSeconds = maxSeconds;
        this.deviceId = deviceId;
        return this;
    }

    /** The encoding for a camera's audio decode ability: u-law where it decodes that, else A-law. */
    public int selectDecodeType(int audioDecAbility) {
        // Any ability other than the u-law value falls back to A-law. The choice is kept for
        // encodePcmToG711.
        decodeType = audioDecAbility == AudioEncTypeEnum.G711U.intValue()
                ? AudioEncTypeEnum.G711U.intValue() : AudioEncTypeEnum.G711A.intValue();
        return decodeType;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void initRecorder() {
        // The floor is 1600 bytes, a tenth of a second at 16000 bytes a second. getMinBufferSize
        // reports errors as negative values, so the floor applies then too.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1600);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    /**
     * Appends the microphone to dir/fileName on a thread of its own until finishAtDuration or
     * cancelPending; the listener hears the share of the longest recording reached (0 to 100, then
     * 101 at the end).
     */
    public void startRecording(String dir, String fileName, RecordCallback callback) {
        // audioRecord is null after each start, so a second start does nothing until initRecorder
        // runs again; the same holds while a recording runs.
        if (audioRecord == null || recording) {
            return;
        }
        new File(dir).mkdirs();
        File file = new File(dir, fileName);
        final AudioRecord record = audioRecord;
        final ProgressListener listener = progressListener;
        recording = true;
        new Thread(() -> {
            // Byte limit: 10 seconds gives 10 * 8000 * 2 = 160000 bytes. A maxSeconds of 0 or less
            // means no limit, and progress stays at 0.
            long maxBytes = (long) (maxSeconds * SAMPLE_RATE * 2);
            byte[] buffer = new byte[bufferSize];
            // The file is opened for append, so bytes already in it count toward the limit and the
            // progress.
            try (OutputStream out = new FileOutputStream(file, true)) {
                record.startRecording();
                while (recording) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        out.write(buffer, 0, n);
                    }
                    // Progress is the file size as a percentage of the limit, capped at 100, so
                    // 80000 of 160000 bytes reports 50.
                    long speed = maxBytes > 0 ? file.length() * 100 / maxBytes : 0;
                    if (listener != null) {
                        listener.onSpeed(Math.min(speed, 100));
                    }
                    // Reaching the limit ends the loop itself; 101 is sent only on this path.
                    if (maxBytes > 0 && file.length() >= maxBytes) {
                        recording = false;
                        if (listener != null) {
                            listener.onSpeed(101);
                        }
                    }
                }
            } catch (IOException | IllegalStateException e) {
                Log.e(TAG, "recording failed: " + e);
            } finally {
                // The recorder is released in every case, and stop is called only if it was built
                // in the initialized state. The callback runs on this worker thread, even after a
                // failure.
                recording = false;
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.stop();
                }
                record.release();
            }
            if (callback != null) {
                callback.onComplete();
            }
        }, "g711-record").start();
        // The worker thread now owns the recorder and releases it.
        audioRecord = null;
    }

    /** Ends the recording under way. */
    public void finishAtDuration(float duration) {
        recording = false;
    }

    /** Ends the recording under way, as when the screen goes. */
    public void cancelPending() {
        recording = false;
    }

    /** Writes the PCM file as a WAV file that a media player can play. */
    public void convertPcmToWav(String pcmPath, String wavPath) {
        File pcm = new File(pcmPath);
        if (!pcm.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wavPath)) {
            out.write(wavHeader((int) pcm.length()));
            copy(in, out);
        } catch (IOException e) {
            Log.e(TAG, "wav failed: " + e);
        }
    }

    /**
     * Writes outDir/name.pcm in the camera's G.711 encoding: from the recording pcmPath(.pcm), or
     * from raw, a built-in sound already in that encoding as a WAV file.
     */
    public void encodePcmToG711(String pcmPath, String outDir, String name, EncodeCallback callback, InputStream raw) {
        new File(outDir).mkdirs();
        File out = new File(outDir, name + ".pcm");
        try (OutputStream os = new FileOutputStream(out)) {
            if (raw != null) {
                // A built-in sound is already encoded, so only its 44-byte header is skipped and
                // the rest is copied byte for byte.
                raw.skip(WAV_HEADER);
                copy(raw, os);
                raw.close();
            } else {
                // The recording is read as pcmPath plus ".pcm", so callers pass the path without
                // that suffix.
                File pcm = new File(pcmPath + ".pcm");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = new FileInputStream(pcm)) {
                    copy(in, bytes);
                }
                byte[] data = bytes.toByteArray();
                // Each two bytes of 16-bit PCM become one G.711 byte, so 16000 bytes become 8000;
                // an odd last byte is dropped.
                byte[] encoded = new byte[data.length / 2];
                boolean uLaw = decodeType == AudioEncTypeEnum.G711U.intValue();
                for (int i = 0; i < encoded.length; i++) {
                    // Little-endian: the low byte is masked to 0..255 and the high byte stays
                    // signed, so its sign carries. Bytes 0x34, 0x12 give 0x1234.
                    short sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
                    encoded[i] = uLaw ? linearToULaw(sample) : linearToALaw(sample);
                }
                os.write(encoded);
            }
        } catch (IOException e) {
            Log.e(TAG, "encode failed: " + e);
            return;
        }
        callback.onEncoded(out.getAbsolutePath());
    }

    /** Deletes the files of the given folders. */
    public void clearCache(String... dirs) {
        for (String dir : dirs) {
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static byte[] wavHeader(int dataLength) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(WAV_HEADER).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Fields in order: RIFF size (36 plus data), a 16-byte fmt chunk, format 1 (PCM), 1
        // channel, 8000 Hz, 16000 bytes a second, block align 2, 16 bits, then the data length.
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLength);
        return b.array();
    }

    /** ITU-T G.711 A-law. */
    static byte linearToALaw(short pcm) {
        // Zero and positive samples get sign bit 0x80. Negative ones use -pcm - 1, so -1 maps to 0
        // and -32768 to 32767 without overflow.
        int sign = (~pcm >> 8) & 0x80;
        int magnitude = sign == 0 ? -pcm - 1 : pcm;
        magnitude = Math.min(magnitude >> 3, 0xFFF);
        int exponent = 7;
        // The exponent counts down from 7 as the mask moves down from bit 11, stopping at the
        // highest set bit. For example, magnitude 0x100 gives exponent 4 and mantissa (0x100 >> 4)
        // & 0x0F = 0.
        for (int mask = 0x800; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = exponent == 0 ? (magnitude >> 1) & 0x0F : (magnitude >> exponent) & 0x0F;
        return (byte) ((sign | (exponent << 4) | mantissa) ^ 0x55);
    }

    /** ITU-T G.711 u-law. */
    static byte linearToULaw(short pcm) {
        int sign = (pcm >> 8) & 0x80;
        // The clip at 32635 keeps the magnitude plus the 0x84 bias below 0x8000. A sample of
        // -32768 negates to 32768 and is clipped.
        int magnitude = Math.min(sign != 0 ? -pcm : pcm, 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (magnitude >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }
}

package standin.viewer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.ImageBean;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.bean.config.VideoCircleBean;
import com.evlevio.smarthome.viewer.bean.config.VideoDistortionBean;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.constant.MotionEventIDEnum;
import com.evlevio.smarthome.viewer.constant.ResolutionEnum;
import com.evlevio.smarthome.viewer.constant.SnapTypeEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;
import com.evlevio.smarthome.viewer.constant.VideoEncTypeEnum;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native media library (NativeMedia) of the plain cameras. A camera's picture is
 * a function of the time (a grey gradient crossed by a bright bar every 6.4 s), so live video,
 * playback and snapshots agree. What a camera has recorded are its events in Registry, each with a
 * 30 s clip and a snapshot at the event time; while a live stream is open the camera raises a
 * motion event on opening and every minute of stream time. Natives not written here keep
 * Robolectric's default (0): init, destroy, the download cancels, the decoder destroys, the G.711
 * encoders, getVideoFrame and the push-audio parameters, frames and stop. Call reset() between tests.
 */
@Implements(NativeMedia.class)
public class ShadowNativeMedia {
    static final int WIDTH = 640;
    static final int HEIGHT = 360;
    static final int FRAME_RATE = 15;
    static final int SAMPLE_RATE = 8000;
    /** Length of the clip a camera records for each event. */
    static final long CLIP_MILLIS = 30_000;
    /** Stream time between the motion events of a watched camera. */
    static final long MOTION_EVERY_MILLIS = 60_000;
    /** onNewEventNotify types: 2 reaches the cloud event listeners, any other the local ones. */
    private static final int CLOUD_NOTICE = 2;
    private static final int LOCAL_NOTICE = 1;
    /** Audio is handed out in blocks of 40 ms. */
    private static final int AUDIO_BLOCK = SAMPLE_RATE / 25;
    /** G.711 A-law silence. */
    private static final byte ALAW_SILENCE = (byte) 0xD5;
    private static final int THUMB_WIDTH = 320;
    private static final int THUMB_HEIGHT = 180;
    /** Frames in a cloud event picture (one a second from the event on). */
    private static final int CLOUD_IMAGE_FRAMES = 3;
    private static final int DOWNLOAD_STEPS = 4;
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Seconds from 1904-01-01 (MP4 time) to 1970-01-01. */
    private static final long MP4_EPOCH = 2_082_844_800L;

    private static final Map<Integer, Stream> streams = new ConcurrentHashMap<>();
    private static final Set<Integer> downloads = ConcurrentHashMap.newKeySet();
    private static final AtomicLong decoders = new AtomicLong();

    /** Closes every stream and forgets the downloads in progress. */
    public static void reset() {
        for (Stream s : streams.values()) {
            s.main.removeCallbacksAndMessages(null);
        }
        streams.clear();
        downloads.clear();
    }

    /** One open stream: the camera time it shows runs with SystemClock while it plays. */
    private static final class Stream {
        final int handle;
        final String deviceId;
        final Handler main = new Handler(Looper.getMainLooper());
        /** Camera time (ms) shown at anchor. */
        long position;
        /** SystemClock.uptimeMillis() of the last change. */
        long anchor;
        /** Camera time where playback ends; Long.MAX_VALUE for live video. */
        long end;
        boolean paused = true;
        /** Play time before anchor and audio samples handed out, to pace the audio. */
        long played;
        long samples;
        /** MP4 recording in progress: its path (null when none) and start. */
        String recordPath;
        long recordFrom;

        final Runnable teardown = new Runnable() {
            @Override
            public void run() {
                Replies.answer(handle, "onMediaStreamState", handle, VODTypeEnum.TEARDOWN.intValue(), ErrorEnum.SUCCESS.intValue());
            }
        };

        final Runnable motion = new Runnable() {
            @Override
            public void run() {
                long t = now();
                Registry.addEvent(deviceId, t, EventType.MOTION.intValue());
                Replies.call("onNewEventNotify", deviceId, 1, format(TIME, t), CLOUD_NOTICE);
                Replies.call("onNewEventNotify", deviceId, 1, format(TIME, t), LOCAL_NOTICE);
                main.postDelayed(this, MOTION_EVERY_MILLIS);
            }
        };

        Stream(int handle, String deviceId) {
            this.handle = handle;
            this.deviceId = deviceId;
        }

        synchronized long now() {
            return paused ? position : Math.min(end, position + SystemClock.uptimeMillis() - anchor);
        }

        /** Moves the stream clock and schedules the end of playback. */
        synchronized void set(long newPosition, long newEnd, boolean newPaused) {
            long t = SystemClock.uptimeMillis();
            if (!paused) {
                played += t - anchor;
            }
            position = newPosition;
            end = newEnd;
            paused = newPaused;
            anchor = t;
            main.removeCallbacks(teardown);
            if (!paused && end != Long.MAX_VALUE) {
                main.postDelayed(teardown, end - position);
            }
        }

        /** Samples of audio due now, at most max, in whole blocks. */
        synchronized int audioDue(int max) {
            long elapsed = played + (paused ? 0 : SystemClock.uptimeMillis() - anchor);
            if (elapsed * SAMPLE_RATE / 1000 - samples < AUDIO_BLOCK) {
                return 0;
            }
            int n = Math.min(AUDIO_BLOCK, max);
            samples += n;
            return n;
        }
    }

    // ---- streams -------------------------------------------------------------------------------

    @Implementation
    protected int openLiveStream(String devId, int camIndex, int streamLevel, int lensIndex) {
        if (!Registry.isBound(devId) || Registry.statusOf(devId) != DeviceStatusEnum.CANUSE.intValue()) {
            return ErrorEnum.ERR.intValue();
        }
        Stream s = open(devId, System.currentTimeMillis(), Long.MAX_VALUE);
        s.main.post(s.motion);
        return s.handle;
    }

    @Implementation
    protected int openRecordStream(String devId, int startNumber, String utcTime) {
        return openPlayback(devId, utcTime);
    }

    @Implementation
    protected int openCloudStream(String devId, int fileId, String utcTime) {
        return openPlayback(devId, utcTime);
    }

    /** Plays a file written by startRecordMP4 or a record download: its span of camera time. */
    @Implementation
    protected int openLocalFileStream(String filePath) {
        long[] span = readMp4(new File(filePath));
        if (span == null) {
            return ErrorEnum.ERR.intValue();
        }
        return open(null, span[0], span[1]).handle;
    }

    /** Playback from the given time to the end of the clip there (or of the next clip). */
    private static int openPlayback(String devId, String time) {
        long t = parse(time);
        if (!Registry.isBound(devId) || t < 0) {
            return ErrorEnum.ERR.intValue();
        }
        long[] span = playable(devId, t);
        return open(devId, span[0], span[1]).handle;
    }

    private static Stream open(String devId, long position, long end) {
        Stream s = new Stream(Replies.newId(), devId);
        streams.put(s.handle, s);
        Replies.answer(s.handle, "onMediaStreamState", s.handle, VODTypeEnum.CREATE.intValue(), ErrorEnum.SUCCESS.intValue());
        s.set(position, end, false);
        return s;
    }

    @Implementation
    protected int closeStream(int handle) {
        downloads.remove(handle);
        Stream s = streams.remove(handle);
        if (s == null) {
            return ErrorEnum.ERR.intValue();
        }
        s.main.removeCallbacksAndMessages(null);
        if (s.recordPath != null) {
            finishRecording(s);
        }
        Replies.notice("onMediaStreamState", handle, VODTypeEnum.CLOSE.intValue(), ErrorEnum.SUCCESS.intValue());
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int pauseStream(int handle) {
        Stream s = streams.get(handle);
        if (s == null) {
            return ErrorEnum.ERR.intValue();
        }
        s.set(s.now(), s.end, true);
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int resumeStream(int handle) {
        Stream s = streams.get(handle);
        if (s == null) {
            return ErrorEnum.ERR.intValue();
        }
        s.set(s.now(), s.end, false);
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int seekStream(int handle, String utcTime) {
        Stream s = streams.get(handle);
        long t = parse(utcTime);
        if (s == null || s.deviceId == null || s.end == Long.MAX_VALUE || t < 0) {
            return ErrorEnum.ERR.intValue();
        }
        long[] span = playable(s.deviceId, t);
        s.set(span[0], span[1], s.paused);
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int getStreamDesc(int handle, StreamDescBean streamDesc) {
        if (!streams.containsKey(handle)) {
            return ErrorEnum.ERR.intValue();
        }
        streamDesc.getAudioParam().setEncType(AudioEncTypeEnum.G711A.intValue());
        streamDesc.getAudioParam().setSampleRate(SAMPLE_RATE);
        streamDesc.getAudioParam().setChannel(1);
        streamDesc.getAudioParam().setDepth(16);
        VideoParamBean video = streamDesc.getVideoParam();
        video.setVideoWidth(WIDTH);
        video.setVideoHeight(HEIGHT);
        video.setResolution(ResolutionEnum.RES_360P.intValue());
        video.setEncodeType(VideoEncTypeEnum.H264.intValue());
        video.setFrameRate(FRAME_RATE);
        streamDesc.setVideoCircle(new VideoCircleBean());
        streamDesc.setVideoDistortion(new VideoDistortionBean());
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected long initVideoDecoder(int format) {
        return decoders.incrementAndGet();
    }

    @Implementation
    protected long initAudioDecoder(int codecId) {
        return decoders.incrementAndGet();
    }

    /**
     * Called as (streamId, context, y, u, v, frameIndex, params, ts). Writes the YUV420p picture
     * of the stream's current time when the planes have the stream's size; params[0..1] = width
     * and height; ts[0] = that time in milliseconds since local midnight, the unit
     * TimeLinePlayerView's timestamp callback reads (it sets its in-day playhead from it).
     */
    @Implementation
    protected int getVideoDecodedFrame(int width, long context, byte[] yBuffer, byte[] uBuffer, byte[] vBuffer,
                                       int length, int[] arrayToFill, int[] repeatTime) {
        Stream s = streams.get(width);
        if (s == null) {
            return ErrorEnum.ERR.intValue();
        }
        long t = s.now();
        arrayToFill[0] = WIDTH;
        arrayToFill[1] = HEIGHT;
        repeatTime[0] = millisOfDay(t);
        int size = WIDTH * HEIGHT;
        if (yBuffer.length == size && uBuffer.length == size / 4 && vBuffer.length == size / 4) {
            picture(yBuffer, WIDTH, HEIGHT, t);
            Arrays.fill(uBuffer, (byte) 128);
            Arrays.fill(vBuffer, (byte) 128);
        }
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Called as (streamId, context, pcm): the silence due since the last call, 40 ms blocks. */
    @Implementation
    protected int getAudioDecodedFrameEx(int length, long context, short[] pcmBuffer) {
        Stream s = streams.get(length);
        int n = s == null ? 0 : s.audioDue(pcmBuffer.length);
        Arrays.fill(pcmBuffer, 0, n, (short) 0);
        return n;
    }

    /** The encoded (G.711 A-law) silence due since the last call, for streams drained unheard. */
    @Implementation
    protected int getAudioFrame(int handle, byte[] data, int[] info) {
        Stream s = streams.get(handle);
        int n = s == null ? 0 : s.audioDue(data.length);
        Arrays.fill(data, 0, n, ALAW_SILENCE);
        return n;
    }

    @Implementation
    protected int startRecordMP4(int handle, String recordFilePath) {
        Stream s = streams.get(handle);
        if (s == null) {
            return ErrorEnum.ERR.intValue();
        }
        synchronized (s) {
            s.recordPath = recordFilePath;
            s.recordFrom = s.now();
        }
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int stopRecordMP4(int handle) {
        Stream s = streams.get(handle);
        if (s == null || s.recordPath == null) {
            return ErrorEnum.ERR.intValue();
        }
        finishRecording(s);
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Writes the recording's MP4 and reports it through onRecordMp4Result(code, path). */
    private static void finishRecording(Stream s) {
        String path;
        long from;
        long to;
        synchronized (s) {
            path = s.recordPath;
            from = s.recordFrom;
            to = s.now();
            s.recordPath = null;
        }
        int code = write(new File(path), mp4(from, to - from)) ? ErrorEnum.SUCCESS.intValue() : ErrorEnum.ERR.intValue();
        Replies.notice("onRecordMp4Result", code, path);
    }

    // ---- pictures ------------------------------------------------------------------------------

    @Implementation
    protected int getLiveStreamImage(String devId, int camIndex, int streamLevel) {
        if (!Registry.isBound(devId)) {
            return Replies.request("onGetLiveImage", new byte[0], ErrorEnum.ERR.intValue());
        }
        return Replies.request("onGetLiveImage", jpeg(System.currentTimeMillis()), ErrorEnum.SUCCESS.intValue());
    }

    /** Called as (devId, 0, imageName): the snapshot, packed (header, then length + JPEG). */
    @Implementation
    protected int downloadLocalImage(String devId, int fileType, String utcTime) {
        return downloadImage("local", devId, utcTime, 1, true);
    }

    /** Called as (devId, imageName, imageTime): the event's frames, packed. */
    @Implementation
    protected int downloadCloudImage(String devId, String startTime, String endTime) {
        return downloadImage("cloud", devId, startTime, CLOUD_IMAGE_FRAMES, true);
    }

    /** The snapshot as a plain JPEG file. */
    @Implementation
    protected int downloadImageByFileId(String devId, String fileId) {
        return downloadImage("file", devId, fileId, 1, false);
    }

    private static int downloadImage(String kind, String devId, String imageName, int frames, boolean packed) {
        long t = imageTime(devId, imageName);
        File file = new File(mediaDir(), kind + "_" + devId + "_" + imageName + (packed ? ".pack" : ""));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (t >= 0) {
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                if (packed) {
                    out.writeInt(frames);
                }
                for (int i = 0; i < frames; i++) {
                    byte[] jpeg = jpeg(t + i * 1000L);
                    if (packed) {
                        out.writeInt(jpeg.length);
                    }
                    out.write(jpeg);
                }
            } catch (IOException e) {
                t = -1;
            }
        }
        if (t < 0 || !write(file, bytes.toByteArray())) {
            return Replies.request("onDownloadImage", "", ErrorEnum.ERR.intValue());
        }
        return Replies.request("onDownloadImage", file.getPath(), ErrorEnum.SUCCESS.intValue());
    }

    // ---- what the camera recorded --------------------------------------------------------------

    @Implementation
    protected int getCloudEventCalender(String devId, String startTime) {
        return calendar("onGetEventCalendar", devId, startTime);
    }

    @Implementation
    protected int getLocalEventCalender(String devId, String startTime) {
        return calendar("onGetEventCalendar", devId, startTime);
    }

    @Implementation
    protected int getCloudRecordCalendar(String devId, int month, String startTime) {
        return calendar("onRecordCalendar", devId, startTime);
    }

    @Implementation
    protected int getLocalRecordCalendar(String devId, int camIndex, String startTime) {
        return calendar("onRecordCalendar", devId, startTime);
    }

    @Implementation
    protected int getCloudImageCalendar(String devId, String startTime) {
        return calendar("onImageCalendar", devId, startTime);
    }

    @Implementation
    protected int getLocalImageCalendar(String devId, int fileType, String startTime) {
        return calendar("onImageCalendar", devId, startTime);
    }

    /** Days ("yyyy-MM-dd") from startDay on with something recorded. */
    private static int calendar(String method, String devId, String startDay) {
        TreeSet<String> days = new TreeSet<>();
        for (long[] e : events(devId)) {
            String day = format(DAY, e[0]);
            if (day.compareTo(startDay) >= 0) {
                days.add(day);
            }
        }
        return Replies.request(method, new ArrayList<>(days), boundCode(devId));
    }

    @Implementation
    protected int getCloudEventList(String devId, String startTime) {
        return eventList(devId, startTime);
    }

    @Implementation
    protected int getLocalEventList(String devId, String startTime) {
        return eventList(devId, startTime);
    }

    /** The events of that day, newest first. */
    private static int eventList(String devId, String day) {
        List<EventBean> list = new ArrayList<>();
        for (long[] e : events(devId)) {
            if (format(DAY, e[0]).equals(day)) {
                list.add(0, eventBean(e[0], (int) e[1]));
            }
        }
        return Replies.request("onGetEventList", list, boundCode(devId));
    }

    private static EventBean eventBean(long t, int type) {
        EventBean bean = new EventBean();
        bean.setIoTType(AIIoTTypeEnum.MOTION.intValue());
        if (type == EventType.HUMAN_DETECT.intValue()) {
            bean.setEventId(MotionEventIDEnum.HUMAN.intValue());
        } else if (type == EventType.FACE.intValue()) {
            bean.setEventId(MotionEventIDEnum.FACE.intValue());
        } else {
            bean.setEventId(MotionEventIDEnum.MOTION.intValue());
        }
        bean.setEventType(type);
        bean.setCreateTime(format(TIME, t));
        bean.setEndTime(format(TIME, t + CLIP_MILLIS));
        bean.setDuration((int) (CLIP_MILLIS / 1000));
        bean.setCloudEid(imageName(t));
        bean.setLocalEid(imageName(t));
        bean.setFaceInfoList(new ArrayList<>());
        return bean;
    }

    /** Called as (devId, 0, day): the clips of that day, oldest first. */
    @Implementation
    protected int getCloudRecordList(String devId, int startNumber, String type) {
        List<RecordBean> list = new ArrayList<>();
        for (long[] e : events(devId)) {
            if (format(DAY, e[0]).equals(type)) {
                list.add(recordBean(e[0]));
            }
        }
        return Replies.request("onRecordList", list, boundCode(devId));
    }

    /** Called as (devId, 0, anchorTime, count): up to count clips of the anchor's day still running after the anchor. */
    @Implementation
    protected int getLocalRecordList(String devId, int camIndex, String startTime, int startNumber) {
        List<RecordBean> list = new ArrayList<>();
        for (long[] e : events(devId)) {
            if (list.size() < startNumber && format(TIME, e[0] + CLIP_MILLIS).compareTo(startTime) > 0
                    && format(DAY, e[0]).equals(startTime.split(" ")[0])) {
                list.add(recordBean(e[0]));
            }
        }
        return Replies.request("onRecordList", list, boundCode(devId));
    }

    private static RecordBean recordBean(long t) {
        RecordBean bean = new RecordBean();
        bean.setStartTime(format(TIME, t));
        bean.setEndTime(format(TIME, t + CLIP_MILLIS));
        return bean;
    }

    /** Called as (devId, day): the snapshots of that day. */
    @Implementation
    protected int getCloudImageList(String devId, String type) {
        List<ImageBean> list = new ArrayList<>();
        for (long[] e : events(devId)) {
            if (format(DAY, e[0]).equals(type)) {
                list.add(imageBean(e[0], (int) e[1]));
            }
        }
        return Replies.request("onImageList", list, boundCode(devId));
    }

    /** Called as (devId, 0, snapType, anchorTime, count): up to count snapshots of that type after the anchor. */
    @Implementation
    protected int getLocalImageList(String devId, int camIndex, int fileType, String startTime, int startNumber) {
        List<ImageBean> list = new ArrayList<>();
        for (long[] e : events(devId)) {
            ImageBean image = imageBean(e[0], (int) e[1]);
            if (list.size() < startNumber && image.getPicType() == fileType && image.getImageTime().compareTo(startTime) > 0) {
                list.add(image);
            }
        }
        return Replies.request("onImageList", list, boundCode(devId));
    }

    private static ImageBean imageBean(long t, int type) {
        ImageBean bean = new ImageBean();
        bean.setPicType(type == EventType.FACE.intValue() ? SnapTypeEnum.FACE.intValue() : SnapTypeEnum.EVENT.intValue());
        bean.setImageTime(format(TIME, t));
        bean.setImageName(imageName(t));
        return bean;
    }

    /** Called as (devId, 0, startTime, endTime, savePath): the recorded part of that span as MP4. */
    @Implementation
    protected int downloadCloudRecord(String devId, int startNumber, String startTime, String endTime, String fileName) {
        return downloadRecord(devId, startTime, endTime, fileName);
    }

    @Implementation
    protected int downloadLocalRecord(String devId, int camIndex, String startTime, String endTime, String fileName) {
        return downloadRecord(devId, startTime, endTime, fileName);
    }

    /**
     * Writes the MP4 into savePath (a folder gets "deviceId_yyyyMMddHHmmss.mp4") and reports
     * onDownloadProgress(id, bytes, total) in steps, the file being complete at the last one. A
     * span with nothing recorded (or an unbound camera) is refused with ERR.
     */
    private static int downloadRecord(String devId, String startTime, String endTime, String savePath) {
        long from = parse(startTime);
        long to = parse(endTime);
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (long[] e : events(devId)) {
            if (e[0] < to && e[0] + CLIP_MILLIS > from) {
                first = Math.min(first, Math.max(from, e[0]));
                last = Math.max(last, Math.min(to, e[0] + CLIP_MILLIS));
            }
        }
        if (!Registry.isBound(devId) || from < 0 || to < 0 || first >= last) {
            return ErrorEnum.ERR.intValue();
        }
        File dir = new File(savePath);
        File file = dir.isDirectory() ? new File(dir, devId + "_" + format("yyyyMMddHHmmss", first) + ".mp4") : dir;
        byte[] mp4 = mp4(first, last - first);
        int id = Replies.newId();
        downloads.add(id);
        Handler main = new Handler(Looper.getMainLooper());
        for (int step = 1; step <= DOWNLOAD_STEPS; step++) {
            int done = mp4.length * step / DOWNLOAD_STEPS;
            main.postDelayed(() -> {
                if (!downloads.contains(id) || done == mp4.length && !write(file, mp4)) {
                    return;
                }
                Replies.answer(id, "onDownloadProgress", id, done, mp4.length);
            }, step * 250L);
        }
        return id;
    }

    // ---- files and sound -----------------------------------------------------------------------

    /** Called as (deviceId, filePath): the camera keeps the sound under the file's name less its extension. */
    @Implementation
    protected int pushSoundFile(String f, String t) {
        if (!Registry.isBound(f) || !new File(t).isFile()) {
            return Replies.common(ErrorEnum.ERR.intValue());
        }
        String name = new File(t).getName();
        return Replies.common(Registry.addSound(f, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name));
    }

    /** Called as (deviceId): a talk stream id. */
    @Implementation
    protected int startPushAudioStream(String softwareVers) {
        return Registry.isBound(softwareVers) ? Replies.newId() : ErrorEnum.ERR.intValue();
    }

    /** Called as (deviceId, path): the camera's log (its recorded events) into path or the folder path. */
    @Implementation
    protected int collectLogFile(String srcPath, String destPath) {
        if (!Registry.isBound(srcPath)) {
            return Replies.common(ErrorEnum.ERR.intValue());
        }
        File file = new File(destPath);
        if (file.isDirectory()) {
            file = new File(file, srcPath + ".log");
        }
        StringBuilder log = new StringBuilder("camera " + srcPath + "\n");
        for (long[] e : events(srcPath)) {
            log.append(format(TIME, e[0])).append(" event ").append(e[1]).append('\n');
        }
        boolean ok = write(file, log.toString().getBytes(StandardCharsets.UTF_8));
        return Replies.common(ok ? ErrorEnum.SUCCESS.intValue() : ErrorEnum.ERR.intValue());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The camera's events {timeMillis, eventType}, oldest first. */
    private static List<long[]> events(String devId) {
        List<long[]> list = new ArrayList<>(Registry.events(devId));
        list.sort(Comparator.comparingLong(e -> e[0]));
        return list;
    }

    private static int boundCode(String devId) {
        return Registry.isBound(devId) ? ErrorEnum.SUCCESS.intValue() : ErrorEnum.ERR.intValue();
    }

    /**
     * {start, end} of what plays from t: the rest of the clip(s) running at t, else the next clip,
     * else nothing ({t, t}: the stream ends at once).
     */
    private static long[] playable(String devId, long t) {
        long start = t;
        long end = t;
        for (long[] e : events(devId)) {
            if (e[0] + CLIP_MILLIS <= start) {
                continue;
            }
            if (end == start && e[0] > start) {
                start = e[0];
                end = e[0];
            }
            if (e[0] <= end) {
                end = Math.max(end, e[0] + CLIP_MILLIS);
            }
        }
        return new long[]{start, end};
    }

    private static String imageName(long t) {
        return t + ".jpg";
    }

    /** Time of the camera's snapshot of that name, or -1 when it has none. */
    private static long imageTime(String devId, String imageName) {
        for (long[] e : events(devId)) {
            if (imageName(e[0]).equals(imageName)) {
                return e[0];
            }
        }
        return -1;
    }

    /** The picture at time t: a grey gradient and a bright bar crossing it every width x 10 ms. */
    private static void picture(byte[] y, int width, int height, long t) {
        int bar = (int) (t / 10 % width);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int d = Math.floorMod(col - bar, width);
                y[row * width + col] = (byte) (d < width / 16 ? 235 : 16 + 180 * (col + row) / (width + height));
            }
        }
    }

    /** A small JPEG of the picture at time t. */
    private static byte[] jpeg(long t) {
        byte[] y = new byte[THUMB_WIDTH * THUMB_HEIGHT];
        picture(y, THUMB_WIDTH, THUMB_HEIGHT, t);
        int[] argb = new int[y.length];
        for (int i = 0; i < y.length; i++) {
            int l = y[i] & 0xFF;
            argb[i] = 0xFF000000 | l << 16 | l << 8 | l;
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, THUMB_WIDTH, THUMB_HEIGHT, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** A minimal MP4 (ftyp, and moov with an mvhd of the creation time and duration). */
    private static byte[] mp4(long start, long durationMillis) {
        ByteBuffer b = ByteBuffer.allocate(24 + 116);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        b.putInt((int) (start / 1000 + MP4_EPOCH)).putInt((int) (start / 1000 + MP4_EPOCH));
        b.putInt(1000).putInt((int) durationMillis).putInt(0x00010000).putShort((short) 0x0100);
        b.position(b.position() + 10);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(m);
        }
        b.position(b.position() + 24);
        b.putInt(1);
        return b.array();
    }

    /** {start, end} of camera time in an MP4 written by mp4(), or null. */
    private static long[] readMp4(File file) {
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            String text = new String(data, StandardCharsets.ISO_8859_1);
            int i = text.indexOf("mvhd");
            if (i < 0 || i + 24 > data.length) {
                return null;
            }
            ByteBuffer b = ByteBuffer.wrap(data);
            long start = ((b.getInt(i + 8) & 0xFFFFFFFFL) - MP4_EPOCH) * 1000;
            return new long[]{start, start + (b.getInt(i + 20) & 0xFFFFFFFFL) * 1000 / b.getInt(i + 16)};
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean write(File file, byte[] data) {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static File mediaDir() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera-media");
    }

    private static String format(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(t));
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, or -1. */
    private static long parse(String text) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    private static int millisOfDay(long t) {
        return (int) Math.floorMod(t + TimeZone.getDefault().getOffset(t), 86_400_000L);
    }
}

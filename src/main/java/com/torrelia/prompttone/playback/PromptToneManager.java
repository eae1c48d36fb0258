/*
 * Manages alarm prompt tones for a camera: builds the list of built-in and saved custom tones,
 * records PCM audio, converts it to WAV for local playback, and uploads a chosen tone to the
 * device. saveAsWav runs a WavConvertTask on the executor; the task prepares the shared
 * MediaPlayer and posts message 1001, and playbackHandler then starts playback on its own thread.
 * Uploading first deletes the device's current sound, then runs a SoundPushTask that hands the
 * audio to G711Recorder and pushes the resulting file through the viewer SDK. Each new player or
 * push replaces the one held in the shared fields.
 */
package com.torrelia.prompttone.playback;

import android.app.Activity;
import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.DialogContentBean;
import com.torrelia.framwork.callback.ActionListener;
import com.torrelia.framwork.callback.ErrorCompleteListener;
import com.torrelia.framwork.callback.ProgressListener;
import com.torrelia.framwork.callback.RecordCallback;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.G711Recorder;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.PromptDialog;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.alarm.AlarmSoundHelper;
import com.torrelia.prompttone.bean.PromptToneBean;
import com.torrelia.prompttone.bean.ToneItemViewModel;
import com.torrelia.prompttone.store.ToneStore;
import com.torrelia.prompttone.listener.NameInputListener;
import com.torrelia.prompttone.listener.RefreshListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

public class PromptToneManager {

    private int mode = 1;

    /**
     * Constructor for recording and playback; deviceId stays null, and the ratio goes to every
     * G711Recorder.configure call.
     */
    public PromptToneManager(Context context1, float ratio1) {
        this.context = context1;
        this.ratio = ratio1;
        init(context1);
    }

    private Context context;
    private float ratio;
    private static int sampleRate = 8000;
    private static int channelCount = 2;
    private static int bytesPerSample = 2;
    public static final int maxRecordLength = 200;
    /**
     * Holds recorded .pcm files; it ends with a separator, so file names are appended with concat.
     */
    public String audioDir;
    public ThreadPoolExecutor executor;
    private ToneStore toneStore;// 音频列表
    // 音频录音相关参数
    private AudioRecord audioRecord;
    /**
     * Holds the WAV files for local playback; clearTempAudio empties it.
     */
    private String playDir;
    /**
     * Holds the files prepared for upload; clearTempAudio also empties it.
     */
    public String sendAudioDir;
    private int bufferSize;
    // 录制文件相关参数
    private NameInputListener recordListener;
    private RefreshListener toneListener;
    private volatile boolean recording;
    // 播放相关参数
    private MediaPlayer mediaPlayer;
    /**
     * Created in init on the constructing thread; receives message 1001 from WavConvertTask.
     */
    private PlaybackHandler playbackHandler;
    private WavConvertTask wavTask;
    /**
     * Recreated on each startPlayback(true) call and bound to the calling thread's looper.
     */
    private Handler progressHandler;
    private ProgressListener progressListener;

    private String deviceId;
    /**
     * Handle of the latest SDK push, kept so cancelRequest and cancelAllTasks can cancel it.
     */
    private ITask pushRequest;
    /**
     * The most recently submitted push task, which cancelPush tries to remove from the executor
     * queue.
     */
    private SoundPushTask pushTask;
    /**
     * Used as a stack: addRecordedFile pushes, and removeLastFile and getLastFile work on the
     * newest entry.
     */
    private List<String> recordedFiles = new ArrayList<>();

    /**
     * Polls the player every 100 ms while it plays and reports the position and duration in
     * milliseconds; it stops rescheduling itself once the player is stopped, finished or gone.
     * progressListener must be set before polling starts.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    progressListener.onProgress(currentPosition ,mediaPlayer.getDuration());
                    Log.e("playrunnable", "playrunnable  == " + currentPosition/100f+"   getDuration = "+mediaPlayer.getDuration() + "   kkkkk = " + (1000 - (currentPosition % 1000)));
                    progressHandler.postDelayed(this, 100);
                }
            }
        }
    };

    /**
     * 音频文件推送线程：内置提示音或录制文件转换格式后推送至摄像机
     */
    private static class SoundPushTask implements Runnable {
        /**
         * prepare fills these fields before the task is submitted, and run reads them on an
         * executor thread.
         */
        private PromptToneManager manager;
        private String soundKey;
        private ErrorCompleteListener callback;
        private String fileName;
        private String deviceId;

        public void prepare(PromptToneManager manager, ErrorCompleteListener callback, String deviceId, String soundKey, String fileName) {
            this.callback = callback;
            this.deviceId = deviceId;
            this.manager = manager;
            this.soundKey = soundKey;
            this.fileName = fileName;

        }

        @Override
        public void run() {
            // Keys a1 to d1 are built-in tones read from raw resources; any other key is the name
            // of a recorded file under audioDir.
            if (soundKey.equals("a1") || soundKey.equals("b1") || soundKey.equals("c1") || soundKey.equals("d1")) {
                String soundFileName = soundKey.equals("a1") ? "" : soundKey.concat(".pcm");
                String soundFilePath = manager.audioDir.concat(soundFileName);
                InputStream assetInputStream = null;
                IZJViewerDevice device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
                // The camera's reported decode ability picks the G711 variant, and that variant
                // decides which set of raw resources is used. For G711U, d1 shares the G711A
                // resource and a1 opens nothing, but startPushSound never submits a1.
                int audioDecAbility = device.getCamInfo().getAudioDecAbility();
                int result = G711Recorder.getInstance().selectDecodeType(audioDecAbility);
                if (result == AudioEncTypeEnum.G711A.intValue()) {
                    if (soundKey.equals("a1")) {
                        assetInputStream = manager.context.getResources().openRawResource(R.raw.a_video);
                    } else if (soundKey.equals("b1")) {
                        assetInputStream = manager.context.getResources().openRawResource(R.raw.b_video);
                    } else if (soundKey.equals("c1")) {
                        assetInputStream = manager.context.getResources().openRawResource(R.raw.c_video);
                    } else if (soundKey.equals("d1")) {
                        assetInputStream = manager.context.getResources().openRawResource(R.raw.d_video);
                    }
                } else if (result == AudioEncTypeEnum.G711U.intValue()) {
                    if (soundKey.equals("b1")) {
                        assetInputStream = manager.context.getResources().openRawResource(R.raw.u_b_video);
                    } else if (soundKey.equals("c1")) {
                        assetInputStream = manager.context.getResources().openRawResource(R.raw.u_c_video);
                    } else if (soundKey.equals("d1")) {
                        assetInputStream = manager.context.getResources().openRawResource(R.raw.d_video);
                    }
                }
                // Built-in audio is read from the opened stream with an empty source path and
                // saved under the key's name in sendAudioDir; the path passed to the callback is
                // then uploaded.
                G711Recorder.getInstance().configure(manager.context,manager.ratio,deviceId).encodePcmToG711("", manager.sendAudioDir, soundKey, url -> pushFromDownload(url), assetInputStream);
            } else {
                String saveFileName = fileName;

                // A recorded tone is read from audioDir by its key and saved in sendAudioDir as
                // fileName before upload.
                G711Recorder.getInstance().configure(manager.context,manager.ratio,deviceId).encodePcmToG711(manager.audioDir.concat(soundKey), manager.sendAudioDir, saveFileName, url -> pushFromCallback(url), null);
            }

        }

        /**
         * Both upload paths end here with the same device and callback.
         */
        private void pushFromDownload(String filePath) {
            manager.pushSoundToDevice(manager.context, deviceId, filePath, callback);


        }

        private void pushFromCallback(String filePath) {
            manager.pushSoundToDevice(manager.context, deviceId, filePath, callback);
        }

    }

    /**
     * Uploads a file through the viewer SDK and maps SDK error codes to ErrorEnum for the
     * callback. The handle replaces pushRequest, so only the latest push can be cancelled.
     */
    private void pushSoundToDevice(Context context, String deviceId, String pushSoundFilePath, ErrorCompleteListener callback) {
        String logMsg = "pushSoundFilePath = " + pushSoundFilePath;
        pushRequest = ZJViewerSdk.getInstance().newDeviceInstance(deviceId).pushSoundFile(pushSoundFilePath, new IResultCallback() {
            @Override
            public void onError(int i) {

                callback.onError(ErrorEnum.valueOfInt(i));
            }

            @Override
            public void onSuccess() {
                callback.onComplete();
            }
        });
    }

    /**
     * Player position in milliseconds, or 0 when there is no player.
     */
    private long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0L;
    }


    /**
     * 音频转换为wav的任务
     */
    class WavConvertTask implements Runnable {
        /**
         * pcmDir and wavDir must end with a separator because paths are built by concatenation;
         * fileName has no extension.
         */
        private String pcmDir;
        private String wavDir;
        private String fileName;
        private boolean playAfter;

        public WavConvertTask(String pcmDir, String wavDir, String fileName, boolean playAfter) {
            this.pcmDir = pcmDir;
            this.wavDir = wavDir;
            this.fileName = fileName;
            this.playAfter = playAfter;
        }

        @Override
        public void run() {
            File dir = new File(wavDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Example: wavDir "/play/" and fileName "rec1" give "/play/rec1.wav", converted from
            // pcmDir plus "rec1.pcm".
            String wavPath = wavDir.concat(fileName.concat(".wav"));
            G711Recorder.getInstance().configure(context,ratio,deviceId).convertPcmToWav(pcmDir.concat(fileName.concat(".pcm")), wavPath);
            // The player is prepared here on the worker thread, before the handler is told to
            // start it.
            prepareFile(wavPath);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = playAfter;
            // Playback itself starts on the handler's thread, not on this one.
            playbackHandler.sendMessage(msg);
        }
    }

    /**
     * 播放文件的Handler，
     * 播放启动流程： 资源线程生成.pcm -> 转wav线程 生成.wav并通知Handler -> 在Handler中播放wav
     */

    private class PlaybackHandler extends Handler {
        private PromptToneManager manager;

        public PlaybackHandler(PromptToneManager manager) {
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1001 is handled. The flag only decides whether progress polling starts,
            // because startPlayback calls start whenever a player was prepared.
            if (msg.what == 1001) {
                boolean playAfter = (boolean) msg.obj;
                startPlayback(playAfter);
            }
        }
    }

    /**
     * Appends the custom section: a header, the current account's saved tones, and a trailing add
     * entry. A saved tone whose file name equals the device's current key is marked selected, and
     * after that match no further match is looked for.
     */
    private void addPromptTones(ArrayList<ToneItemViewModel> toneItemViewModels, String removeAppSound) {
        ToneItemViewModel modeitem = new ToneItemViewModel();
        modeitem.setTitle(true);
        // Rows are filtered by the account string stored in preferences, then reversed from query
        // order.
        List<PromptToneBean> saveToneBeans = LitePal.where("account = ?", PreferenceUtils.getInstance(context).getString("account")).find(PromptToneBean.class);
        Collections.reverse(saveToneBeans);
        // The section header gets its text only when the account has saved tones; otherwise it is
        // added with no name.
        if (saveToneBeans != null && saveToneBeans.size() > 0) {
            modeitem.setFileName(context.getResources().getString(R.string.alarm_record_customize));
        }
        toneItemViewModels.add(modeitem);


        for (PromptToneBean bean : saveToneBeans) {

            ToneItemViewModel model = new ToneItemViewModel();
            if (!TextUtils.isEmpty(removeAppSound)) {
                String toneFileName = bean.getFileName();
                if (!TextUtils.isEmpty(removeAppSound) && removeAppSound.equals(toneFileName)) {
                    // The flag is set on the bean before updateFrom copies it into the row model.
                    bean.setSelect(true);
                    removeAppSound = null;
                }
            }
            model.updateFrom(bean);
            toneItemViewModels.add(model);
        }

        // A key that is still set means the device's sound matched no built-in or saved tone, so
        // the listener is asked to refresh.
        if (!TextUtils.isEmpty(removeAppSound)) {
            if (toneListener != null) {
                toneListener.onRefresh();
            }
        }


        // The add entry shows the add-button label and is flagged default.
        ToneItemViewModel addItem = createToneItem(false, context.getResources().getString(R.string.device_add_btn), "");
        addItem.setDefault(true);
        toneItemViewModels.add(addItem);

    }

    /**
     * Builds a row with the given selection state and display name.
     */
    private ToneItemViewModel createToneItem(boolean defaultSelect, String title, String uuid) {
        ToneItemViewModel toneItem = new ToneItemViewModel();
        toneItem.setSelected(defaultSelect);
        toneItem.setFileName(title);
        return toneItem;
    }

    /* 初始化各累相关变量 */
    private void init(Context context) {
        // Each directory comes from the storage path with a separator appended, so names can be
        // added directly.
        toneStore = ToneStore.getInstance(context);
        audioDir = AppUtils.getStoragePath(context, "Care/audio/") + File.separator;
        playDir = AppUtils.getStoragePath(context, "Care/audio/play/") + File.separator;
        sendAudioDir = AppUtils.getStoragePath(context, "Care/audio/sendAudio/") + File.separator;
        // With an unbounded queue the pool never grows past its 5 core threads, because extra
        // threads are only added when the queue refuses a task; the abort policy therefore rejects
        // work only after shutdown.
        executor = new ThreadPoolExecutor(5, 6, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        // Handler() binds to the current thread's looper, so the manager must be built on a looper
        // thread such as the main thread.
        playbackHandler = new PlaybackHandler(this);
    }


    // 音频文件播放完成回调，重置文件，并清除存储文件
    private void onPlaybackComplete(MediaPlayer mp) {
        // Runs when a prepared file finishes: the listeners are told first, then the temporary
        // play and upload files are deleted.
        if (recordListener != null) {
            recordListener.onCancel();
        }
        if (progressListener != null) {
            progressListener.onFinish();
        }
        clearTempAudio();
    }

    /* 播放前的加载准备*/
    public void prepareFile(String filePath) {
        // The previous player is released before a new one is created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        File file = new File(filePath);
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare is synchronous and blocks until the file is ready; when reached through
            // WavConvertTask it runs on an executor thread.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete(mp));
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            // After a failure the player stays null, so startPlayback does nothing until another
            // file is prepared.
            mediaPlayer = null;
        }
    }

    /**
     * Shows a name-input dialog; when an item is given, its name is filled in and the confirm text
     * turns blue instead of grey.
     */
    public void showRenameDialog(Activity activity, ToneItemViewModel item) {
        PromptDialog dialog = new PromptDialog(activity);
        DialogContentBean bean = new DialogContentBean();
        bean.setTitle(context.getResources().getString(R.string.periphera_add_sensor_name_label));
        bean.setRightBtnText(context.getResources().getString(R.string.camera_tips_confirm));
        bean.setRightBtnTextColor(ContextCompat.getColor(context,R.color.color_999999));
        bean.setLeftBtnTextColor(ContextCompat.getColor(context,R.color.color_007AFF));
        bean.setLeftBtnText(context.getResources().getString(R.string.cancel_btn));
        bean.setEditTextHint(context.getResources().getString(R.string.please_input_alarm));
        bean.setRenameEditVisible(true);
        if (item != null) {
            bean.setFileName(item.getFileName());
            bean.setClearVisisble(true);
            if (!TextUtils.isEmpty(item.getFileName())) {
                bean.setRightBtnTextColor(ContextCompat.getColor(context,R.color.color_007AFF));
            }
        }

        dialog.showDialog(context, bean, new ActionListener() {
            @Override
            public void onSelect(String str) {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // Checks against every saved tone regardless of account; contains compares with
                // PromptToneBean.equals, so what counts as a duplicate depends on that method.
                List<PromptToneBean> list = LitePal.findAll(PromptToneBean.class);
                PromptToneBean toneBean = new PromptToneBean();
                toneBean.setFileName(str);
                if (list.contains(toneBean)) {
                    ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.alarm_exiest_reenter));
                } else {
                    // A unique name goes to progressListener if set, otherwise to recordListener,
                    // and only then does the dialog close; a duplicate keeps it open.
                    if (progressListener != null) {
                        progressListener.onFileStart(str);
                    } else if (recordListener != null) {
                        recordListener.onNameChanged(str);
                    }
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onConfirm() {
                dialog.dismissDialog();
            }
        });
    }

    /**
     * Only a queued task can be removed, and a running one carries on; nothing is done until a
     * push request exists.
     */
    public void cancelPush() {
        if (pushRequest != null) {
            if (executor.getTaskCount() > 0) {
                executor.remove(pushTask);
                pushTask = null;
            }
        }
    }

    public void setToneListener(RefreshListener refreshListener) {
        this.toneListener = refreshListener;
    }

    public void setRecordListener(NameInputListener listener) {
        this.recordListener = listener;
    }

    /**
     * Deletes the device's current sound and pushes the new tone whether that delete succeeds or
     * fails. On success it also deletes every other non-empty entry in oldSounds; those results
     * are ignored and the push does not wait for them. With no current sound the push starts at
     * once.
     */
    public void deleteOldAndPush(ErrorCompleteListener callback, String deviceId, String soundKey, String fileName, List<String> oldSounds) {
        if (pushTask == null) {
            pushTask = new SoundPushTask();
        }
        String deleteSoundName = AlarmSoundHelper.getInstance(context).fetchSoundName(deviceId);
        if (!TextUtils.isEmpty(deleteSoundName)) {
            IZJViewerDevice device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
            device.deleteSound(deleteSoundName, new IResultCallback() {
                @Override
                public void onError(int i) {
                    ZJLog.e("PromptTone", "删除设备提示音失败" + i + "   soundName1 = " + deleteSoundName);
                    startPushSound(callback, deviceId, soundKey, fileName);
                }

                @Override
                public void onSuccess() {
                    ZJLog.i("PromptTone", "deleteSoundName = " + deleteSoundName);
                    if (oldSounds != null) {
                        for (String oldSound : oldSounds) {
                            if (!TextUtils.isEmpty(oldSound) && !oldSound.equals(deleteSoundName)) {
                                device.deleteSound(oldSound, new IResultCallback() {
                                    @Override
                                    public void onError(int i) {

                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                            }

                        }
                    }

                    startPushSound(callback, deviceId, soundKey, fileName);
                }
            });
        } else {
            startPushSound(callback, deviceId, soundKey, fileName);
        }

    }

    private void startPushSound(ErrorCompleteListener callback, String deviceId, String soundKey, String fileName) {
        // a1 is the default tone and needs no upload, so the callback completes at once.
        if (!"a1".equals(soundKey)) {
            // Each push gets its own task, so overlapping pushes keep their own arguments.
            SoundPushTask task = new SoundPushTask();
            task.prepare(this,callback,deviceId,soundKey,fileName);
            // pushTask points at the newest task so cancelPush can remove it while it is queued.
            pushTask = task;
            executor.execute(task);
        } else {
            callback.onComplete();
        }
    }


    public void setProgressListener(ProgressListener komListener) {
        this.progressListener = komListener;
    }

    /* 将录音的pcm文件转换为wav，并可在转换后播放 */
    public void saveAsWav(String sourceFileName, boolean playAfter) {
        // Conversion and player preparation run on the executor; wavTask holds only the latest
        // task.
        wavTask = new WavConvertTask(audioDir, playDir, sourceFileName, playAfter);
        executor.execute(wavTask);
    }

    // 播放启动
    public void startPlayback(boolean live) {
        // With no prepared player nothing happens; a failed prepareFile leaves it null.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (live) {
                // The poll runs on the looper of the thread that started playback.
                progressHandler = new Handler();
                progressHandler.postDelayed(progressRunnable, 100);
            }
        }
    }

    /**
     * Records to audioDir under fileName plus .pcm; saveAsWav later expects the same name without
     * the extension.
     */
    public void startRecording(String fileName, RecordCallback callback) {
        G711Recorder recorder = G711Recorder.getInstance().configure(context,ratio, deviceId);
        recorder.setProgressListener(progressListener);
        recorder.initRecorder();
        recorder.startRecording(audioDir, fileName.concat(".pcm"), callback);
    }

    public void stopPlayback() {
        // Only a playing player is stopped; it is not released, so release must still be called.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Stops local playback and tells the recorder to finish, passing the ratio as the duration.
     */
    public void stopAll() {
        stopPlayback();
        float duration = ratio;
        G711Recorder.getInstance().configure(context, ratio, deviceId).finishAtDuration(duration);
    }

    public void addRecordedFile(String fileName) {
        recordedFiles.add(fileName);
    }

    public void cancelRequest() {
        if (pushRequest != null) {
            pushRequest.cancelRequest();
        }
    }

    public void cancelAllTasks() {
        // Cancels the outstanding SDK push if one was started.
        if (pushRequest != null) {
            pushRequest.cancelRequest();
        }
        executor.remove(null);
    }

    public void stopRecording() {
        G711Recorder.getInstance().configure(context, ratio, deviceId).cancelPending();
    }

    /** Releases the media player. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Stops the worker threads. */
    public void destroy() {
        // Interrupts running tasks and drops queued ones; any later saveAsWav or push submission
        // is rejected with RejectedExecutionException.
        executor.shutdownNow();
    }

    /**
     * Plays a raw resource on a fresh player; no completion listener is set, so onPlaybackComplete
     * does not run for it.
     */
    public void playResource(int resId) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Releases the previous instance before replacing the player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, resId);
        mediaPlayer.start();
    }

    public void removeLastFile() {
        // An empty list is left unchanged.
        if (recordedFiles.size() > 0) {
            recordedFiles.remove(recordedFiles.size() - 1);
        }
    }

    // 清除录制文件缓存（未保存成文件录音）
    public void clearTempAudio() {
        // Has the recorder delete the files in the upload and play directories.
        G711Recorder.getInstance().configure(context, ratio, deviceId).clearCache(sendAudioDir, playDir);
    }

    /**
     * Returns the newest entry, or the literal "00.00s" when none has been added.
     */
    public String getLastFile() {
        if (recordedFiles.size() > 0) {
            return recordedFiles.get(recordedFiles.size() - 1);
        } else {
            return "00.00s";
        }

    }

    /**
     * Builds the full list: a header, the built-in tones a1, b1 and c1, then the custom section
     * from addPromptTones. The device's current key decides the selection: an empty key selects
     * the first built-in tone, b1 or c1 selects its own tone, and any other key is passed on to be
     * matched against saved tones.
     */
    public ArrayList<ToneItemViewModel> getToneList(String deviceId) {
        ArrayList<ToneItemViewModel> toneItemArrayList = new ArrayList<>();


        ToneItemViewModel toneItem = new ToneItemViewModel();
        toneItem.setTitle(true);
        toneItem.setFileName(context.getResources().getString(R.string.alarm_settings_rmd));
        toneItemArrayList.add(toneItem);

        String removeAppSound = AlarmSoundHelper.getInstance(context).fetchSoundName(deviceId);
        // Built-in rows are told apart by their localized labels, so the index order here fixes
        // which key each row gets.
        String[] localSoundKeys = {BaseApplication.getInstance().getResources().getString(R.string.alarm_sound), BaseApplication.getInstance().getResources().getString(R.string.alarm_siren), BaseApplication.getInstance().getResources().getString(R.string.alarm_caveat)};
        for (int i = 0; i < localSoundKeys.length; i++) {
            String str = localSoundKeys[i];
            ToneItemViewModel model = createToneItem(false, str, "");
            // size() == 1 holds only for the first built-in row, because the header is the only
            // earlier entry.
            if (TextUtils.isEmpty(removeAppSound) && toneItemArrayList.size() == 1) {
                model.setSelected(true);
            } else if (!TextUtils.isEmpty(removeAppSound)) {
                if (removeAppSound.equals("b1") && str.equals(localSoundKeys[1])) {
                    model.setSelected(true);
                    // Clearing the key stops addPromptTones from looking for it among saved tones;
                    // for example, key c1 selects the third row and addPromptTones receives null.
                    removeAppSound = null;
                } else if (removeAppSound.equals("c1") && str.equals(localSoundKeys[2])) {
                    model.setSelected(true);
                    removeAppSound = null;
                }
            }
            if (str.equals(localSoundKeys[0])) {
                model.setUuid("a1");
            } else if (str.equals(localSoundKeys[1])) {
                model.setUuid("b1");
            } else if (str.equals(localSoundKeys[2])) {
                model.setUuid("c1");
                // Only the c1 row is flagged default.
                model.setDefault(true);
            }
            model.setPlaying(true);
            toneItemArrayList.add(model);
        }
        addPromptTones(toneItemArrayList, removeAppSound);

        return toneItemArrayList;
    }

    /**
     * Returns a random version 4 UUID in its 36-character string form.
     */
    public String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String suuid = uuid.toString();
        String msg = "----->UUID" + uuid;
        return suuid;
    }

    /**
     * Constructor for a device; ratio stays 0 and is passed to G711Recorder.configure as 0.
     */
    public PromptToneManager(Context context1, String deviceId1) {
        this.context = context1;
        this.deviceId = deviceId1;
        init(context1);
    }
}

/*
 * Records a prompt tone as raw PCM while the record button is held, and lets the user play, trim
 * or save it. A touch held for 500 ms runs StartRecordTask, which checks the microphone permission
 * and starts PromptToneManager. Its onSpeed callbacks start ProgressTimer on the first frame and
 * post level updates through ProgressHandler. Releasing the button stops the recorder, and
 * ProgressTimer then records the segment length. Delete runs DeleteSegmentTask on the recorder's
 * executor, which cuts the file back to the last node and reports back through ProgressHandler.
 * Done opens the rename dialog, and onNameChanged saves a PromptToneBean before leaving.
 */
package com.torrelia.prompttone.alarm;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.bean.DialogContentBean;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.callback.ActionListener;
import com.torrelia.framwork.callback.ProgressListener;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.PromptDialog;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.bean.PromptToneBean;
import com.torrelia.prompttone.binding.RecordingBinding;
import com.torrelia.prompttone.playback.PromptToneManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class RecordingFragment extends BaseFragment implements View.OnTouchListener, ProgressListener {

    private PromptToneManager recorder;
    private RecordingBinding binding;
    private long startTime;

    /**
     * Static, so every instance of this fragment shares one flag; onTouch, onCancel and
     * ProgressTimer read it to tell whether a capture is in progress.
     */
    private static boolean recording = false;
    private boolean playing = false;
    /**
     * Set when a capture starts so that the first onSpeed callback, and only that one, starts the
     * elapsed-time timer.
     */
    private boolean firstFrame;

    private String fileName;
    private File pcmFile;
    private GestureDetector gestureDetector;
    private ProgressHandler progressHandler;
    /**
     * Seconds of the last finished segment, written by ProgressTimer once recording stops.
     */
    private float recordedSeconds;
    private DeleteSegmentTask trimTask;
    private Handler timerHandler;
    private ProgressTimer progressTimer;
    /**
     * Seconds already shown before the current segment began, taken from durationText without its
     * "s" and added to the live elapsed time.
     */
    private String elapsedText;
    private StartRecordTask startRecordTask = new StartRecordTask();
    /**
     * Marker carried in Message.arg2 to tell ProgressHandler that a trim has finished.
     */
    private int stopMessageId = 300;
    private int maxDuration = 100;
    private String deviceId;
    File outputFile = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor3(R.color.color_333333);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Bundle bundle = getArguments();
        deviceId = bundle.getString("deviceID");
        // Bundle.getInt gives 0 when "number" is absent, and isWithinLimit then reports the limit
        // as reached at once.
        maxDuration = bundle.getInt("number");
        recorder = new PromptToneManager(getContext(), maxDuration);
        //添加进度监听器
        recorder.setProgressListener(this);
        fileName = recorder.generateUuid();
        // Every segment of this session is appended to this one file, named after the generated
        // UUID.
        pcmFile = new File(recorder.audioDir.concat(fileName.concat(".pcm")));

        progressHandler = new ProgressHandler(this);
        timerHandler = new Handler();
        progressTimer = new ProgressTimer();
        startTime = 0;
    }

    @Override
    protected View createContentView(ViewGroup container) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.recoding_fragment, container, false);
        binding.setFragment(this);
        // Play, delete and done stay disabled until at least one segment has been recorded.
        setControlsEnabled(false);
        binding.recordingView.setMax(maxDuration);
        bindTouchListener();
        binding.recordButton.setEnabled(true);
        return binding.getRoot();
    }

    /**
     * Choosing onSelect leaves the screen and drops the recording; onConfirm only closes the
     * dialog.
     */
    private void showExitConfirmDialog() {
        PromptDialog dialog = new PromptDialog(getActivity());
        DialogContentBean bean = new DialogContentBean();
        bean.setContent(getResources().getString(R.string.alarm_record_confirm_back));
        bean.setTitle(getResources().getString(R.string.prompt));
        bean.setRightBtnText(getResources().getString(R.string.back_nav_item));
        bean.setRightBtnTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_007AFF));
        bean.setLeftBtnTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_007AFF));
        bean.setLeftBtnText(getResources().getString(R.string.cancel_btn));
        dialog.showDialog(getActivity(), bean, new ActionListener() {
            @Override
            public void onConfirm() {
                dialog.dismissDialog();
            }

            @Override
            public void onSelect(String value) {
                dialog.dismissDialog();
                popBackStack();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recorder.stopPlayback();
        recorder.stopRecording();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // 长按 500ms 后开始录音，抬起时停止
        if (action == MotionEvent.ACTION_DOWN) {
            // Recording is deferred, so a plain tap never starts a capture.
            progressHandler.postDelayed(startRecordTask, 500);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cancelling the pending task here means a press released within 500 ms never starts a
            // capture.
            progressHandler.removeCallbacks(startRecordTask);
            firstFrame = false;
            // The controls are re-enabled and the recorder stopped only if a capture actually
            // began.
            if (recording) {
                setControlsEnabled(true);
                recorder.stopAll();
            }
            recording = false;
            return true;
        }
        return false;
    }


    private void showDeleteConfirmDialog() {

        // With no recorded audio the delete button does nothing.
        if (pcmFile.exists() && pcmFile.length() > 0) {
            PromptDialog dialog = new PromptDialog(getHostActivity());
            DialogContentBean bean = new DialogContentBean();
            bean.setContent(getResources().getString(R.string.alarm_record_confirm_delete));
            bean.setTitle(getResources().getString(R.string.prompt));
            bean.setRightBtnText(getResources().getString(R.string.camera_tips_confirm));
            bean.setRightBtnTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_007AFF));
            bean.setLeftBtnText(getResources().getString(R.string.cancel_btn));
            bean.setLeftBtnTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_007AFF));
            dialog.showDialog(getContext(), bean, new ActionListener() {
                @Override
                public void onConfirm() {
                    dialog.dismissDialog();

                }

                @Override
                public void onSelect(String value) {
                    if (binding.recordingView.getNodes() != null) {
                        if (trimTask == null) {
                            trimTask = new DeleteSegmentTask(RecordingFragment.this);
                        }
                        // The trim runs off the click handler on the recorder's executor; the last
                        // recorded label is dropped and the previous one is shown as the new
                        // duration.
                        recorder.executor.execute(trimTask);
                        recorder.removeLastFile();
                        String lastFile = recorder.getLastFile();
                        binding.durationText.setText(lastFile);
                    }
                    dialog.dismissDialog();

                }
            });

        }
    }

    private void bindTouchListener() {

        binding.recordButton.setOnTouchListener(this);

    }

    // 录音时长已达到最大时长时返回 true
    @NonNull
    private boolean isWithinLimit(File file) {
        // With maxDuration 30, a duration of 30000 gives 30 >= 30, so this returns true.
        return maxDuration == 0 || getFileDuration(file) / 1000 >= maxDuration;
    }

    private void setControlsEnabled(boolean enable) {
        binding.playLayout.setEnabled(enable);
        binding.doneLayout.setEnabled(enable);
        binding.deleteLayout.setEnabled(enable);
        binding.playIcon.setImageResource(enable ? R.mipmap.play1 : R.mipmap.enable_play1);
        binding.deleteIcon.setImageResource(enable ? R.mipmap.del : R.mipmap.enable_del);
        binding.doneIcon.setImageResource(enable ? R.mipmap.white : R.mipmap.enable_white);
        setTextColorState(enable);
    }

    private void setTextColorState(boolean enable) {
        int disableColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_4CFFFFFF);
        int enableColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_CCFFFFFF);
        binding.deleteText.setTextColor(enable ? enableColor : disableColor);
        binding.playText.setTextColor(enable ? enableColor : disableColor);
        binding.doneText.setTextColor(enable ? enableColor : disableColor);
    }

    private void updatePlayButton(boolean enable, int imageResId, String text) {
        // Assumes playLayout holds the icon as child 0 and the label as child 1.
        ImageView icon = (ImageView) binding.playLayout.getChildAt(0);
        TextView label = (TextView) binding.playLayout.getChildAt(1);
        icon.setImageResource(imageResId);
        label.setText(text);
        binding.recordButton.setEnabled(enable);
        binding.deleteLayout.setEnabled(enable);
        binding.doneLayout.setEnabled(enable);
        binding.doneIcon.setImageResource(!enable ? R.mipmap.enable_white : R.mipmap.white);
        binding.deleteIcon.setImageResource(!enable ? R.mipmap.enable_del : R.mipmap.del);
        setTextColorState(enable);

    }

    private boolean startRecording() {
        firstFrame = true;
        recording = true;
        File file = new File(recorder.audioDir + fileName + ".pcm");
        // 显示选区
        if (file.exists() && file.length() > 0 && maxDuration > getFileDuration(pcmFile) / 1000) {
            binding.recordingView.setNodes(getFileDuration(file));
        }
        recorder.startRecording(fileName, () -> {
        });
        setControlsEnabled(false);
        return false;
    }

    @Override
    public void onNameChanged(String fileName) {
        PromptToneBean tempPrompt = new PromptToneBean();
        tempPrompt.setUuid(this.fileName);
        tempPrompt.setFileName(fileName);
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // Converts PCM size to a length with the same formula as getFileDuration; for a 40940-byte
        // file, 40960 / 2 = 20480, and 20480 / 1024 gives "20.0k".
        double fileSize = (pcmFile.length() + 20) / 2;
        tempPrompt.setFileSize((decimalFormat.format(fileSize / 1024)).concat("k"));
        tempPrompt.setAccount(PreferenceUtils.getInstance(getContext()).getString("account"));
        tempPrompt.save();
        popBackStack();
    }

    @Override
    public void onCancel() {
        // Stops recording and playback, then restores the idle controls unless the activity is
        // already closing.
        recorder.stopAll();
        if (!getActivity().isFinishing()) {
            updatePlayButton(true, R.mipmap.play1, getResources().getString(R.string.alarm_record_paly));
            recording = false;
            playing = false;
            binding.recordingView.setPlaying(false);
            binding.recordButton.setEnabled(true);
            setControlsEnabled(true);
        }
    }

    class StartRecordTask implements Runnable {
        private void startRecording() {
            RecordingFragment.this.startRecording();
        }

        @Override
        public void run() {
            // startRecording runs only after RECORD_AUDIO is granted through the base fragment's
            // permission helper.
            checkPermission(Manifest.permission.RECORD_AUDIO, getString(R.string.audio_permission_propmt), () -> {
                startRecording();
            });
        }
    }

    public static class ProgressHandler extends Handler {

        private RecordingFragment fragment;

        public ProgressHandler(RecordingFragment fragment) {
            this.fragment = new WeakReference<>(fragment).get();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The trim marker is checked first; a trim message has what 0, so it never reaches the
            // progress branch.
            if (msg.arg2 == fragment.stopMessageId) {
                fragment.binding.recordingView.seekToLastNode();
                fragment.recorder.executor.remove(fragment.trimTask);
            } else if (msg.what == 3000) {
                // obj holds the boxed long level that onSpeed posted.
                long updateProgress = (long) msg.obj;
                fragment.binding.recordingView.setRecodingProgress(updateProgress);
            }
        }

    }

    /**
     * Length comes from pcmFile's byte count as (bytes + 20) / 2, in the units callers divide by
     * 1000 for seconds; 9980 bytes gives 5000, or 5 s.
     */
    public long getFileDuration(File file) {
        if (file.exists()) {
            long fileSize = pcmFile.length() + 20;
            long duration = fileSize / 2;
            return duration;
        }
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onSpeed(long speed) {
        // A level of 101 or more stops the recorder instead of updating the display.
        if (speed >= 101) {
            recorder.stopAll();
        } else {
            // The timer starts on the first reported frame rather than on the button press, so the
            // time shown tracks actual capture.
            if (firstFrame) {
                startTime = System.currentTimeMillis();
                startProgressTimer(startTime);
                firstFrame = false;
            }
            // Posting through progressHandler delivers the level on the thread that created it in
            // onCreate.
            Message msg = new Message();
            msg.what = 3000;
            msg.obj = speed;
            progressHandler.sendMessage(msg);
        }
    }


    @Override
    public void onProgress(long progress, long total) {
        if (recordedSeconds == 0) {
            Float.parseFloat(recorder.getLastFile().replace("s", ""));
        }

        // Zero progress leaves the play position unchanged.
        if (progress != 0) {
            binding.recordingView.setPlayPosition(progress, total);
        }
    }

    public void handleBack() {
        if (pcmFile.exists() && pcmFile.length() > 0) {
            showExitConfirmDialog();
        } else {
            popBackStack();
        }
    }

    public void startProgressTimer(long time) {
        // Snapshot the time already shown so ProgressTimer can add the new segment's time to it.
        elapsedText = binding.durationText.getText().toString().replace("s", "");
        if (getFileDuration(pcmFile) / 1000 < maxDuration) {
            progressTimer.setStartTime(time);
            timerHandler.postDelayed(progressTimer, 10);
        }
    }

    private class ProgressTimer implements Runnable {

        private long startTime;
        // 上一次运行的结果
        private String lastText = null;

        public ProgressTimer() {

        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // 累计时间
            long endTime = System.currentTimeMillis();
            long totalTime = 0;
            // If elapsedText is "03.50" and 1234 ms have passed since startTime, totalTime becomes
            // 4734 and the text "04.73".
            double elapsedTimeInSeconds = Double.parseDouble(elapsedText) * 1000;
            totalTime += endTime - startTime + (long) elapsedTimeInSeconds;
            String text = String.format(Locale.US, "%02d.%02d", totalTime / 1000, (totalTime % 1000) / 10);
            // While recording continues, each run updates the label and reschedules itself every
            // millisecond. Once recording stops, the next pending run takes the other branch and
            // does not reschedule.
            if (recording && !binding.recordingView.getRecordingProgress()) {

                lastText = text;
                binding.durationText.setText(lastText + "s");
                // When the limit is reached, the segment is logged and the loop ends without
                // rescheduling.
                if (isWithinLimit(pcmFile)) {
                    recorder.addRecordedFile(lastText + "s");
                } else {
                    timerHandler.postDelayed(this, 1);
                }
            } else {
                // 录音结束
                if (lastText != null) {
                    // 增加片段
                    recorder.addRecordedFile(lastText + "s");

                    // recordedSeconds is updated only if recording is still flagged, the latest
                    // text exceeds 10 seconds, or the view reports recording progress.
                    if (recording || !(Double.parseDouble(text) <= 10.0) || binding.recordingView.getRecordingProgress()) {
                        recordedSeconds = (float) Double.parseDouble(lastText);
                    }

                }
            }

        }

    }

    @Override
    public TitleStatus createTitleStatus() {
        return null;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_recoding) {
            showDeleteConfirmDialog();
        } else if (id == R.id.recoding_done) {
            if (pcmFile.exists() && pcmFile.length() > 0) {
                recorder.showRenameDialog(getActivity(), null);
            }

        } else if (id == R.id.recoding_play) {
            if (playing == false) {
                // Starts playback of the PCM data through a WAV conversion, and locks recording
                // and editing until playback is stopped.
                recorder.saveAsWav(fileName, true);
                updatePlayButton(false, R.mipmap.playstop, getResources().getString(R.string.voice_stop));
                binding.playText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_CCFFFFFF));
                binding.recordButton.setEnabled(false);
                binding.recordingView.setPlaying(true);
            } else {
                recorder.stopAll();
                updatePlayButton(true, R.mipmap.play1, getResources().getString(R.string.alarm_record_paly));
                setControlsEnabled(true);
                binding.recordButton.setEnabled(true);
                binding.recordingView.setPlaying(false);

            }
            // Flipped after either branch, so the next click takes the opposite path.
            playing = !playing;
        } else if (id == R.id.back_icon) {
            if (pcmFile.exists() && pcmFile.length() > 0) {
                showExitConfirmDialog();
            } else {
                popBackStack();
            }
        }
    }

    /**
     * Trims the PCM file back to the last node in recordingView. With no nodes it deletes the file
     * outright. Either way it finishes by posting the stop marker to ProgressHandler.
     */
    private static class DeleteSegmentTask implements Runnable {
        private RecordingFragment fragment;

        public DeleteSegmentTask(RecordingFragment recordingFragment) {
            this.fragment = recordingFragment;
        }

        private void sendStopMessage() {
            Message msg = new Message();
            msg.arg2 = fragment.stopMessageId;
            fragment.progressHandler.sendMessage(msg);
        }

        private void disableControls() {
            fragment.setControlsEnabled(false);
        }

        @Override
        public void run() {
            List<Long> pickers = fragment.binding.recordingView.getNodes();

            String path = fragment.recorder.audioDir.concat(fragment.fileName + ".pcm");
            final File file = new File(path);
            if (fragment.binding.recordingView.getNodes().size() > 0) {
                // Inverts getFileDuration's (bytes + 20) / 2; a last node of 5000 keeps 5000 * 2 -
                // 20 = 9980 bytes.
                long sizeLimit = pickers.get(pickers.size() - 1) * 2 - 20;
                byte[] buffer = new byte[Integer.valueOf(Integer.parseInt(String.valueOf(sizeLimit)))];
                FileOutputStream movingOutputStream = null;
                FileInputStream originalInputStream = null;
                try {
                    originalInputStream = new FileInputStream(file);
                    int length = originalInputStream.read(buffer);
                    // Opening the output stream truncates the file, so the kept bytes must be read
                    // into the buffer first.
                    movingOutputStream = new FileOutputStream(file);
                    movingOutputStream.write(buffer, 0, length);

                    // 停止动画
                    sendStopMessage();
                } catch (Exception e) {
                    Log.e("RecordingFragment", "删除段落失败：" + e);
                } finally {
                    try {
                        if (originalInputStream != null) {
                            originalInputStream.close();
                        }
                        if (movingOutputStream != null) {
                            movingOutputStream.close();
                        }
                    } catch (Exception e) {
                        Log.e("RecordingFragment", "关闭流删除段落流失败" + e);
                    }
                }

            } else {
                // No nodes means nothing precedes the current segment, so the whole file goes; the
                // control update is sent to the UI thread.
                if (file.exists()) {
                    file.delete();
                    fragment.getActivity().runOnUiThread(() -> disableControls());
                    sendStopMessage();
                }
            }
        }

    }




}

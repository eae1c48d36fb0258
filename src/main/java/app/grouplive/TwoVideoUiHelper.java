/*
 * Abstract helper for one tile of a grouped live-video screen, tying that device's
 * ZJMediaRenderView to the hosting GroupLiveVideoActivity1. Touches on the tile go through
 * onTouch, which detects double taps and asks for confirmation when a recording is running; it
 * then runs handleViewClick, which updates selection, sound and overlays on the activity. Local
 * recording starts a one-second timer on the main-thread handler and sets a static flag that every
 * tile reads. Exiting grabs a last frame for the thumbnail cache, then stops and destroys the
 * stream. Subclasses supply view lookup and visual state through the abstract methods.
 */
package app.grouplive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.callback.IRecordMP4Listener;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.TimeUtils;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;

import app.grouping.listener.IndexChangeListener;
import app.grouping.viewmodel.ToolbarViewModel;

import java.io.File;
import java.io.FileOutputStream;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.Background;

@EBean
public abstract class TwoVideoUiHelper implements View.OnClickListener, ZJMediaRenderView.FirstVideoFrameShowCallback, ZJMediaRenderView.TalkVolumeCallback, IndexChangeListener, View.OnTouchListener {
    /**
     * Static, so one flag covers every tile: startLocalRecord sets it, stopLocalRecord clears it,
     * and onTouch reads it to ask before another tile is selected.
     */
    private static boolean recording;
    /**
     * Static and shared by all tiles; stamped at the end of every onTouch pass, whatever the
     * action, and reset to 0 after a double tap so a third quick tap does not count again.
     */
    private static long lastTouchTime;
    /**
     * Double-tap window in milliseconds: with a previous touch at 850 and a down at 1000, the gap
     * is 150 < 200, so full screen is triggered.
     */
    private static final long doubleClickInterval = 200;
    public LocalDataGroupBean groupBean;
    public String deviceId;
    public String groupId;
    protected GroupLiveVideoActivity1 activity;
    protected boolean isShowing;
    protected boolean isPlaying;
    protected boolean isTalking;
    protected boolean isMuted;
    protected boolean isLoading;
    protected TextView timeText;
    protected DeviceConfig deviceConfig;
    protected String title;
    protected boolean isInitialized;
    protected RelativeLayout promptLayout;
    protected ToolbarViewModel talker;
    protected boolean isStopping;
    /**
     * Bound to the main looper so timerRunnable can update timeText on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    // 定时器状态
    private boolean isTimerStopped = false;
    // 已录制时长
    private long elapsedTime = 0;
    // 更新定时器
    private Runnable timerRunnable = new Runnable() {
        // startLocalRecord posts the first tick with no delay, so the display shows one second at
        // once and then advances once per second.
        @Override
        public void run() {
            // 增加经过的时间
            elapsedTime += 1000;
            timeText.setText(TimeUtils.formatDuration(elapsedTime));
            // The loop reposts itself while this flag is false; stopLocalRecord ends it with
            // removeCallbacks.
            if (!isTimerStopped) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    protected DeviceBean deviceBean;
    protected boolean isExiting;
    protected ZJMediaRenderView renderView;
    protected boolean isRendering;
    private View promptView;
    private String filePath;

    /**
     * Caches the frame in ImageLoader under this tile's deviceId, where it serves as the device's
     * latest picture.
     */
    private void saveBitmap(Bitmap bitmap) {
        ImageLoader.getInstance().setBitmap(deviceId, bitmap);
    }

    /**
     * Used by the confirmation dialog's yes button: recording stops before the touched tile is
     * selected, and only then is the dialog closed.
     */
    private void stopRecordingAndDismiss(View view, AlertDialog dialog, View v1) {
        activity.stopRecordVideo(0);
        handleViewClick(view);
        dialog.dismiss();
    }

    /**
     * Runs on a worker thread from captureAndReleaseAsync: grabs the current frame, converts it
     * for panoramic lenses, hands storage to the UI thread, then tears the stream down.
     */
    private void captureAndRelease() {
        if (renderView != null) {
            Bitmap bitmap = renderView.captureVideoImage();
            if (bitmap != null) {
                Bitmap oldBitmap = bitmap;
                if (DeviceManager.getInstance().isPanoramicLens(deviceId)) {
                    oldBitmap = VersionUtils.convertPanoramicBitmap(bitmap);
                }
                // An effectively final copy is needed because the lambda captures it.
                Bitmap finalOldBitmap = oldBitmap;
                activity.runOnUiThread(() -> saveBitmap(finalOldBitmap));
            }
            // Set before stopping so stopStreamIfIdle does not stop the stream a second time
            // during teardown.
            isStopping = true;
            renderView.stopStream();
            renderView.destroy();
            if (renderView != null) {
                renderView.destroy();
            }
        }
    }

    /**
     * 显示文字居中的 Toast。
     */
    public static void showCenterToast(Context context, String text) {
        // 第一步：创建基本 Toast 对象
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);

        // 第二步：将 Toast 中的文本居中
        // 通过系统资源 id 获取 Toast 的文本视图
        int messageId = Resources.getSystem().getIdentifier("message", "id", "android");
        // getView can return null on newer platform versions; the text then keeps its default
        // alignment.
        TextView messageTextView = toast.getView() != null ? toast.getView().findViewById(messageId) : null;
        if (messageTextView != null) {
            messageTextView.setGravity(Gravity.CENTER);
        }

        // 展示 Toast
        toast.show();
    }

    /**
     * Returns DeviceManager's panoramic-lens flag for the given id, the same check used by
     * captureAndRelease and getVideoStreamIndex.
     */
    public boolean isMonitoring(String deviceId) {
        return DeviceManager.getInstance().isPanoramicLens(deviceId);
    }


    /**
     * Checks whether the given device is a shared device.
     *
     * @param deviceId The device id to check.
     * @return True if the device id belongs to a shared device.
     */
    public boolean isStreamAvailable(String deviceId) {
        return DeviceManager.getInstance().isSharedDevice(deviceId);
    }

    /**
     * Applies the result of a tap to the activity, by view id: closed-camera overlay, add-device
     * image, offline overlay, or the live tile. The three overlay branches share the trailer after
     * the if chain. The live-tile branch returns early and keeps the stored sound preference.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void handleViewClick(View view) {
        // Read once before the branches; the add-device and live-tile branches pass it to
        // setRelativeUI.
        boolean isUsable = DeviceManager.getInstance().isDeviceUsable(deviceId);
        boolean isOpen;
        if (view.getId() == R.id.colose_video) {
            CameraBean bean = getCameraInfo2(deviceId);
            isOpen = bean.isCameraOpenFlag();
            setViewVisible(true, R.id.colose_video);
            activity.setDisableViewVisible(true);
            activity.setRelativeUI(isOpen, view);
            activity.deviceListFragmentAnimator(false);
        } else if (view.getId() == R.id.added_device_img) {
            activity.startForActivity(getSelectedIndex());
            setViewVisible(true, R.id.added_device_img);
            activity.showDeviceCloseRl(false);
            activity.setDisableViewVisible(true);
            activity.setRelativeUI(isUsable, view);
        } else if (view.getId() == R.id.online_video) {
            // Picks the offline message by whether the device reports 4G support.
            if (ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getDeviceInfo().isSupport4G()) {
                ToastUtils.showLong(activity.getString(R.string.warnning_4gdevice_offline));
            } else {
                ToastUtils.showLong(activity.getString(com.torrelia.pay.R.string.warnning_streamer_offline));
            }
            findViewByTag("online").setBackgroundResource(R.drawable.device_select_shape);
            activity.setDisableViewVisible(true);
            activity.setRelativeUI(false, view);
            activity.deviceListFragmentAnimator(false);
        } else {
            activity.deviceListFragmentAnimator(false);
            activity.showDeviceCloseRl(false);
            activity.setRelativeUI(isUsable, view);
            activity.stopSound();
            activity.setSelectStatus(getSelectedIndex(), groupId, deviceId);
            activity.setDisableViewVisible(false);
            if (PreferenceUtils.getInstance(activity).getBoolean("sound_switch" + deviceId, false)) {
                activity.soundOfforOn(false);
            }
            // Returning here skips the trailer, so the "sound_switch" preference is not cleared
            // for a live tile.
            return;
        }
        // Trailer for the three overlay branches: sound is set on, this tile is selected, and the
        // stored sound switch for the device is reset to false.
        activity.soundOfforOn(true);
        activity.setSelectStatus(getSelectedIndex(), groupId, deviceId);
        PreferenceUtils.getInstance(activity).putBoolean("sound_switch" + deviceId, false);
    }

    public abstract View findViewByTag(String tag);

    public abstract void setPlayerMode(int mode);

    public abstract void setControlsVisible(boolean isVisible);

    public abstract void bindGroupData(LocalDataGroupBean groupBean);

    public abstract void setTalkEnabled(boolean enabled);

    public abstract void setRecordingState(boolean recording);

    public abstract String getDeviceTitle();

    public abstract void changeStreamType(int streamType);

    public abstract void showConnectFailView();

    protected abstract boolean isGroupDataValid(LocalDataGroupBean groupBean);

    public abstract ProgressBar getProgressBar();

    public abstract int getSelectedIndex();

    public abstract boolean isDeviceOnline();

    public abstract ZJMediaRenderView getRenderView();

    public abstract void setCameraOpen(boolean isCameraOpen);

    public abstract void setTitle(String title);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void setSoundEnabled(boolean enable);

    public abstract void setViewVisible(boolean isVisible, int viewId);

    public abstract void setOrientation(int orientation);

    public abstract void setConnectFailVisible(boolean isVisible);

    public abstract void setMuteState(boolean isMuted);

    /**
     * -1 is MATCH_PARENT, so the view fills whatever container it is added to.
     */
    public ZJMediaRenderView createRenderView() {
        ZJMediaRenderView zjMediaRenderView = new ZJMediaRenderView(activity);
        zjMediaRenderView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return zjMediaRenderView;
    }

    /**
     * captureAndRelease runs on a separate thread started here.
     */
    @Background
    public void captureAndReleaseAsync() {
        new Thread(this::captureAndRelease).start();
    }

    /**
     * Stores the frame in the same ImageLoader slot as saveBitmap.
     */
    @UiThread
    void saveBitmapOnUi(Bitmap bitmap) {
        ImageLoader.getInstance().setBitmap(deviceId, bitmap);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();
        long currentTime = System.currentTimeMillis();
        // Double-tap detection applies only on ACTION_DOWN, only to the selected tile, and not on
        // the closed-camera or add-device views.
        if ((view.getId() != R.id.colose_video && view.getId() != R.id.added_device_img)
                && action == MotionEvent.ACTION_DOWN && (!TextUtils.isEmpty(activity.getCurrentDeviceId()) && activity.getCurrentDeviceId().equals(deviceId))) {
            if (currentTime - lastTouchTime < doubleClickInterval) {// 双击全屏
                setCameraOpen(false);
                activity.screenAll(view);
                lastTouchTime = 0;
                return false;
            } else {
                // A single press on the selected tile runs the landscape animation instead.
                activity.landscapeViewAnimate();
            }
        }
        // Taps on a tile that is not selected act only on ACTION_UP.
        if (TextUtils.isEmpty(activity.getCurrentDeviceId()) || !activity.getCurrentDeviceId().equals(deviceId)) {
            // 点击的不是当前选中的设备
            if (action == MotionEvent.ACTION_UP) {
                if (recording) {
                    if (!TextUtils.isEmpty(activity.getCurrentDeviceId()) && activity.getCurrentDeviceId().equals(deviceId)) {
                        return false;
                    }
                    // While any tile is recording, switching first needs confirmation through a
                    // dialog sized to three quarters of the screen dimension that matches the
                    // orientation.
                    promptView = LayoutInflater.from(activity).inflate(R.layout.recording_video_propmt_layout, null);
                    if (activity.orientationStatus == 1) {
                        // When orientationStatus is 1 the width is used; otherwise the height.
                        setRecordingLayoutWidth(activity.mDisplayWidth);
                    } else {
                        setRecordingLayoutWidth(activity.mDisplayHeight);
                    }
                    AlertDialog dialog = new AlertDialog.Builder(activity, com.torrelia.pay.R.style.dialogNoBg).create();
                    dialog.show();
                    promptView.findViewById(com.torrelia.prompttone.R.id.cancel).setOnClickListener(v -> dialog.cancel());
                    // Yes stops the recording and then selects the touched tile; cancel leaves
                    // everything as it was.
                    promptView.findViewById(R.id.yes).setOnClickListener(v -> stopRecordingAndDismiss(view, dialog, v));
                    TextView msgTV = promptView.findViewById(R.id.msg);
                    String tips = activity.getString(com.torrelia.pay.R.string.device_localrecording_tips);
                    String deviceName = "";
                    // The message names the selected device, or the default device name when
                    // nothing is selected.
                    if (!TextUtils.isEmpty(activity.getCurrentDeviceId())) {
                        deviceName = activity.getCurrentSelectVideo(activity.getCurrentDeviceId()).title;
                    } else {
                        deviceName = activity.getString(com.torrelia.pay.R.string.default_new_device_name);
                    }
                    msgTV.setText(String.format(tips, deviceName));
                    Window window = dialog.getWindow();
                    // Content and full-width attributes are applied after show(), replacing the
                    // dialog's own content.
                    window.setContentView(promptView);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                } else {
                    // An offline tile gets the selection background before the common handling.
                    if (!isDeviceOnline()) {
                        findViewByTag("online").setBackgroundResource(R.drawable.device_select_shape);
                    }
                    handleViewClick(view);
                }
            }
        } else {
            // Lifting a finger on the selected tile runs the same selection handling again.
            if (action == MotionEvent.ACTION_UP) {
                handleViewClick(view);
            }
        }
        lastTouchTime = currentTime;
        return false;
    }

    /**
     * The connect-fail view hides the failure overlay, marks the camera open and calls
     * showConnectFailView; only the closed-camera view changes the stream type, to streamSet.
     */
    public void onReconnectClick(View view, String switchFlag, int streamSet) {
        int id = view.getId();
        if (id == R.id.connect_fail_view) {
            setConnectFailVisible(false);
            setCameraOpen(true);
            showConnectFailView();
        } else if (id != R.id.added_device_img && id == R.id.colose_video) {
            changeStreamType(streamSet);
        }
    }

    /**
     * Writes the open flag both to DeviceManager and to the SDK's camera info for this device.
     */
    public void enableCamera() {
        DeviceManager.getInstance().setDeviceOpenFlag(getDeviceId(), true);
        getCameraInfo2(deviceId).setCameraOpenFlag(true);
    }

    /**
     * Only acts after onTouch has inflated promptView. Multiplying first keeps integer precision:
     * a width of 1080 gives 3*1080/4 = 810. The cast requires the layout's root to be a
     * LinearLayout.
     */
    public void setRecordingLayoutWidth(int width) {
        if (promptView != null) {
            LinearLayout linearLayout = promptView.findViewById(R.id.recording_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            params.width = 3 * width / 4;
            linearLayout.setLayoutParams(params);
            ((LinearLayout) promptView).setGravity(Gravity.CENTER);
        }
    }

    /**
     * The activity decides the render background for this helper.
     */
    public void setRenderBackground() {
        activity.setRenderBG(this);
    }

    public void switchStream(int stramCode) {
        renderView.switchStream(stramCode);
    }

    /**
     * Shares whichever file capturePicture or startLocalRecord wrote last, since both overwrite
     * filePath.
     */
    public void openSavedFile() {
        FileUtil.shareFile(activity, filePath);
    }

    /**
     * Posted to the UI thread because it is called from the recording listener; the application
     * instance is used as the Toast context.
     */
    public void showToastRes(final int messageId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), messageId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void capturePicture() {
        // Path is app_cache/local/picture/<timestamp>.jpg; filePath keeps it so openSavedFile can
        // share it.
        filePath = FileUtil.getSubDir("app_cache/local/picture").getAbsolutePath() + "/" + TimeUtils.getTimeStamp() + ".jpg";
        boolean success;
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(filePath);
            fos = new FileOutputStream(file);
            // Quality 100. If captureVideoImage returns null, the resulting exception is caught
            // and treated as a failed save.
            renderView.captureVideoImage().compress(Bitmap.CompressFormat.JPEG, 100, fos);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            // Flush and close happen whatever the outcome; errors there are only logged and do not
            // change success.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (success) {
            activity.showCapturePrompt();
        } else {
            activity.showToast(com.torrelia.pay.R.string.warnning_save_photo_failed);
            // A failed save removes the empty or partial file.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    public void muteAudio() {
        if (getRenderView() != null) {
            getRenderView().startMute();
        }
    }

    /**
     * Can return null, as the null check in captureAndRelease allows.
     */
    public Bitmap getCapturedImage() {
        return renderView.captureVideoImage();
    }

    /**
     * Needs mounted external storage, otherwise only a toast is shown.
     */
    public void startLocalRecord() {
        if (FileUtil.isSdCardMounted()) {
            // Removing before posting keeps a repeat call from running two timers at once.
            handler.removeCallbacks(timerRunnable);
            handler.post(timerRunnable);
            recording = true;
            filePath = FileUtil.getSubDir("app_cache/local/video") + "/" + TimeUtils.getTimeStamp() + ".mp4";
            // Both outcomes of the listener end the recording through stopLocalRecord; only a
            // non-empty message shows the success prompt.
            renderView.startLocalRecord(filePath, new IRecordMP4Listener() {
                @Override
                public void onRecordResult(String errorMsg) {
                    // 结果为空表示录制失败
                    if (TextUtils.isEmpty(errorMsg)) {
                        showToastRes(com.torrelia.pay.R.string.warnning_save_movie_failed);
                        stopLocalRecord();
                    } else {
                        stopLocalRecord();
                        activity.showRecordPrompt();
                    }
                }
            });
            // The activity's runnable is held off while recording; stopLocalRecord posts it again
            // with a 5000 ms delay.
            handler.removeCallbacks(activity.getRunnable());
            activity.setRecordUI(true);
            setRecordingState(true);
        } else {
            activity.showToast(com.torrelia.pay.R.string.sd_card_not_exist);
        }
    }

    public void startTalking() {
        if (getRenderView() != null) {
            getRenderView().startTalk();
        }
    }

    public void refreshCameraState(boolean isNeedOptional) {
        // Reads the camera flag for groupBean's device id rather than the deviceId field; controls
        // are shown only while the camera is closed.
        boolean isCameraOpen = ZJViewerSdk.getInstance().newDeviceInstance(groupBean.getDeviceID()).getCamInfo().isCameraOpenFlag();
        setControlsVisible(!isCameraOpen);
        // The close view is highlighted only when this tile is the selected one and isNeedOptional
        // is false.
        if (!TextUtils.isEmpty(activity.getCurrentDeviceId()) && activity.getCurrentDeviceId().equals(deviceId) && !isNeedOptional) {
            activity.setDisableViewVisible(true);
            findViewByTag("coloseView").setBackgroundResource(R.drawable.close_select_shape);
        }
    }

    /**
     * isExiting is set before teardown is started in the background.
     */
    public void exitLiveVideo() {
        ZJLog.i("TwoVideoUiHelp", "exit LiveVideoActivity");
        isExiting = true;
        captureAndReleaseAsync();
    }

    public void unmuteAudio() {
        if (getRenderView() != null) {
            getRenderView().stopMute();
        }
    }

    public CameraBean getCameraInfo2(String deviceId) {
        return ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getCamInfo();
    }
    // 始终按当前设备读取，参数不参与查询
    public int getVideoStreamIndex(String deviceId) {
        // A stored index under deviceId + "one_video_stream" wins; -1 means none is stored.
        // Otherwise a camera with one stream gives 0, a multi-stream camera without a panoramic
        // lens gives 1, and a panoramic one gives 0.
        int index = PreferenceUtils.getInstance(BaseApplication.getInstance()).getInt(this.deviceId + "one_video_stream", -1);
        if (index != -1) {
            return index;
        }
        DeviceConfig camera = DeviceConfigCache.getInstance().getConfig(this.deviceId);
        if (camera.getCameraInfo().getStreamCount() == 1) {
            return 0;
        }
        boolean panoramicLens = DeviceManager.getInstance().isPanoramicLens(this.deviceId);
        if (!panoramicLens) {
            return 1;
        }
        return 0;
    }

    public void resetViewState() {
        activity.showDeviceCloseRl(false);
        activity.setDisableViewVisible(false);
    }

    /**
     * False when no ToolbarViewModel is attached; otherwise true while talk is starting or
     * running.
     */
    public boolean isTalkBusy() {
        return talker != null
                && (talker.isTalking() || talker.isTalkStarting());
    }


    public void stopTalking() {
        if (getRenderView() != null) {
            getRenderView().stopTalk();
        }
    }

    /**
     * Also called from the recording listener. It hides the prompt, stops the timer and resets
     * elapsedTime so the next recording counts from zero. Then it reposts the activity's runnable,
     * clears the shared flag and stops the SDK recording.
     */
    public void stopLocalRecord() {
        promptLayout.setVisibility(View.GONE);
        handler.removeCallbacks(timerRunnable);
        elapsedTime = 0;
        handler.postDelayed(activity.getRunnable(), 5000);
        recording = false;
        renderView.stopLocalRecord();
        activity.setRecordUI(false);
    }

    public DeviceConfig getDeviceConfig(String deviceId) {
        DeviceConfigCache deviceConfigCache = DeviceConfigCache.getInstance();
        return deviceConfigCache.getConfig(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Does nothing once captureAndRelease has set isStopping; it goes through the subclass's
     * getRenderView rather than the field.
     */
    public void stopStreamIfIdle() {
        if (!isStopping) {
            ZJMediaRenderView renderView = getRenderView();
            if (renderView != null) {
                renderView.stopStream();
            }
        }
    }

}

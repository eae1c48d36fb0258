/*
 * Drives one tile of a multi-device live view. It attaches the device named by a
 * LocalDataGroupBean to a newly created render view inside the binding's root layout, and mirrors
 * device state into a ToolbarViewModel, held as talker, that the layout is bound to. The
 * constructor calls bindGroupData when the bean has a device ID. That call rebuilds the render
 * view, loads device configuration through setTitle, reads the camera-open flag and initialises
 * the stream. showConnectFailView starts real-time video only when the device is online and its
 * camera is open, and it arms a 15-second timer; onFirstVideoFrameShow cancels that timer, and
 * onStreamTimeout acts if it runs out. Passing null through bindGroupData clears the device
 * fields, after which most setters do nothing because hasDeviceId turns false.
 */
package app.grouplive;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.torrelia.care.modelBean.UserConfig;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.binding.TwoVideoLayoutBinding;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.pay.R;
import com.mob.tools.utils.Strings;
import com.torrelia.framwork.utiles.PreferenceUtils;
import app.grouping.viewmodel.ToolbarViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Several fields it writes are not declared here and come from TwoVideoUiHelper: renderView,
 * deviceId, groupBean, groupId, talker, activity and the capability flags. This class assigns and
 * reads them.
 */
public class GroupLiveVideoPresenter extends TwoVideoUiHelper {

    protected boolean isPaused;

    protected boolean isLoading3;

    private TwoVideoLayoutBinding binding;

    private boolean hasDevice;

    /**
     * Holds the last camera-open flag read from the SDK. hideLoading, showConnectFailView and
     * refreshCameraOpenFlag refresh it, and showLoading forces it to true.
     */
    private boolean cameraOpen;

    private CareViewerApplication appContext;

    private int lastProgress = 0;

    /**
     * Handle of the pending first-frame timeout. It is replaced on each stream start and disposed
     * when the first frame arrives or the group is cleared.
     */
    private Disposable timeoutDisposable;

    /**
     * Wall-clock milliseconds at the last startRealTimeStream call. For example, a start at 1000
     * and a first frame at 3400 give a firstFrameDelay of 2400.
     */
    private long streamStartTime;

    /**
     * Set from the panoramic-lens check in bindGroupData and read by initVideoStream to pick the
     * VR mode.
     */
    private boolean vrEnabled;

    private boolean firstFrameShown;

    private long lastFrameTime;

    private long firstFrameDelay;

    private boolean isWaitingFirstFrame;

    /**
     * The presenter and a new ToolbarViewModel are placed on the binding before any data is bound,
     * because bindGroupData and everything it calls write to talker. With no usable device ID, the
     * tile stays in the in-progress state and no render view is created.
     */
    public GroupLiveVideoPresenter(GroupLiveVideoActivity1 activity, LocalDataGroupBean groupBean, TwoVideoLayoutBinding binding) {
        this.activity = activity;
        this.binding = binding;
        this.binding.setDeviceInfo(talker = new ToolbarViewModel());
        binding.setPresenter(this);
        appContext = CareViewerApplication.getInstance();
        bindTouchListeners();

        boolean hasValidData = groupBean != null
                && !TextUtils.isEmpty(groupBean.getDeviceID());

        if (hasValidData) {
            bindGroupData(groupBean);
        } else {
            hasDevice = false;
            talker.setInProgress(true);
        }
    }

    private String getStringRes(int resId) {
        return appContext.getResources().getString(resId);
    }

    /**
     * Must run after bindGroupData has created renderView and set vrEnabled. Panoramic devices get
     * the side hemisphere mode and all others get none. This presenter is passed to initStream and
     * is also registered as the render view's click listener.
     */
    private void initVideoStream() {
        VRMode vrMode = vrEnabled ? VRMode.SideHemisphereCamber : VRMode.None;
        renderView.initStream(deviceId, vrMode, null, this, null);
        renderView.setOnClickListener(this);
    }

    /**
     * Makes this presenter the touch listener of every tile container, so a touch anywhere in the
     * tile reaches the same handler.
     */
    private void bindTouchListeners() {
        binding.layoutPrimary.setOnTouchListener(this);
        binding.imageView1.setOnTouchListener(this);
        binding.layoutSecondary.setOnTouchListener(this);
        binding.lineLayout.setOnTouchListener(this);
        binding.layoutRoot.setOnTouchListener(this);
    }

    /**
     * Guard for most setters. It is true only while a bean with a non-empty device ID is bound, so
     * those setters become no-ops once isGroupDataValid has cleared groupBean.
     */
    private boolean hasDeviceId() {
        return groupBean != null && !TextUtils.isEmpty(groupBean.getDeviceID());
    }

    /**
     * Runs on the main thread when 15 seconds pass without onFirstVideoFrameShow disposing the
     * timer. It stops the stream, hides the controls and shows the connect-fail state; the emitted
     * timer value is not used.
     */
    private void onStreamTimeout(Long aLong) throws Exception {
        renderView.stopStream();
        setControlsVisible(false);
        setConnectFailVisible(true);
        isWaitingFirstFrame = false;
    }

    /**
     * Looks up the cached share config for the bean's owner and builds a display name. It prefers
     * the nickname, then the mobile number, then the default people label, and formats the result
     * into the share notice shown as a centred toast.
     */
    private void showShareNotice() {
        UserConfig shareConfig = UserConfigCache
                .getInstance(activity)
                .getShareConfig(groupBean.getOwnerID());

        String shareUserName = null;

        if (shareConfig != null) {
            UserVCardBean vCardInfo = shareConfig.getShareVCardInfo();
            if (vCardInfo != null) {
                shareUserName = vCardInfo.getNickName();
                if (TextUtils.isEmpty(shareUserName)) {
                    shareUserName = vCardInfo.getMobile();
                }
            }
        }

        // Reached with an empty name when the config is missing, when the vCard is missing, or
        // when both the nickname and the mobile are empty.
        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName = appContext.getResources()
                    .getString(R.string.share_default_people_label);
        }

        String template = activity.getString(R.string.device_sharedevice_notice);
        String message = String.format(template, shareUserName);

        if (TextUtils.isEmpty(message)) {
            template.replace(
                    "[]",
                    appContext.getResources().getString(R.string.share_default_people_label)
            );
        }

        TwoVideoUiHelper.showCenterToast(appContext, message);
    }

    /**
     * mode is used as a string resource ID, and the resolved text becomes the toolbar title.
     */
    @Override
    public void setPlayerMode(int mode) {
        if (hasDeviceId()) {
            talker.setTitle(getStringRes(mode));
        }
    }

    /**
     * Reports whether the device has a panoramic lens; bindGroupData uses the same check to set
     * vrEnabled.
     */
    @Override
    public boolean isMonitoring(String uuid) {
        return DeviceManager.getInstance().isPanoramicLens(uuid);
    }

    @Override
    public void setControlsVisible(boolean visible) {
        if (hasDeviceId()) {
            talker.setNextVisible(visible);
        }
    }

    /**
     * Sets the select-all flag and shows the placeholder thumbnail, tagged with the device ID,
     * which ImageLoader then fills. setTitle calls it with true when the device counts as offline.
     */
    @Override
    public void setTalkEnabled(boolean enabled) {
        if (!hasDeviceId()) {
            return;
        }
        talker.setSelectAll(enabled);
        binding.imageView2.setVisibility(View.VISIBLE);
        binding.imageView2.setTag(deviceId);
        binding.imageView2.setImageResource(R.mipmap.demo_video_thumbnail);
        if (deviceId != null) {
            ImageLoader.getInstance().display(deviceId, binding.imageView2);
        }
    }

    @Override
    public void setRecordingState(boolean recording) {
        if (hasDeviceId()) {
            talker.setDeleteVisible(recording);
        }
    }

    /**
     * Refreshes state from the device config as well as the title. It sets the thumbnail and
     * select-all flag from online status, takes the display name (falling back to the default
     * new-device name), and sets five capability flags from the hub, camera and inner IoT info.
     * The config chain is dereferenced without null checks.
     */
    @Override
    public void setTitle(String uuid) {
        isInitialized = isDeviceOnline();

        String offlineFlag = PreferenceUtils.getInstance(appContext)
                .getString("4GDeviceOnline" + deviceId);

        // For example, a usable device with an empty preference value gives false, while any
        // stored value gives true.
        boolean showEnable = !isInitialized || !TextUtils.isEmpty(offlineFlag);

        setTalkEnabled(showEnable);

        deviceConfig = getDeviceConfig(uuid);
        deviceBean = deviceConfig.getDeviceInfo();
        title = deviceBean.getDeviceName();
        if (TextUtils.isEmpty(title)) {
            title = Strings.getString(R.string.default_new_device_name);
        }

        CameraBean camConfig = deviceConfig.getCameraInfo();
        InnerIoTInfo innerIoT = deviceConfig.getInnerIoTInfo();

        isPlaying = deviceConfig.getIoTHubInfo().isSupportHub();
        isTalking = camConfig.isSupportIRLed();
        isMuted = innerIoT.isSupportWhiteLamp();
        isLoading = innerIoT.isSupportAttachPtz();
        isShowing = innerIoT.isSupportPtz();
    }

    @Override
    public void showLoading() {
        cameraOpen = true;
    }

    /**
     * Reads the SDK camera-open flag and passes its inverse to setCameraOpen. An open camera
     * leaves the toolbar's enabled flag false; a closed camera sets it true.
     */
    @Override
    public void hideLoading() {
        cameraOpen = getCameraInfo2(deviceId).isCameraOpenFlag();

        if (cameraOpen) {
            setCameraOpen(false);
        } else {
            setCameraOpen(true);
        }
    }

    /**
     * The close-video id highlights the primary layout, and the added-device id highlights the
     * line layout, both with the selection shape. Any other id, or visible set to false, resets
     * both layouts to the dark background colour.
     */
    @Override
    @RequiresApi(api = 23)
    public void setViewVisible(boolean visible, int id) {
        if (visible && id == com.torrelia.care.viewer.R.id.colose_video) {
            binding.layoutPrimary.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else if (visible && id == com.torrelia.care.viewer.R.id.added_device_img) {
            binding.lineLayout.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else {
            binding.layoutPrimary.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
            binding.lineLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
        }
    }

    /**
     * value is treated as a string resource ID by TextView.setText(int).
     */
    @Override
    public void setOrientation(int value) {
        binding.textView1.setText(value);
    }

    /**
     * After the base behaviour runs, it also clears the toolbar's enabled flag.
     */
    @Override
    public void enableCamera() {
        super.enableCamera();
        if (talker.isEnabled()) {
            talker.setEnabled(false);
        }
    }

    @Override
    public void setMuteState(boolean muted) {
        if (hasDeviceId()) {
            talker.setEditable(muted);
        }
    }

    /**
     * Also serves as the reset path. On null it cancels the pending timeout, drops the render view
     * reference, marks the toolbar in progress and clears the device fields, then returns false so
     * bindGroupData stops.
     */
    @Override
    public boolean isGroupDataValid(LocalDataGroupBean bean) {
        if (bean == null) {
            if (timeoutDisposable != null) {
                timeoutDisposable.dispose();
            }
            renderView = null;
            talker.setInProgress(true);
            hasDevice = false;
            groupBean = null;
            deviceId = null;
            groupId = null;
            return false;
        }
        return true;
    }

    /**
     * If isStreamAvailable is true for the device, only the share notice is shown. Otherwise the
     * activity shows its close panel and opens the device with selectedItem.
     */
    @Override
    public void changeStreamType(int selectedItem) {
        if (isStreamAvailable(deviceId)) {
            showShareNotice();
            return;
        }

        activity.showDeviceCloseRl(true);
        activity.openColoseDevice(selectedItem);
    }

    /**
     * This is the path that starts live video. It returns early when no device is bound or when
     * the next-visible and enabled flags are both off. An offline device gets the activity's
     * disabled overlay, and a closed camera only hides the controls. In every other case it starts
     * the stream and arms the timeout.
     */
    @Override
    public void showConnectFailView() {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        // For example, next-visible false with enabled true still continues; only both being false
        // skips.
        boolean shouldSkip = !talker.isNextVisible() && !talker.isEnabled();
        if (shouldSkip) {
            return;
        }

        String offlineFlag = PreferenceUtils.getInstance(appContext)
                .getString("4GDeviceOnline" + groupBean.getDeviceID());

        boolean showConnectFail = !isDeviceOnline() || !TextUtils.isEmpty(offlineFlag);

        if (showConnectFail) {
            talker.setNextVisible(false);
            talker.setEmptyVisible(false);
            talker.setSelectAll(true);
            activity.setDisableViewVisible(true);
            return;
        }
        binding.imageView2.setVisibility(View.GONE);
        talker.setSelectAll(false);
        // The flag is read fresh from the SDK instead of relying on the cached field.
        cameraOpen = getCameraInfo2(deviceId).isCameraOpenFlag();

        if (!cameraOpen) {
            setControlsVisible(false);
            return;
        }

        // resetViewState runs only when the toolbar was enabled, and that flag is cleared first.
        if (talker.isEnabled()) {
            talker.setEnabled(false);
            resetViewState();
        }

        // Recorded just before starting, so firstFrameDelay measures from this call.
        streamStartTime = System.currentTimeMillis();
        renderView.startRealTimeStream(getVideoStreamIndex(deviceId), new ZJMediaRenderView.TalkVolumeCallback() {
            @Override
            public void onProgressChange(int progress) {
                // A value of -2 hides the bar, 0 is ignored, and any other value becomes the
                // progress.
                ProgressBar progressBar = getProgressBar();
                if (progress == -2) {
                    progressBar.setVisibility(View.GONE);
                } else if (progress != 0) {
                    progressBar.setProgress(progress);
                }
            }
        });
        // Stop the stream if no frame has arrived after 15 seconds
        if (timeoutDisposable != null) {
            // Disposing any earlier timer keeps a single timeout alive when the stream is
            // restarted.
            timeoutDisposable.dispose();
        }
        // Observed on the main thread because onStreamTimeout changes views.
        timeoutDisposable = Observable.timer(15L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(t ->  onStreamTimeout(t));
    }

    /**
     * A device counts as online only when the device manager reports it usable and the preference
     * under the 4GDeviceOnline prefix plus the device ID is empty. Any stored value counts as
     * offline.
     */
    @Override
    public boolean isDeviceOnline() {
        String offlineValue = PreferenceUtils.getInstance(BaseApplication.getInstance())
                .getString("4GDeviceOnline" + deviceId);
        return DeviceManager.getInstance().isDeviceUsable(deviceId)
                && TextUtils.isEmpty(offlineValue);
    }

    /**
     * Returns null instead of an empty ID when no bean is bound.
     */
    public String getDeviceId5() {
        return hasDeviceId() ? groupBean.getDeviceID() : null;
    }

    @Override
    public ZJMediaRenderView getRenderView() {
        return renderView;
    }

    /**
     * Asks the SDK for a new device instance on each call, caches the camera-open flag in
     * cameraOpen and returns it.
     */
    public boolean refreshCameraOpenFlag() {
        cameraOpen = ZJViewerSdk.getInstance().newDeviceInstance(deviceId)
                .getCamInfo().isCameraOpenFlag();
        return cameraOpen;
    }

    /**
     * Ends the wait for video. It records timing, cancels the timeout so onStreamTimeout will not
     * fire, activates voice, clears the empty state and hides the activity's disable overlay at
     * once.
     */
    @Override
    public void onFirstVideoFrameShow() {
        isWaitingFirstFrame = false;
        setControlsVisible(false);
        Log.e("onFirstVideoFrameShow2", "loading video success");
        lastFrameTime = System.currentTimeMillis();
        firstFrameDelay = System.currentTimeMillis() - streamStartTime;
        timeoutDisposable.dispose();
        renderView.activateVoice();
        talker.setEmptyVisible(false);
        setControlsVisible(false);
        activity.setDisableViewVisible(false);
    }

    /**
     * Uses the same rule as the stream callback: -2 hides the bar, 0 leaves it alone, and other
     * values set the progress.
     */
    @Override
    public void onProgressChange(int progress) {
        if (progress == -2) {
            binding.progressBar2.setVisibility(View.GONE);
        } else if (progress != 0) {
            binding.progressBar2.setProgress(progress);
        }
    }

    @Override
    public ProgressBar getProgressBar() {
        return binding.progressBar2;
    }

    /**
     * Returns the bean's uuid rather than the display name kept in title, so a bean must be bound.
     */
    @Override
    public String getDeviceTitle() {
        return groupBean.getUuid();
    }

    public void setSpeakerEnabled(boolean enabled) {
        if (hasDeviceId()) {
            talker.setTitleVisible(enabled);
        }
    }

    /**
     * Maps three fixed tags to tile containers, and any other tag falls back to the binding root.
     * A null tag throws, because a switch on a null String does.
     */
    @Override
    public View findViewByTag(String tag) {
        switch (tag) {
            case "root":
                return binding.layoutRoot;
            case "coloseView":
                return binding.layoutPrimary;
            case "online":
                return binding.layoutSecondary;
        }
        return binding.getRoot();
    }

    /**
     * Replaces any existing render view by stopping it and removing it from the root. The order of
     * steps matters: deviceId and vrEnabled are set before setTitle, refreshCameraOpenFlag,
     * hideLoading and initVideoStream, all of which read them.
     */
    @Override
    public void bindGroupData(LocalDataGroupBean groupData) {
        if (!isGroupDataValid(groupData)) {
            return;
        }

        if (renderView != null) {
            renderView.stopStream();
            binding.layoutRoot.removeView(renderView);
        }
        renderView = createRenderView();
        talker.setInProgress(false);
        groupBean = groupData;
        deviceId = groupBean.getDeviceID();
        groupId = groupBean.getGroupID();
        // Resets an integer preference, keyed by the raw device ID, to 0 on every bind.
        PreferenceUtils.getInstance(activity).putInt(deviceId, 0);
        hasDevice = true;
        vrEnabled = DeviceManager.getInstance().isPanoramicLens(deviceId);

        // Inserted at index 1, so the video draws above the root's first child and beneath any
        // later children.
        binding.layoutRoot.addView(renderView, 1);
        // Gives the base class this tile's time label and prompt container.
        timeText = binding.textView2;
        promptLayout = binding.layoutQuaternary;

        renderView.setFocusableInTouchMode(false);
        renderView.setSelected(false);
        renderView.setOnTouchListener(this);
        setTitle(deviceId);
        refreshCameraOpenFlag();
        hideLoading();
        initVideoStream();
        setControlsVisible(true);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        if (hasDeviceId()) {
            talker.setInProgress(enabled);
        }
    }

    public void onStreamTimeoutSend(String cmd) {
        if (hasDeviceId()) {
            talker.setSubtitle(cmd);
        }
    }

    /**
     * Does nothing while select-all is set, which setTalkEnabled and showConnectFailView use for
     * an offline device. Otherwise it hides the thumbnail and sets the toolbar's enabled flag.
     */
    @Override
    public void setCameraOpen(boolean open) {
        if (!hasDeviceId() || talker.isSelectAll()) {
            return;
        }
        binding.imageView2.setVisibility(View.GONE);
        talker.setEnabled(open);
    }

    /**
     * Safe to call before any device is bound, since a null render view is skipped.
     */
    public void clearBackground() {
        if (renderView != null) {
            renderView.setBackground(null);
        }
    }

    @Override
    public void setConnectFailVisible(boolean visible) {
        if (hasDeviceId()) {
            talker.setEmptyVisible(visible);
        }
    }

    /**
     * Clicks on the render view arrive here and are ignored.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onIndexChanged(int index) {}

    /**
     * Always returns 2 for this presenter; SharedLiveVideoPresenter2 returns 3.
     */
    @Override
    public int getSelectedIndex() {
        return 2;
    }
}

/*
 * Drives the second tile variant of the group live view, which uses ThreeVideoLayoutBinding2 and
 * largely follows GroupLiveVideoPresenter. bindGroupData rebuilds the render view in
 * videoContainer2, loads device config through setTitle, reads the camera-open flag and
 * initialises the stream. showConnectFailView starts real-time video behind a 15-second timeout
 * that onFirstVideoFrameShow cancels. After the first frame, this variant hides the activity's
 * disable overlay 2000 ms later rather than at once. setRecordingState and setConnectFailVisible
 * set the toolbar view model on the binding again after changing it.
 */
package app.grouplive;

import android.text.TextUtils;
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
import com.torrelia.care.viewer.binding.ThreeVideoLayoutBinding2;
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
 * Declares View.OnTouchListener itself, and registers itself on the tile containers and the render
 * view. Device fields such as renderView, deviceId, groupBean and talker are declared in
 * TwoVideoUiHelper.
 */
public class SharedLiveVideoPresenter2 extends TwoVideoUiHelper implements View.OnTouchListener {

    protected boolean isPaused;

    protected boolean isLoading2;

    private ThreeVideoLayoutBinding2 binding;

    private boolean hasDevice;

    /**
     * Holds the last camera-open flag from the SDK; it is refreshed on bind, on connect and in
     * hideLoading.
     */
    private boolean cameraOpen;

    private final CareViewerApplication appContext;

    private int lastProgress = 0;

    /**
     * Holds the pending first-frame timeout. Each stream start replaces it, and it is disposed on
     * the first frame or when a null bean is bound.
     */
    private Disposable timeoutDisposable;

    /**
     * Start time in milliseconds. For example, a start at 5000 and a first frame at 6200 give a
     * firstFrameDelay of 1200.
     */
    private long streamStartTime;

    private boolean vrEnabled;

    private boolean firstFrameShown;

    private long lastFrameTime;

    private long firstFrameDelay;

    private boolean isWaitingFirstFrame;

    @Override
    public int getSelectedIndex() {
        // Always returns 3 for this presenter; GroupLiveVideoPresenter returns 2.
        return 3;
    }

    /**
     * Sets the presenter and a new ToolbarViewModel on the binding before bindGroupData runs,
     * because bindGroupData writes to talker. Without a device ID, the tile stays in progress and
     * has no render view.
     */
    public SharedLiveVideoPresenter2(GroupLiveVideoActivity1 activity, LocalDataGroupBean groupBean, ThreeVideoLayoutBinding2 binding) {
        this.activity = activity;
        this.binding = binding;
        this.binding.setVideoPresenter(this);
        this.binding.setPlayerPresenter(talker = new ToolbarViewModel());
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

    /**
     * Takes the owner's name from the share config, using the nickname, then the mobile number,
     * then the default label. It formats that name into the share notice and shows it as a centred
     * toast.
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

    private String getStringRes(int resId) {
        return appContext.getResources().getString(resId);
    }

    /**
     * Reads renderView and vrEnabled, so it must follow their assignment in bindGroupData. This
     * presenter is given to initStream and is also set as the render view's click listener.
     */
    private void initVideoStream() {
        VRMode vrMode = vrEnabled ? VRMode.SideHemisphereCamber : VRMode.None;
        renderView.initStream(deviceId, vrMode, null, this, null);
        renderView.setOnClickListener(this);
    }

    /**
     * Sends touches on every container of this layout, and on the first icon, to this presenter.
     */
    private void bindTouchListeners() {
        binding.videoLayout2.setOnTouchListener(this);
        binding.videoIcon1.setOnTouchListener(this);
        binding.videoLayout3.setOnTouchListener(this);
        binding.videoLayout1.setOnTouchListener(this);
        binding.videoContainer2.setOnTouchListener(this);
    }

    /**
     * True only while a bean with a non-empty device ID is bound; most setters check it first.
     */
    private boolean hasDeviceId() {
        return groupBean != null && !TextUtils.isEmpty(groupBean.getDeviceID());
    }

    /**
     * Method reference target for the delayed post in onFirstVideoFrameShow.
     */
    private void hideDisableView() {
        activity.setDisableViewVisible(false);
    }

    /**
     * Fires on the main thread after 15 seconds with no first frame. It stops the stream, shows
     * the connect-fail state, and also hides the activity's disable overlay.
     */
    private void onStreamTimeout(Long aLong) throws Exception {
        renderView.stopStream();
        setControlsVisible(false);
        setConnectFailVisible(true);
        activity.setDisableViewVisible(false);
        isWaitingFirstFrame = false;
    }

    @Override
    public void setPlayerMode(int mode) {
        if (hasDeviceId()) {
            talker.setTitle(getStringRes(mode));
        }
    }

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
     * Turns select-all on or off and shows the placeholder thumbnail, which ImageLoader fills for
     * the device ID. setTitle passes true when the device is offline or flagged.
     */
    @Override
    public void setTalkEnabled(boolean enabled) {
        if (!hasDeviceId()) {
            return;
        }

        talker.setSelectAll(enabled);
        binding.videoIcon2.setVisibility(View.VISIBLE);
        binding.videoIcon2.setTag(deviceId);
        binding.videoIcon2.setImageResource(R.mipmap.demo_video_thumbnail);

        if (deviceId != null) {
            ImageLoader.getInstance().display(deviceId, binding.videoIcon2);
        }
    }

    /**
     * Sets the same view model on the binding again after the change, as setConnectFailVisible
     * does too.
     */
    @Override
    public void setRecordingState(boolean recording) {
        if (hasDeviceId()) {
            talker.setDeleteVisible(recording);
            binding.setPlayerPresenter(talker);
        }
    }

    /**
     * Derives the thumbnail state from online status, the title with its default-name fallback,
     * and the hub, IR LED, white lamp, attached PTZ and PTZ capability flags from the device
     * config. No part of the config chain is null-checked.
     */
    @Override
    public void setTitle(String uuid) {
        isInitialized = isDeviceOnline();
        String offlineFlag = PreferenceUtils.getInstance(appContext)
                .getString("4GDeviceOnline" + deviceId);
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
     * Passes the inverse of the SDK camera-open flag to setCameraOpen; for example, a closed
     * camera gives setCameraOpen(true).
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

    @Override
    public void onIndexChanged(int index) {

    }

    /**
     * Highlights videoLayout2 or videoLayout1 for the two matching ids when visible; any other
     * case restores both to the dark colour.
     */
    @Override
    @RequiresApi(api = 23)
    public void setViewVisible(boolean visible, int id) {
        if (visible && id == com.torrelia.care.viewer.R.id.colose_video) {
            binding.videoLayout2.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else if (visible && id == com.torrelia.care.viewer.R.id.added_device_img) {
            binding.videoLayout1.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else {
            binding.videoLayout2.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
            binding.videoLayout1.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
        }
    }

    @Override
    public void setOrientation(int value) {
        // value is resolved as a string resource ID.
        binding.videoTitle1.setText(value);
    }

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
     * On null it disposes the timeout, forgets the render view, marks the toolbar in progress,
     * clears the device fields and returns false, so bindGroupData exits early.
     */
    @Override
    public boolean isGroupDataValid( LocalDataGroupBean bean) {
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
     * Shows only the share notice when isStreamAvailable is true. Otherwise it asks the activity
     * to show its close panel and open the device for selectedItem.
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
     * Starts live video once these checks pass: a device is bound; next-visible or enabled is set;
     * the device is online with no stored preference value; and the camera is open. Each failed
     * check returns with its own view state.
     */
    @Override
    public void showConnectFailView() {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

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

        binding.videoIcon2.setVisibility(View.GONE);
        talker.setSelectAll(false);
        // Read from the SDK here rather than taken from the cached field.
        cameraOpen = getCameraInfo2(deviceId).isCameraOpenFlag();
        if (!cameraOpen) {
            setControlsVisible(false);
            return;
        }

        if (talker.isEnabled()) {
            talker.setEnabled(false);
            resetViewState();
        }

        // Taken immediately before the stream starts, so firstFrameDelay covers only this attempt.
        streamStartTime = System.currentTimeMillis();
        renderView.startRealTimeStream(getVideoStreamIndex(deviceId), new ZJMediaRenderView.TalkVolumeCallback() {
            @Override
            public void onProgressChange(int progress) {
                // -2 hides the progress bar, 0 is ignored, and any other value is shown as the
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
            // An earlier timer is cancelled so only one timeout exists per stream attempt.
            timeoutDisposable.dispose();
        }
        timeoutDisposable = Observable.timer(15L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(t ->  onStreamTimeout(t));
    }

    /**
     * Online requires both that the device manager reports the device usable and that no value is
     * stored under the 4GDeviceOnline prefix plus the device ID.
     */
    @Override
    public boolean isDeviceOnline() {
        String offlineValue = PreferenceUtils.getInstance(BaseApplication.getInstance())
                .getString("4GDeviceOnline" + deviceId);
        return DeviceManager.getInstance().isDeviceUsable(deviceId)
                && TextUtils.isEmpty(offlineValue);
    }

    /**
     * Null when no bean with a device ID is bound.
     */
    public String getDeviceId4() {
        return hasDeviceId() ? groupBean.getDeviceID() : null;
    }

    @Override
    public ZJMediaRenderView getRenderView() {
        return renderView;
    }

    /**
     * Creates a new SDK device instance to read the camera-open flag, then caches and returns it.
     */
    public boolean refreshCameraOpenFlag() {
        cameraOpen = ZJViewerSdk.getInstance().newDeviceInstance(deviceId)
                .getCamInfo().isCameraOpenFlag();
        return cameraOpen;
    }

    /**
     * Records timing, cancels the timeout, activates voice and clears the empty state. Unlike
     * GroupLiveVideoPresenter, it hides the activity's disable overlay only after 2000 ms.
     */
    @Override
    public void onFirstVideoFrameShow() {
        isWaitingFirstFrame = false;
        lastFrameTime = System.currentTimeMillis();
        firstFrameDelay = System.currentTimeMillis() - streamStartTime;
        timeoutDisposable.dispose();
        renderView.activateVoice();
        talker.setEmptyVisible(false);
        setControlsVisible(false);
        handler.postDelayed(this::hideDisableView, 2000);
    }

    @Override
    public void onProgressChange(int progress) {
        if (progress == -2) {
            binding.videoProgress2.setVisibility(View.GONE);
        } else if (progress != 0) {
            binding.videoProgress2.setProgress(progress);
        }
    }

    @Override
    public ProgressBar getProgressBar() {
        return binding.videoProgress2;
    }

    /**
     * Requires a bound bean; it returns the bean's uuid, not the title.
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
     * Any tag other than these three returns the binding root, and a null tag throws.
     */
    @Override
    public View findViewByTag(String tag) {
        switch (tag) {
            case "root":
                return binding.videoContainer2;
            case "coloseView":
                return binding.videoLayout2;
            case "online":
                return binding.videoLayout3;
        }
        return binding.getRoot();
    }

    /**
     * Stops and detaches any previous render view before creating a new one, then sets the IDs
     * before the calls that read them. Unlike GroupLiveVideoPresenter, it does not change focus or
     * selection on the new view.
     */
    @Override
    public void bindGroupData(LocalDataGroupBean data) {
        if (!isGroupDataValid(data)) {
            return;
        }

        if (renderView != null) {
            renderView.stopStream();
            binding.videoContainer2.removeView(renderView);
        }
        renderView = createRenderView();
        talker.setInProgress(false);
        groupBean = data;
        deviceId = groupBean.getDeviceID();
        groupId = groupBean.getGroupID();
        // Resets the integer preference stored under the device ID to 0 on each bind.
        PreferenceUtils.getInstance(activity).putInt(deviceId, 0);
        hasDevice = true;
        vrEnabled = DeviceManager.getInstance().isPanoramicLens(deviceId);

        // Inserted at child index 1 of videoContainer2, so it draws above the first child.
        binding.videoContainer2.addView(renderView, 1);
        timeText = binding.videoTitle2;
        promptLayout = binding.videoContainer;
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

    /**
     * Skipped while select-all marks the device offline; otherwise it hides the thumbnail and sets
     * the toolbar's enabled flag.
     */
    @Override
    public void setCameraOpen(boolean open) {
        if (!hasDeviceId() || talker.isSelectAll()) {
            return;
        }
        binding.videoIcon2.setVisibility(View.GONE);
        talker.setEnabled(open);
    }

    @Override
    public void setConnectFailVisible(boolean visible) {
        if (hasDeviceId()) {
            talker.setEmptyVisible(visible);
            binding.setPlayerPresenter(talker);
        }
    }

    /**
     * Sets cmd as the toolbar subtitle when a device is bound.
     */
    public void sendCommand(String cmd) {
        if (hasDeviceId()) {
            talker.setSubtitle(cmd);
        }
    }

    public void clearBackground() {
        if (renderView != null) {
            renderView.setBackground(null);
        }
    }

    /**
     * Render-view clicks are routed here and ignored.
     */
    @Override
    public void onClick(View v) {
    }
}

/*
 * Drives one tile of the four-video group live layout for a single device, using fields not
 * declared here and so inherited from TwoVideoUiHelper (groupBean, deviceId, renderView, talker).
 * bindGroupData binds a group entry: it places a fresh render view in mLayoutFooter, reads the
 * device name, capabilities and camera flag, and prepares the stream. showConnectFailView starts
 * live playback only for an online device with an open camera, and arms a 15-second main-thread
 * timeout that onFirstVideoFrameShow cancels. Most setters are ignored until a device id is bound.
 */
package app.grouplive;

import android.os.Build;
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
import com.torrelia.care.viewer.binding.FourVideoBinding;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.pay.R;
import com.mob.tools.utils.Strings;
import app.grouping.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SharedLiveVideoPresenter extends TwoVideoUiHelper implements View.OnTouchListener {
    private FourVideoBinding layout;
    /**
     * True once a device is bound; false when the constructor gets no device id or
     * isGroupDataValid receives null.
     */
    private boolean hasDevice;
    private int selectedTab = 0;
    private final CareViewerApplication appContext;
    protected boolean sessionEnded;
    /**
     * Pending 15-second first-frame timeout; replaced each time a stream starts and disposed on a
     * first frame or when the data is cleared.
     */
    private Disposable timeoutDisposable;
    private boolean timedOut;
    private boolean cameraOpen;
    private boolean isSharedDevice;
    private long firstFrameTime;
    private long firstFrameDelay;
    /**
     * Set just before startRealTimeStream so the first-frame delay can be measured.
     */
    private long streamStartTime;
    protected boolean streamPaused;
    private boolean streamOpened;
    public SharedLiveVideoPresenter(GroupLiveVideoActivity1 activity, LocalDataGroupBean groups, FourVideoBinding binding) {
        this.activity = activity;
        this.layout = binding;
        // talker is created before it is bound, so the layout observes the same ToolbarViewModel
        // instance that every setter updates.
        binding.setPresenter(this);
        talker = new ToolbarViewModel();
        layout.setItem(talker);
        appContext = CareViewerApplication.getInstance();
        bindTouchListeners();
        // Without a device id the tile stays in its in-progress placeholder state.
        if (groups == null || TextUtils.isEmpty(groups.getDeviceID())) {
            talker.setInProgress(true);
            hasDevice = false;
        } else {
            bindGroupData(groups);
        }
    }

    private String getResourceString(int resId) {
        return appContext.getResources().getString(resId);
    }

    /**
     * Panoramic-lens devices use the SideHemisphereCamber VR mode and all others use None; this
     * presenter serves as callback argument and click listener.
     */
    private void initVideoStream() {
        VRMode vrMode = isSharedDevice ? VRMode.SideHemisphereCamber : VRMode.None;
        renderView.initStream(deviceId, vrMode, null, this, null);
        renderView.setOnClickListener(this);
    }

    private void bindTouchListeners() {
        layout.mLayoutVideo2.setOnTouchListener(this);
        layout.mIvClose1.setOnTouchListener(this);
        layout.mLayoutBottom.setOnTouchListener(this);
        layout.mLayoutVideo1.setOnTouchListener(this);
        layout.mLayoutFooter.setOnTouchListener(this);
    }

    /**
     * Guard used by most setters, so they do nothing before binding or after isGroupDataValid
     * clears groupBean.
     */
    private boolean hasDeviceId() {
        if (groupBean != null)
            return !(TextUtils.isEmpty(groupBean.getDeviceID()));
        return false;
    }

    /**
     * Runs on the main thread when no first frame arrived within 15 seconds: stops the stream,
     * hides the controls, shows the connect-fail state and removes the disable overlay.
     */
    private void onStreamTimeout(Long aLong) throws Exception {
        renderView.stopStream();
        setControlsVisible(false);
        setConnectFailVisible(true);
        activity.setDisableViewVisible(false);
        timedOut = false;
    }

    /**
     * Display name falls back from nickname to mobile number to the default people label, and is
     * then formatted into the share notice toast. It requires a bound groupBean for the owner
     * lookup.
     */
    private void showShareNotice() {
        UserConfig shareConfig = UserConfigCache.getInstance(activity).getShareConfig(groupBean.getOwnerID());
        String nickName = null;
        if (shareConfig != null) {
            UserVCardBean vCardBean = shareConfig.getShareVCardInfo();
            if (vCardBean != null) {
                nickName = vCardBean.getNickName();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = vCardBean.getMobile();
                }
            }
        }

        if (TextUtils.isEmpty(nickName)) {
            nickName = appContext.getResources().getString(R.string.share_default_people_label);
        }
        String string = activity.getString(R.string.device_sharedevice_notice);
        string = String.format(string, nickName);
        if (TextUtils.isEmpty(string)) {
            string.replace("[]", appContext.getResources().getString(R.string.share_default_people_label));
        }
        showCenterToast(appContext, string);
    }

    @Override
    public void setPlayerMode(int resId) {
        if (hasDeviceId())
            talker.setTitle(getResourceString(resId));
    }

    @Override
    public void setControlsVisible(boolean visible) {
        if (hasDeviceId())
            talker.setNextVisible(visible);
    }

    /**
     * Stores the flag as talker's select-all state, which setCameraOpen's callers rely on. When
     * the flag is on, it shows the placeholder thumbnail, shows the activity's disable overlay and
     * loads the device image.
     */
    @Override
    public void setTalkEnabled(boolean enabled) {
        if (!hasDeviceId())
            return;
        talker.setSelectAll(enabled);
        layout.mIvIcon.setTag(deviceId);
        if (enabled) {
            layout.mIvIcon.setVisibility(View.VISIBLE);
            layout.mIvIcon.setTag(deviceId);
            layout.mIvIcon.setImageResource(R.mipmap.demo_video_thumbnail);
            activity.setDisableViewVisible(true);
            if (deviceId != null) {
                ImageLoader.getInstance().display(deviceId, layout.mIvIcon);
            }
        }
    }

    @Override
    public void setRecordingState(boolean show) {
        if (hasDeviceId())
            talker.setDeleteVisible(show);
    }

    /**
     * Talk is enabled exactly when the device is not online. The config is looked up with the
     * parameter, and bindGroupData passes the bound id.
     */
    @Override
    public void setTitle(String deviceId) {
        isInitialized = isDeviceOnline();
        setTalkEnabled(!isInitialized);
        deviceConfig = getDeviceConfig(deviceId);
        deviceBean = deviceConfig.getDeviceInfo();
        title = deviceBean.getDeviceName();
        if (TextUtils.isEmpty(title))
            title = Strings.getString(R.string.default_new_device_name);
        CameraBean camera = deviceConfig.getCameraInfo();
        InnerIoTInfo config = deviceConfig.getInnerIoTInfo();
        // Copies hub, IR LED, white lamp, attachable PTZ and PTZ support from the device config
        // into inherited flags.
        isPlaying = deviceConfig.getIoTHubInfo().isSupportHub();
        isTalking = camera.isSupportIRLed();
        isMuted = config.isSupportWhiteLamp();
        isLoading = config.isSupportAttachPtz();
        isShowing = config.isSupportPtz();
    }

    @Override
    public void showLoading() {
        // Marks the camera open without querying the device.
        cameraOpen = true;
    }

    /**
     * Passes the inverse of the live camera flag to setCameraOpen: open gives false and closed
     * gives true.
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
     * One of the two known ids gets the selected drawable on its layout; otherwise both video
     * layouts return to the flat colour.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setViewVisible(boolean visible, int resId) {
        if (visible && resId == com.torrelia.care.viewer.R.id.colose_video) {
            layout.mLayoutVideo2.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else if (visible && resId == com.torrelia.care.viewer.R.id.added_device_img) {
            layout.mLayoutVideo1.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else {
            layout.mLayoutVideo2.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
            layout.mLayoutVideo1.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
        }
    }

    @Override
    public void setOrientation(int resId) {
        layout.mTvTitle.setText(resId);
    }


    /**
     * After the base behaviour runs, the talker's enabled state is cleared if set.
     */
    @Override
    public void enableCamera() {
        super.enableCamera();
        if (talker.isEnabled())
            talker.setEnabled(false);
    }

    @Override
    public void setMuteState(boolean enabled) {
        if (hasDeviceId())
            talker.setEditable(enabled);
    }

    /**
     * On null it cancels any timeout, drops renderView and clears the ids. Returning false stops
     * bindGroupData before it touches the views.
     */
    @Override
    public boolean isGroupDataValid(LocalDataGroupBean device) {
        if (device == null) {
            if (timeoutDisposable != null)
                timeoutDisposable.dispose();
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
     * Shows the share notice when a stream is available; otherwise the activity shows its close
     * layout for this index.
     */
    @Override
    public void changeStreamType(int index) {
        if (isStreamAvailable(deviceId))
            showShareNotice();
        else {
            activity.showDeviceCloseRl(true);
            activity.openColoseDevice(index);
        }
    }

    @Override
    public void onIndexChanged(int index) {

    }

    /**
     * Nothing happens without a device id.
     */
    @Override
    public void showConnectFailView() {
        if (TextUtils.isEmpty(deviceId))
            return;
        // refreshCameraOpenFlag runs only when the controls are hidden, because of short-circuit
        // evaluation.
        if (talker.isNextVisible() || refreshCameraOpenFlag()) {
            boolean isonLine = isDeviceOnline();
            // Offline: controls and empty view are hidden, the tile is marked select-all, and
            // setCameraOpen(false) has no effect, since it also requires the device to be online.
            if (!isonLine) {
                talker.setNextVisible(false);
                talker.setEmptyVisible(false);
                talker.setSelectAll(true);
                activity.setDisableViewVisible(true);
                setCameraOpen(false);
            } else {
                talker.setEmptyVisible(false);
                talker.setSelectAll(false);
                activity.setDisableViewVisible(true);
                // Online: the live camera flag decides whether to hide the controls or to start
                // streaming at the preferred stream index.
                cameraOpen = getCameraInfo2(deviceId).isCameraOpenFlag();
                if (!cameraOpen) {
                    setControlsVisible(false);

                } else {
                    if (talker.isEnabled()) {
                        talker.setEnabled(false);
                        resetViewState();
                    }
                    streamStartTime = System.currentTimeMillis();
                    // Progress rule: -2 hides the bar, 0 is ignored, and other values set its
                    // progress.
                    renderView.startRealTimeStream(getVideoStreamIndex(deviceId), new ZJMediaRenderView.TalkVolumeCallback() {
                        @Override
                        public void onProgressChange(int progress) {
                            ProgressBar bufferBar = getProgressBar();
                            if (progress == -2) {
                                bufferBar.setVisibility(View.GONE);
                            } else if (progress != 0) {
                                bufferBar.setProgress(progress);
                            }
                        }
                    });

                    // Stop the stream if no first frame arrives within 15 seconds
                    if (timeoutDisposable != null)
                        timeoutDisposable.dispose();
                    // The previous timer is disposed first, so only one timeout is pending; it
                    // fires on the main thread because the callback changes views.
                    timeoutDisposable = Observable.timer(15, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> onStreamTimeout(aLong));
                }
            }
        }
    }

    /**
     * Online requires a usable device and no value stored under the "4GDeviceOnline" key for this
     * device.
     */
    @Override
    public boolean isDeviceOnline() {
        String onlineType = PreferenceUtils.getInstance(BaseApplication.getInstance()).getString("4GDeviceOnline" + deviceId);
        return DeviceManager.getInstance().isDeviceUsable(deviceId) && TextUtils.isEmpty(onlineType);
    }

    /**
     * Returns null instead of an empty id.
     */
    public String getDeviceId2() {
        if (groupBean != null) {
            if (!TextUtils.isEmpty(groupBean.getDeviceID())) {
                return groupBean.getDeviceID();
            }
        }
        return null;
    }

    @Override
    public ZJMediaRenderView getRenderView() {
        return renderView;
    }

    /**
     * Asks the SDK through a new device instance and caches the answer in cameraOpen.
     */
    public boolean refreshCameraOpenFlag() {
        cameraOpen = ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getCamInfo().isCameraOpenFlag();
        return cameraOpen;
    }

    /**
     * Unlike the single-tile presenter, this hides the disable overlay at once rather than after a
     * delay.
     */
    @Override
    public void onFirstVideoFrameShow() {
        timedOut = false;
        firstFrameTime = System.currentTimeMillis();
        // Example: start at 10000 ms and first frame at 11500 ms give 1500 ms.
        firstFrameDelay = System.currentTimeMillis() - streamStartTime;
        timeoutDisposable.dispose();
        renderView.activateVoice();
        talker.setEmptyVisible(false);
        setControlsVisible(false);
        activity.setDisableViewVisible(false);
    }

    @Override
    public void onProgressChange(int i) {
        if (i == -2) {
            layout.mProgress2.setVisibility(View.GONE);
        } else if (i != 0) {
            layout.mProgress2.setProgress(i);
        }

    }

    @Override
    public ProgressBar getProgressBar() {
        return layout.mProgress2;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getSelectedIndex() {
        return 4;
    }

    /**
     * A stored "one_video_stream" preference for the device wins. Otherwise a single-stream camera
     * gives 0, and a multi-stream camera gives 1, or 0 for panoramic devices.
     */
    @Override
    public int getVideoStreamIndex(String deviceId) {
        int type = PreferenceUtils.getInstance(BaseApplication.getInstance()).getInt(this.deviceId + "one_video_stream", -1);
        if (type != -1) {
            return type;
        }
        if (DeviceConfigCache.getInstance().getConfig(this.deviceId).getCameraInfo().getStreamCount() == 1) {
            return 0;
        }
        return !isSharedDevice ? 1 : 0;
    }

    /**
     * Returns the entry's uuid and requires groupBean to be bound.
     */
    @Override
    public String getDeviceTitle() {
        return groupBean.getUuid();
    }

    /**
     * Unknown tags fall back to the binding root.
     */
    @Override
    public View findViewByTag(String type) {
        switch (type) {
            case "root":
                return layout.mLayoutFooter;
            case "online":
                return layout.mLayoutBottom;
            case "coloseView":
                return layout.mLayoutVideo2;
            default:
                return layout.getRoot();
        }
    }

    /**
     * The old render view is stopped and detached before a new one is created. setTitle runs
     * before hideLoading so the select-all state is set first. initVideoStream prepares the
     * stream, but does not start it.
     */
    @Override
    public void bindGroupData(LocalDataGroupBean device) {
        if (!isGroupDataValid(device))
            return;


        if (renderView != null) {
            renderView.stopStream();
            layout.mLayoutFooter.removeView(renderView);
        }
        renderView = createRenderView();
        talker.setInProgress(false);
        groupBean = device;
        deviceId = groupBean.getDeviceID();
        groupId = groupBean.getGroupID();
        // Resets the integer preference stored under the bare device id to 0 on each bind.
        PreferenceUtils.getInstance(activity).putInt(deviceId, 0);
        hasDevice = true;
        isSharedDevice = DeviceManager.getInstance().isPanoramicLens(deviceId);

        // Inserted at child index 1 of mLayoutFooter, the container that the removal above also
        // uses.
        layout.mLayoutFooter.addView(renderView, 1);
        promptLayout = layout.mLayoutOverlay;
        timeText = layout.mTvName;
        renderView.setOnTouchListener(this);
        setTitle(deviceId);
        refreshCameraOpenFlag();
        hideLoading();
        initVideoStream();
        setControlsVisible(true);
    }

    public void sendCommand(String state) {
        if (hasDeviceId())
            talker.setSubtitle(state);
    }

    @Override
    public void setSoundEnabled(boolean enable) {
        if (hasDeviceId())
            talker.setInProgress(enable);
    }

    public void clearBackground() {
        if (renderView != null) {
            renderView.setBackground(null);
        }
    }


    /**
     * Needs both a bound device and an online device; otherwise talker's enabled state stays
     * unchanged.
     */
    @Override
    public void setCameraOpen(boolean open) {
        if (hasDeviceId())
            if (isDeviceOnline())
                talker.setEnabled(open);
    }

    @Override
    public void setConnectFailVisible(boolean visible) {
        if (hasDeviceId())
            talker.setEmptyVisible(visible);
    }
}

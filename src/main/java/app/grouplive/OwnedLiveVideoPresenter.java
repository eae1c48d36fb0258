/*
 * Drives one video tile of the group live screen for a single device, using fields that are not
 * declared here and so come from TwoVideoUiHelper (groupBean, deviceId, renderView, talker and the
 * capability flags). bindGroupData binds a group entry: it creates a render view inside
 * contentLayout, reads the device's name and capabilities and its camera-open flag, and prepares
 * the stream. showConnectFailView later starts live playback, but only when the device is usable
 * and its camera is open. It also arms a 15-second main-thread timer, which onFirstVideoFrameShow
 * cancels and onStreamTimeout otherwise acts on. Most setters do nothing until a device id is
 * bound.
 */
package app.grouplive;

import android.annotation.SuppressLint;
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
import com.torrelia.care.viewer.binding.OneVideoLayoutBinding;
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

public class OwnedLiveVideoPresenter extends TwoVideoUiHelper implements View.OnTouchListener {
    private OneVideoLayoutBinding layout;
    /**
     * True once bindGroupData has bound a device; false after the constructor gets no device id or
     * isGroupDataValid receives null.
     */
    public boolean hasDevice;
    private int selectedTab = 0;
    private final CareViewerApplication appContext;
    protected boolean sessionEnded;
    /**
     * Pending first-frame timeout started by showConnectFailView; disposed when a frame arrives,
     * when a new stream starts, and when group data is cleared.
     */
    private Disposable timeoutDisposable;
    private boolean timedOut;
    private boolean cameraOpen;
    private boolean isSharedDevice;
    private long firstFrameTime;
    private long firstFrameDelay;
    /**
     * Set just before startRealTimeStream so that onFirstVideoFrameShow can measure how long the
     * first frame took.
     */
    private long streamStartTime;
    protected boolean streamPaused;
    private boolean streamOpened;
    /**
     * Touch listeners are installed on plain layouts, which is why the click-accessibility lint
     * warning is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public OwnedLiveVideoPresenter(GroupLiveVideoActivity1 activity, LocalDataGroupBean groups, OneVideoLayoutBinding binding) {
        this.activity = activity;
        this.layout = binding;
        // talker is created before it is handed to the binding, so the layout always observes the
        // same ToolbarViewModel instance that every setter below updates.
        binding.setViewModel(this);
        talker = new ToolbarViewModel();
        layout.setDeviceItemModel(talker);
        appContext = CareViewerApplication.getInstance();
        bindTouchListeners();
        // Without a device id the tile stays in its in-progress placeholder state and nothing is
        // bound.
        if (groups == null || TextUtils.isEmpty(groups.getDeviceID())) {
            talker.setInProgress(true);
            hasDevice = false;
        } else {
            bindGroupData(groups);
        }
    }

    /**
     * Guard used by most setters, so calls made before binding, or after isGroupDataValid cleared
     * groupBean, are ignored.
     */
    private boolean hasDeviceId() {
        if (groupBean != null)
            return !(TextUtils.isEmpty(groupBean.getDeviceID()));
        return false;
    }

    /**
     * Picks a display name in three steps: the share owner's nickname, then their mobile number if
     * the nickname is empty, then the default people label. It formats that name into the share
     * notice and shows it as a centered toast. groupBean must be bound, because its owner id is
     * used for the lookup.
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

    private String getResourceString(int resId) {
        return appContext.getResources().getString(resId);
    }


    /**
     * Panoramic-lens devices are initialised with the SideHemisphereCamber VR mode and all others
     * with None; this presenter is passed as a callback argument and as the click listener.
     */
    private void initVideoStream() {
        VRMode vrMode = isSharedDevice ? VRMode.SideHemisphereCamber : VRMode.None;
        renderView.initStream(deviceId, vrMode, null, this, null);
        renderView.setOnClickListener(this);
    }


    /**
     * Run as a delayed runnable from onFirstVideoFrameShow.
     */
    private void hideDisableView() {
        activity.setDisableViewVisible(false);
    }

    private void bindTouchListeners() {
        layout.controlLayout.setOnTouchListener(this);
        layout.snapshotIcon.setOnTouchListener(this);
        layout.errorLayout.setOnTouchListener(this);
        layout.videoLayout.setOnTouchListener(this);
        layout.contentLayout.setOnTouchListener(this);
    }

    /**
     * Runs on the main thread when 15 seconds pass without a first frame: stops the stream, hides
     * the controls, shows the connect-fail state and removes the disable overlay.
     */
    private void onStreamTimeout(Long aLong) throws Exception {
        renderView.stopStream();
        setControlsVisible(false);
        setConnectFailVisible(true);
        activity.setDisableViewVisible(false);
        timedOut = false;
    }


    /**
     * Removes the selection drawable that showConnectFailView puts on the render view.
     */
    public void clearBackground() {
        if (renderView != null) {
            renderView.setBackground(null);
        }
    }



    /**
     * Uses the same panoramic-lens check that sets isSharedDevice.
     */
    @Override
    public boolean isMonitoring(String deviceId) {
        return DeviceManager.getInstance().isPanoramicLens(deviceId);
    }


    @Override
    public void setPlayerMode(int resId) {
        if (hasDeviceId())
            talker.setTitle(getResourceString(resId));
    }

    /**
     * Also needs the device to be online, so while it is offline the controls keep whatever
     * visibility they had.
     */
    @Override
    public void setControlsVisible(boolean visible) {
        if (hasDeviceId() && isDeviceOnline())
            talker.setNextVisible(visible);
    }

    /**
     * Stores the flag as talker's select-all state, which setCameraOpen reads later. When the flag
     * is on, it shows a placeholder thumbnail and then loads the device image, with the icon
     * tagged by deviceId.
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
     * The preference key is built from the deviceId field, while the config lookup uses the
     * parameter; bindGroupData passes the same id for both. Because isDeviceOnline already
     * requires that key to be empty, the argument works out to !isInitialized. For example, a
     * usable device with an empty key gives false, and a non-empty key gives true.
     */
    @Override
    public void setTitle(String deviceId) {
        isInitialized = isDeviceOnline();
        String onlineType = PreferenceUtils.getInstance(appContext).getString("4GDeviceOnline" + this.deviceId);
        boolean sOneDeviceOnline = TextUtils.isEmpty(onlineType);
        setTalkEnabled(!isInitialized || !sOneDeviceOnline);
        deviceConfig = getDeviceConfig(deviceId);
        deviceBean = deviceConfig.getDeviceInfo();
        title = deviceBean.getDeviceName();
        // Ensure a non-empty title is always set
        if (TextUtils.isEmpty(title))
            title = Strings.getString(R.string.default_new_device_name);
        // Fetch camera, config, and hub details from the device
        CameraBean camera = deviceConfig.getCameraInfo();
        InnerIoTInfo config = deviceConfig.getInnerIoTInfo();
        // Copies five capability flags from the device config into inherited fields: hub support,
        // IR LED, white lamp, attachable PTZ and PTZ.
        isPlaying = deviceConfig.getIoTHubInfo().isSupportHub();
        isTalking = camera.isSupportIRLed();
        isMuted = config.isSupportWhiteLamp();
        isLoading = config.isSupportAttachPtz();
        isShowing = config.isSupportPtz();
    }

    @Override
    public void showLoading() {
        // Marks the camera as open without querying the device.
        cameraOpen = true;
    }

    /**
     * Reads the live camera flag and passes its inverse to setCameraOpen: an open camera gives
     * false and a closed one gives true.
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
     * One of the two known ids gets the selected drawable on its own layout; any other case resets
     * both layouts to the flat background colour.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setViewVisible(boolean visible, int resId) {
        if (visible && resId == com.torrelia.care.viewer.R.id.colose_video) {
            layout.controlLayout.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else if (visible && resId == com.torrelia.care.viewer.R.id.added_device_img) {
            layout.videoLayout.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
        } else {
            layout.controlLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
            layout.videoLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_343434));
        }
    }

    @Override
    public void setOrientation(int resId) {
        layout.statusText.setText(resId);
    }


    /**
     * After the base behaviour runs, the talker's enabled state is cleared if it was set.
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
     * Validates the entry and, on null, also resets the presenter: it cancels any timeout, drops
     * renderView and clears the ids. Returning false makes bindGroupData stop early.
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
     * When a stream is available, it only shows the share notice; otherwise it asks the activity
     * to show its close layout for this index.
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
     * Entry point for starting playback; it does nothing without a device id.
     */
    @Override
    public void showConnectFailView() {
        if (TextUtils.isEmpty(deviceId))
            return;
        // refreshCameraOpenFlag runs, and refreshes cameraOpen, only when the controls are hidden,
        // because of short-circuit evaluation.
        if (talker.isNextVisible() || refreshCameraOpenFlag()) {
            String onlineType = PreferenceUtils.getInstance(appContext).getString("4GDeviceOnline" + groupBean.getDeviceID());
            boolean sOneDeviceOnline = TextUtils.isEmpty(onlineType);
            // Online path. Closed camera: controls hidden. Open camera: the tile is marked
            // selected and a live stream starts at the preferred stream index.
            if (isDeviceOnline() && sOneDeviceOnline) {
                talker.setEmptyVisible(false);
                talker.setSelectAll(false);
                activity.setDisableViewVisible(true);
                cameraOpen = getCameraInfo2(deviceId).isCameraOpenFlag();
                if (!cameraOpen)
                    setControlsVisible(false);
                else {
                    if (talker.isEnabled()) {
                        talker.setEnabled(false);
                        resetViewState();
                    }
                    renderView.setBackgroundResource(com.torrelia.care.viewer.R.drawable.test_select_shape);
                    streamStartTime = System.currentTimeMillis();
                    // Progress rule: -2 hides the buffer bar, 0 is ignored, and any other value
                    // becomes the bar's progress.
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
                    // The previous timer is disposed first, so at most one timeout is pending. The
                    // callback runs on the main thread because it touches views.
                    timeoutDisposable = Observable.timer(15, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> onStreamTimeout(aLong));
                }

            } else {
                talker.setNextVisible(false);
                talker.setEmptyVisible(false);
                talker.setSelectAll(true);
                activity.setDisableViewVisible(true);
            }
        }
    }

    /**
     * Online means the device manager reports the device usable and no value is stored under the
     * "4GDeviceOnline" key for this device.
     */
    @Override
    public boolean isDeviceOnline() {
        String onlineType = PreferenceUtils.getInstance(BaseApplication.getInstance()).getString("4GDeviceOnline" + deviceId);
        return DeviceManager.getInstance().isDeviceUsable(deviceId) && TextUtils.isEmpty(onlineType);
    }

    /**
     * Returns null rather than an empty string when the id is missing.
     */
    public String getDeviceId3() {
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
     * Queries the SDK through a new device instance each time, and caches the result in
     * cameraOpen.
     */
    public boolean refreshCameraOpenFlag() {
        cameraOpen = ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getCamInfo().isCameraOpenFlag();
        return cameraOpen;
    }


    /**
     * Cancels the timeout, activates voice, and hides the empty view, the controls and the buffer
     * bar. The disable overlay is hidden 2000 ms later.
     */
    @Override
    public void onFirstVideoFrameShow() {
        timedOut = false;
        firstFrameTime = System.currentTimeMillis();
        // Example: a stream started at 10000 ms whose first frame lands at 11500 ms gives a delay
        // of 1500 ms.
        firstFrameDelay = System.currentTimeMillis() - streamStartTime;
        timeoutDisposable.dispose();
        renderView.activateVoice();
        talker.setEmptyVisible(false);
        setControlsVisible(false);
        layout.bufferBar.setVisibility(View.GONE);
        handler.postDelayed(this::hideDisableView, 2000);
    }

    /**
     * Same progress rule as the callback in showConnectFailView.
     */
    @Override
    public void onProgressChange(int i) {
        if (i == -2) {
            layout.bufferBar.setVisibility(View.GONE);
        } else if (i != 0) {
            layout.bufferBar.setProgress(i);
        }
    }

    @Override
    public ProgressBar getProgressBar() {
        return layout.bufferBar;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public int getSelectedIndex() {
        return 1;
    }

    /**
     * A stored preference under deviceId plus "one_video_stream" takes priority. Otherwise a
     * single-stream camera gives 0, and a multi-stream camera gives 1, or 0 for panoramic devices.
     * Example: no preference, two streams, not panoramic gives 1.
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
     * Returns the group entry's uuid rather than the device name; groupBean must be bound.
     */
    @Override
    public String getDeviceTitle() {
        return groupBean.getUuid();
    }

    public void setAudioEnabled(boolean enabled) {
        if (hasDeviceId())
            talker.setTitleVisible(enabled);
    }

    /**
     * Unknown tags fall back to the binding root.
     */
    @Override
    public View findViewByTag(String type) {
        switch (type) {
            case "root":
                return layout.contentLayout;
            case "online":
                return layout.errorLayout;
            case "coloseView":
                return layout.controlLayout;
            default:
                return layout.getRoot();
        }
    }

    /**
     * The order matters. The old render view is stopped and removed before a new one is made.
     * setTitle runs before hideLoading because setTalkEnabled sets the select-all flag that
     * setCameraOpen checks.
     */
    @Override
    public void bindGroupData(LocalDataGroupBean device) {
        if (!isGroupDataValid(device))
            return;
        if (renderView != null) {
            renderView.stopStream();
            layout.contentLayout.removeView(renderView);
        }
        renderView = createRenderView();
        talker.setInProgress(false);
        groupBean = device;
        deviceId = groupBean.getDeviceID();
        groupId = groupBean.getGroupID();
        // Resets the integer preference stored under the bare device id to 0 each time a device is
        // bound.
        PreferenceUtils.getInstance(activity).putInt(deviceId, 0);
        hasDevice = true;
        isSharedDevice = DeviceManager.getInstance().isPanoramicLens(deviceId);

        // The render view is inserted at child index 1 of contentLayout, the same position
        // addRenderView uses.
        layout.contentLayout.addView(renderView, 1);
        promptLayout = layout.overlayLayout;
        timeText = layout.titleText;
        renderView.setOnTouchListener(this);
        setTitle(deviceId);
        refreshCameraOpenFlag();
        hideLoading();
        initVideoStream();
        setControlsVisible(true);
        layout.controlLayout.setBackgroundResource(com.torrelia.care.viewer.R.drawable.close_select_shape);
    }

    @Override
    public void setSoundEnabled(boolean enable) {
        if (hasDeviceId())
            talker.setInProgress(enable);
    }

    /**
     * Only acts when the tile is not in select-all state; it then hides the thumbnail icon and
     * passes the flag to talker.
     */
    @Override
    public void setCameraOpen(boolean open) {
        if (hasDeviceId())
            if(!talker.isSelectAll()){
                layout.mIvIcon.setVisibility(View.GONE);
                talker.setEnabled(open);
            }
    }

    @Override
    public void setConnectFailVisible(boolean visible) {
        if (hasDeviceId())
            talker.setEmptyVisible(visible);
    }

    public void sendCommand(String state) {
        if (hasDeviceId())
            talker.setSubtitle(state);
    }
    public void addRenderView(ZJMediaRenderView mediaRenderView){
        layout.contentLayout.addView(mediaRenderView, 1);
    }
}

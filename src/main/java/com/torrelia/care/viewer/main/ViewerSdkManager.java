/*
 * Process-wide holder that initializes the viewer SDK once and turns its callbacks into cache
 * updates and EventBus posts. The constructor runs SDK init, loads the device list, registers this
 * object as the device-config, server-status, user-config, device-status and owner-config
 * listener, and sets CareViewerApplication.hasInitSDK. Callbacks refresh DeviceConfigCache or
 * UserConfigCache and post events for other screens; a successful server connection starts
 * VerifyOrderTaskService, while a missing user token clears preferences and reopens the main
 * screen.
 */
package com.torrelia.care.viewer.main;

import android.content.Context;
import android.content.Intent;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IDeviceCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IOwnerCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.callback.IUserCfgUpdateListener;
import com.evlevio.smarthome.viewer.constant.DeviceCfgItemEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.evlevio.smarthome.viewer.constant.UserCfgItemEnum;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.care.viewer.message.CloudEventManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.DeviceStateEvent;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.AppInfoUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class ViewerSdkManager implements IDeviceCfgUpdateListener, IUserCfgUpdateListener,
        IDeviceStatusListener, IServerStatusListener, IOwnerCfgUpdateListener {
    private final String logTag = ViewerSdkManager.class.getSimpleName();
    /**
     * The context from the first getInstance call; contexts passed to later calls are ignored
     * while the instance exists.
     */
    private Context context;
    private static ViewerSdkManager instance;

    private ViewerSdkManager(Context context) {
        this.context = context;
        ZJViewerSdk.getInstance().init(context, AppUtils.getInternalPath(context),
                AppUtils.getStoragePath(context, "CAMAPP"), "YOUR_DEV_APP_ID", "YOUR_USER_APP_ID");
        DeviceManager.getInstance().loadDeviceList(true);
        ZJViewerSdk.getInstance().setDebugMode(true);
        ZJViewerSdk.getInstance().registerDeviceCfgUpdateListener(this);
        ZJViewerSdk.getInstance().registerServerStatusListener(this);
        ZJViewerSdk.getInstance().registerUserCfgUpdateListener(this);
        ZJViewerSdk.getInstance().registerDeviceStatusListener(this);
        ZJViewerSdk.getInstance().registerOwnerCfgUpdateListener(this);
        CloudEventManager.getInstance(context);
        // Set only after init and all listener registrations have run.
        CareViewerApplication.hasInitSDK = true;
        ZJLog.i(logTag, "device:" + android.os.Build.BRAND + "," + android.os.Build.MODEL
                + ",Android SDK:" + android.os.Build.VERSION.RELEASE
                + ",abi:" + android.os.Build.CPU_ABI.toLowerCase()
                + ",appVersion:" + AppInfoUtils.getAppVersion(context));
    }

    public static ViewerSdkManager getInstance(Context context) {
        // Created lazily; after destroy2 nulls the field, the next call re-runs the full
        // initialization.
        if (instance == null) {
            instance = new ViewerSdkManager(context);
        }
        return instance;
    }

    public void destroy2() {
        ZJViewerSdk.getInstance().destroy();
        instance = null;
    }

    @Override
    public void onDeviceConfigUpdate(String did, DeviceCfgItemEnum item) {
        ZJLog.e("onDeviceConfigUpdate", "deviceId is =" + did + ",,,," + item);
        // UNKNOWN and ALL reload the device's whole config, and for devices the SDK reports as old
        // they also post both the 1031 and 1052 events; single sections refresh only their part,
        // with DEVICE and IOT_HUB each posting one event. Items not listed are ignored.
        switch (item) {
            case UNKNOWN:
            case ALL:
                DeviceConfigCache.getInstance().loadConfig(did);
                if (ZJViewerSdk.getInstance().getOldInstance().isOldDevice(did)) {
                    EventBus.getDefault().post(new ValueHolder<>(1031));
                    EventBus.getDefault().post(new ValueHolder<>(1052));
                }
                break;
            case DEVICE:
                DeviceConfigCache.getInstance().refreshDeviceInfo(did);
                EventBus.getDefault().post(new ValueHolder<>(1031));
                break;
            case IOT_HUB:
                DeviceConfigCache.getInstance().refreshIoTHubInfo(did);
                EventBus.getDefault().post(new ValueHolder<>(1052));
                break;
            case IN_IOT:
                DeviceConfigCache.getInstance().refreshInnerIoTInfo(did);
                break;
            case CAMERA:
                DeviceConfigCache.getInstance().refreshCameraInfo(did);
                break;
            case ALARM_POLICY:
                DeviceConfigCache.getInstance().refreshAlarmPolicy(did);
                break;
            case TIME_POLICY:
                DeviceConfigCache.getInstance().refreshTimePolicy(did);
                break;

        }
    }

    @Override
    public void onDeviceStatusChange(String shareuid, String deviceId, DeviceStatusEnum devicePresenceState) {
        ZJLog.i(logTag, "onDeviceStateChange groupId:" + shareuid + ",deviceId:" + deviceId
                + ",devicePresenceState:" + devicePresenceState.intValue());
        // The cache stores the presence state as an int before the event is posted, so subscribers
        // that read the cache see the new value.
        DeviceConfigCache.getInstance().putCount(deviceId, devicePresenceState
                .intValue());
        EventBus.getDefault().post(new DeviceStateEvent(shareuid, deviceId, devicePresenceState.intValue()));
    }

    @Override
    public void onOwnerCfgUpdate(UserCfgItemEnum userCfgItem) {
        String message = "onOwnerCfgUpdate: userCfgItem:" + userCfgItem;
        // Any owner config item rebuilds the owner config as a whole; the item is not used to
        // narrow it.
        UserConfigCache.getInstance(context).createOwnerConfig();

    }

    @Override
    public void onServerStatusChange(ServerStatusEnum serverStatus, int errorCode) {
        ZJLog.i(logTag, "onSelfAuthStateChange serverStatus:" + serverStatus.intValue() + ",hmError:" + errorCode);
        DeviceConfigCache.getInstance().setServerStatus(serverStatus);
        // A missing user token takes priority over the status value: no status branch runs in that
        // case.
        if (errorCode == ErrorEnum.UTOKEN_NOT_EXIST.intValue()) {
            ZJLog.e(logTag, "--------------token_invalid------------------");
            PreferenceUtils.getInstance(context).clear();
            Intent intent = new Intent(context, CareMainActivity.class);
            // NEW_TASK is needed because this context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Posted sticky so a subscriber that registers after this moment still receives the
            // event.
            EventBus.getDefault().postSticky(new ValueHolder<>(1016));
        } else {
            // Only SUCCESS has an action; other statuses are just stored in the cache above.
            switch (serverStatus) {
                case SUCCESS:
                    // Signed in and connected: paid orders kept locally are reported again.
                    context.startService(new Intent(context, VerifyOrderTaskService.class));
                    break;
            }
        }
    }

    @Override
    public void onUserCfgUpdate(String userId, UserCfgItemEnum userConfigItem) {
        String message = "onUserCfgUpdate userId:" + userId + ",item:" + userConfigItem;
        // Rebuilds the share config for the given user id on any item change.
        UserConfigCache.getInstance(context).createShareConfig(userId);

    }
}

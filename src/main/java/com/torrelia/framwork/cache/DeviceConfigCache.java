package com.torrelia.framwork.cache;

import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.IZJViewerIoT;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.torrelia.framwork.bean.DeviceConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of each device's configuration as read from the viewer SDK, plus the last
 * presence state of each device ("counts") and the last server status. Screens read it instead of
 * asking the SDK again; the SDK's update callbacks refresh it (see ViewerSdkManager).
 */
public class DeviceConfigCache {

    /**
     * The instance is created lazily under the class lock in getInstance.
     */
    private static DeviceConfigCache instance;

    /**
     * ConcurrentHashMap lets SDK callbacks and screens use these maps from different threads. A
     * null device id throws NullPointerException.
     */
    private final Map<String, DeviceConfig> configs = new ConcurrentHashMap<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private ServerStatusEnum serverStatus;

    private DeviceConfigCache() {
    }

    public static synchronized DeviceConfigCache getInstance() {
        if (instance == null) {
            instance = new DeviceConfigCache();
        }
        return instance;
    }

    /**
     * Returns the cached config, or null when the device has not been loaded.
     */
    public DeviceConfig getConfig(String deviceId) {
        return configs.get(deviceId);
    }

    /** The same as getConfig; the name the Kotlin code uses. */
    public DeviceConfig getDeviceConfig(String deviceId) {
        return getConfig(deviceId);
    }

    /**
     * Reads the whole config of a device from the SDK, replaces the cached one and returns it.
     */
    public DeviceConfig loadConfig(String deviceId) {
        // A new DeviceConfig is made on every load, so anyone holding the previous instance keeps
        // the old data.
        DeviceConfig config = new DeviceConfig();
        IZJViewerDevice device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
        config.setDeviceInfo(device.getDeviceInfo());
        config.setCameraInfo(device.getCamInfo());
        config.setPresetInfo(device.getPresetInfo());
        IZJViewerIoT ioT = ZJViewerSdk.getInstance().newIoTInstance(deviceId);
        // DeviceConfig's IoT setters read the list inside, so a missing info keeps the empty
        // default.
        InnerIoTInfo innerIoTInfo = ioT.getInnerIoTInfo();
        if (innerIoTInfo != null) {
            config.setInnerIoTInfo(innerIoTInfo);
        }
        IoTHubInfo ioTHubInfo = ioT.getIoTHubInfo();
        if (ioTHubInfo != null) {
            config.setIoTHubInfo(ioTHubInfo);
        }
        IZJViewerPolicy policy = ZJViewerSdk.getInstance().newPolicyInstance(deviceId);
        config.setAlarmPolicyInfo(policy.getAlarmPolicyInfo());
        config.setTimePolicyInfo(policy.getTimePolicyInfo());
        // The config is stored only after every part has been read. If an SDK call throws, the
        // previously cached config stays.
        configs.put(deviceId, config);
        return config;
    }

    public void removeConfig(String deviceId) {
        configs.remove(deviceId);
    }

    public void clearConfigs() {
        configs.clear();
    }

    /**
     * Each refresh updates one part of the cached config in place. If the device is not cached,
     * the whole config is loaded first, so the refreshed part is read twice.
     */
    public void refreshDeviceInfo(String deviceId) {
        configOf(deviceId).setDeviceInfo(ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getDeviceInfo());
    }

    public void refreshCameraInfo(String deviceId) {
        configOf(deviceId).setCameraInfo(ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getCamInfo());
    }

    public void refreshInnerIoTInfo(String deviceId) {
        InnerIoTInfo info = ZJViewerSdk.getInstance().newIoTInstance(deviceId).getInnerIoTInfo();
        // A null info keeps the previous IoT data instead of clearing it.
        if (info != null) {
            configOf(deviceId).setInnerIoTInfo(info);
        }
    }

    public void refreshIoTHubInfo(String deviceId) {
        IoTHubInfo info = ZJViewerSdk.getInstance().newIoTInstance(deviceId).getIoTHubInfo();
        if (info != null) {
            configOf(deviceId).setIoTHubInfo(info);
        }
    }

    public void refreshAlarmPolicy(String deviceId) {
        configOf(deviceId).setAlarmPolicyInfo(ZJViewerSdk.getInstance().newPolicyInstance(deviceId).getAlarmPolicyInfo());
    }

    public void refreshTimePolicy(String deviceId) {
        configOf(deviceId).setTimePolicyInfo(ZJViewerSdk.getInstance().newPolicyInstance(deviceId).getTimePolicyInfo());
    }

    /** Stores the last presence state (DeviceStatusEnum value) of a device. */
    public void putCount(String deviceId, int state) {
        counts.put(deviceId, state);
    }

    /** Last presence state per device id. */
    public Map<String, Integer> getCounts() {
        // This returns the live map, not a copy, so later putCount and clearCounts calls show
        // through it.
        return counts;
    }

    public void clearCounts() {
        counts.clear();
    }

    /** The last server status reported by the SDK; null before the first report. */
    public ServerStatusEnum getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(ServerStatusEnum serverStatus) {
        this.serverStatus = serverStatus;
    }

    /**
     * Returns the id of a group the current user owns that holds no device yet, or "" when there
     * is none (the caller then creates a group).
     */
    public String findEmptyOwnGroupId() {
        String userId = ZJViewerSdk.getInstance().getUserInstance().getUserId();
        List<GroupBean> groups = ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList();
        if (groups != null) {
            for (GroupBean group : groups) {
                // TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(userId, group.getOwnerId())
                        && (group.getDeviceList() == null || group.getDeviceList().isEmpty())) {
                    // The first match in the SDK's list order is returned.
                    return group.getGroupId();
                }
            }
        }
        // The result is "" rather than null, both when no group matches and when the group list is
        // null.
        return "";
    }

    /** The cached config, loading the whole config first when the device is not cached yet. */
    private DeviceConfig configOf(String deviceId) {
        // Never returns null, because a cache miss loads the config and stores it.
        DeviceConfig config = configs.get(deviceId);
        return config != null ? config : loadConfig(deviceId);
    }
}

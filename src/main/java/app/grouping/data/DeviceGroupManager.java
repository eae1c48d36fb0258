/*
 * Builds the device and group data for the grouping screens from DeviceManager's device list,
 * per-device config and preferences, and rows stored with LitePal. One lazily created instance is
 * shared, and creating it deletes every stored ListDeviceBean row, so selection lookups report
 * false until such rows are saved again. buildVideoStates also prunes stored groups and member
 * rows that no longer match the devices it is given.
 */
package app.grouping.data;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.data.bean.VideoStateBean;
import com.torrelia.grouping.data.entity.DeviceGroup;
import com.torrelia.grouping.data.entity.DeviceVideoStatus;
import com.torrelia.pay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.litepal.LitePal;

public class DeviceGroupManager extends app.feature.grouping.base.BaseManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed manager to
     * other threads.
     */
    private static volatile DeviceGroupManager instance;

    private final GroupDataRepository groupDao = new GroupDataRepository();

    private DeviceGroupManager() {
        // 创建时清理旧缓存
        LitePal.deleteAll(ListDeviceBean.class);
    }

    public static DeviceGroupManager getInstance() {
        if (instance == null) {
            synchronized (DeviceGroupManager.class) {
                if (instance == null) {
                    instance = new DeviceGroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes the group row and all member rows that share this uuid; an unknown uuid deletes
     * nothing.
     */
    public void deleteGroup(String uuid) {
        LitePal.deleteAll(DeviceGroup.class, "uuid = ?", uuid);
        LitePal.deleteAll(LocalDataGroupBean.class, "uuid = ?", uuid);
    }

    public List<ListDeviceBean> buildDeviceList() {
        List<Device> devices = DeviceManager.getInstance().loadDeviceList(false);
        List<ListDeviceBean> deviceBeans = new ArrayList<>();

        for (Device device : devices) {
            String deviceId = device.getDeviceId();
            ListDeviceBean bean = new ListDeviceBean();
            bean.setDeviceID(deviceId);
            bean.setGroupID(device.getGroupId());
            bean.setOwner(device.isOwner());
            bean.setOwnerID(device.getOwnerId());
            bean.setDeviceName(DeviceConfigCache.getInstance().getConfig(deviceId).getDeviceInfo().getDeviceName());

            // A device counts as online only when it is usable and no non-empty value is saved
            // under this key; a usable device with a saved value gets the offline label.
            String onlineKey = "4GDeviceOnline" + deviceId;
            String savedToken = PreferenceUtils.getInstance(BaseApplication.getInstance()).getString(onlineKey);
            boolean isOnline = DeviceManager.getInstance().isDeviceUsable(deviceId) && TextUtils.isEmpty(savedToken);

            bean.setDeviceStatus(isOnline);
            bean.setDeviceSateText(isOnline ? getStringRes(R.string.online_label) : getStringRes(R.string.offline_label));
            // Reads the first stored ListDeviceBean row for the id; with no row the device is
            // shown unselected.
            bean.setSelectStatu(groupDao.isDeviceSelected(deviceId));

            deviceBeans.add(bean);
        }

        return deviceBeans;
    }

    public List<VideoStateBean> buildVideoStates(List<Device> devices) {
        // Only groups saved under the current owner display name are considered.
        List<DeviceGroup> groupList = LitePal.where("username = ?", getCurrentUsername()).find(DeviceGroup.class);
        List<VideoStateBean> stateList = new ArrayList<>();

        for (DeviceGroup group : groupList) {
            String uuid = group.getUuid();
            List<LocalDataGroupBean> localGroups = LitePal.where("uuid = ?", uuid).find(LocalDataGroupBean.class);

            // A group with no member rows is removed from storage and produces no state.
            if (localGroups == null || localGroups.size() == 0) {
                group.delete();
                continue;
            }

            VideoStateBean state = createVideoState();

            for (LocalDataGroupBean data : localGroups) {
                Device target = new Device();
                target.setDeviceId(data.getDeviceID());

                // contains compares through Device.equals on a probe carrying only the id; members
                // missing from the list are deleted and skipped.
                if (!devices.contains(target)) {
                    data.delete();
                    continue;
                }

                DeviceVideoStatus status = new DeviceVideoStatus();
                int num = data.getSelectNum();
                status.setDeviceId(data.getDeviceID());
                // True means unavailable: the device is not usable or has a non-empty saved
                // 4GDeviceOnline value, the inverse of the online flag in buildDeviceList.
                status.setDeviceStatus(!DeviceManager.getInstance().isDeviceUsable(data.getDeviceID()) ||
                        !TextUtils.isEmpty(PreferenceUtils.getInstance(BaseApplication.getInstance()).getString("4GDeviceOnline" + data.getDeviceID())));
                status.setNumVisisble(false);
                status.setOwner(data.isOwner());
                status.setOwnerId(data.getOwnerID());

                // Takes the name from the first kept member row whose name is non-empty.
                if (TextUtils.isEmpty(state.getGroupName())) {
                    state.setGroupName(data.getGroupName());
                }

                // Values 1 to 4 pick a slot; any other value drops the status, and a later row
                // with the same number overwrites an earlier one.
                switch (num) {
                    case 1: state.video1.set(status); break;
                    case 2: state.video2.set(status); break;
                    case 3: state.video3.set(status); break;
                    case 4: state.video4.set(status); break;
                }
            }

            state.setUuid(uuid);
            // Group-level states carry only the uuid, so these ids are cleared to empty strings.
            state.setGroupId("");
            state.setDeviceId("");
            state.setOwnerId("");
            stateList.add(state);
        }

        return stateList;
    }

    public List<LocalDataGroupBean> getAllLocalGroups() {
        return LitePal.findAll(LocalDataGroupBean.class);
    }

    public boolean isDeviceSelected(String deviceId) {
        return groupDao.isDeviceSelected(deviceId);
    }

    public static String getCurrentUsername() {
        return UserConfigCache.getInstance(CareViewerApplication.getInstance()).getOwnerDisplayName();
    }

    // ========= 工具方法部分 ========

    public String getStringRes(int resId) {
        return com.torrelia.care.viewer.main.CareViewerApplication.getInstance().getResources().getString(resId);
    }

    public String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        String logText = "----->UUID" + uuid;
        return str;
    }

    public VideoStateBean createVideoState() {
        return new VideoStateBean();
    }

    /**
     * True when any stored ListDeviceBean row exists for the id, whatever its selection flag.
     */
    public boolean hasDevice(String deviceId) {
        List<ListDeviceBean> list = LitePal.where("deviceID = ?", deviceId).find(ListDeviceBean.class);
        return list != null && list.size() > 0;
    }

    /**
     * Index 0 gives the HD label; every other index, such as the derived default 1, gives the VGA
     * label.
     */
    public String getStreamQualityText(Context context, String deviceId, boolean isBatteryDevice) {
        int streamIndex = getStreamIndex(context, deviceId, isBatteryDevice);
        return streamIndex == 0 ? getStringRes(R.string.streamer_qulity_label_hd) : getStringRes(R.string.streamer_qulity_label_vga);
    }

    /**
     * Indices 0, 1 and 2 map to the first three icons; any other value, including 3 or a negative
     * one, gets the fourth.
     */
    public int getStreamIconRes(int streamIndex) {
        if (streamIndex == 0) return com.torrelia.care.viewer.R.drawable.selectsubscript1;
        if (streamIndex == 1) return com.torrelia.care.viewer.R.drawable.selectsubscript2;
        if (streamIndex == 2) return com.torrelia.care.viewer.R.drawable.selectsubscript3;
        return com.torrelia.care.viewer.R.drawable.selectsubscript4;
    }

    /**
     * A saved per-device index wins; otherwise battery devices get 0 and others get 0 only when
     * the camera reports exactly one stream, else 1, so a mains device with two streams and
     * nothing saved gets 1, as does one with no camera info.
     */
    private int getStreamIndex(Context context, String deviceId, boolean isBatteryDevice) {
        int index = PreferenceUtils.getInstance(context).getInt(deviceId + "one_video_stream", -1);
        if (index != -1) return index;
        if (isBatteryDevice) return 0;
        CameraBean camera = DeviceConfigCache.getInstance().getConfig(deviceId).getCameraInfo();
        return (camera != null && camera.getStreamCount() == 1) ? 0 : 1;
    }
}

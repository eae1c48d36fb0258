/*
 * Parcelable bundle of one device's configuration beans: device, camera, built-in IoT, IoT hub,
 * time and alarm policies, and presets. setInnerIoTInfo and setIoTHubInfo also index each IoT list
 * by type into a map, so getInnerIoTBean and getHubIoTBean can look beans up directly.
 * writeToParcel and the protected constructor must keep the same field order, with the two maps
 * flattened to a count followed by ordinal and bean pairs. Getters for the device, camera, inner
 * IoT and hub info create an empty bean on first access instead of returning null.
 */
package com.torrelia.framwork.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.bean.config.PresetInfo;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceConfig implements Parcelable {

    /**
     * Required by Parcelable; rebuilds each object through the protected Parcel constructor.
     */
    public static final Creator<DeviceConfig> CREATOR = new Creator<DeviceConfig>() {
        @Override
        public DeviceConfig createFromParcel(Parcel in) {
            return new DeviceConfig(in);
        }

        @Override
        public DeviceConfig[] newArray(int size) {
            return new DeviceConfig[size];
        }
    };
    private DeviceBean        deviceInfo;
    private CameraBean        cameraInfo;
    private InnerIoTInfo      innerIotInfo;
    private IoTHubInfo        ioTHubInfo;
    private List<TimePolicyBean> timePolicyInfo;
    private List<AlarmPolicyBean> alarmPolicyInfo;
    private PresetInfo            presetInfo;
    /**
     * Hub beans in list form; setIoTHubInfo replaces it with the hub's getIoTList() result, which
     * may be null, and getHubIoTList prunes it.
     */
    private List<HubIoTBean> hubIoTList     = new ArrayList();
    /** 网关对象*/
    private Map<AIIoTTypeEnum, HubIoTBean>   hubIoTMap   = new HashMap();
    /**
     * Built-in IoT beans indexed by type; only setInnerIoTInfo and unparceling rebuild it, and a
     * later bean of the same type overwrites an earlier one.
     */
    private Map<AIIoTTypeEnum, InnerIoTBean> innerIoTMap = new HashMap();

    public DeviceConfig() {

    }

    public List<AlarmPolicyBean> getAlarmPolicyInfo() {
        return alarmPolicyInfo;
    }

    /**
     * Never returns null: the first call stores a new empty CameraBean, so later calls and
     * writeToParcel see that same object.
     */
    public CameraBean getCameraInfo() {
        if (cameraInfo == null)
            cameraInfo = new CameraBean();
        return cameraInfo;
    }

    public DeviceBean getDeviceInfo() {
        if (deviceInfo == null)
            deviceInfo = new DeviceBean();
        return deviceInfo;
    }

    /**
     * An absent type and a type mapped to null both give null; the map is the one built by
     * setIoTHubInfo, not the pruned list.
     */
    public HubIoTBean getHubIoTBean(AIIoTTypeEnum ioTType) {
        if (hubIoTMap.containsKey(ioTType)) {
            return hubIoTMap.get(ioTType);
        } else {
            return null;
        }
    }

    /**
     * Removes UNKNOWN-type beans from the stored list itself on every call, comparing by intValue;
     * for [A, UNKNOWN, B] it leaves [A, B]. hubIoTMap is not pruned, so an UNKNOWN bean can still
     * be found there and is still parceled.
     */
    public List<HubIoTBean> getHubIoTList() {
        if (hubIoTList != null && hubIoTList.size() > 0) {
            Iterator<HubIoTBean> iterator = hubIoTList.iterator();
            while (iterator.hasNext()) {
                HubIoTBean bean = iterator.next();
                if (bean.getIoTType().intValue() == AIIoTTypeEnum.UNKNOWN.intValue()) {
                    iterator.remove();
                }
            }
        }
        return hubIoTList;
    }

    public Map<AIIoTTypeEnum, HubIoTBean> getHubIotMap() {
        return hubIoTMap;
    }

    public InnerIoTBean getInnerIoTBean(AIIoTTypeEnum ioTType) {
        if (innerIoTMap.containsKey(ioTType)) {
            return innerIoTMap.get(ioTType);
        } else {
            return null;
        }
    }

    public InnerIoTInfo getInnerIoTInfo() {
        if (innerIotInfo == null)
            innerIotInfo = new InnerIoTInfo();
        return innerIotInfo;
    }

    public Map<AIIoTTypeEnum, InnerIoTBean> getInnerIoTMap() {
        return innerIoTMap;
    }

    public IoTHubInfo getIoTHubInfo() {
        if (ioTHubInfo == null)
            ioTHubInfo = new IoTHubInfo();
        return ioTHubInfo;
    }

    public PresetInfo getPresetInto() {
        return presetInfo;
    }

    public List<TimePolicyBean> getTimePolicyInfo() {
        return timePolicyInfo;
    }

    public void setAlarmPolicyInfo(List<AlarmPolicyBean> alarmPolicyInfo) {
        this.alarmPolicyInfo = alarmPolicyInfo;
    }

    public void setCameraInfo(CameraBean cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setDeviceInfo(DeviceBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * innerIotInfo is dereferenced at once, so null throws NullPointerException. When its list is
     * null the old innerIoTMap stays; otherwise a new map replaces it, with the last bean of each
     * type winning.
     */
    public void setInnerIoTInfo(InnerIoTInfo innerIotInfo) {
        this.innerIotInfo = innerIotInfo;
        List<InnerIoTBean> ioTList = innerIotInfo.getIoTList();
        if (ioTList != null) {
            Map<AIIoTTypeEnum, InnerIoTBean> map = new HashMap();
            for (InnerIoTBean bean : ioTList) {
                map.put(bean.getIoTType(), bean);
            }
            innerIoTMap = map;
        }

    }

    /**
     * Same indexing for hubs. hubIoTList is overwritten even when the new list is null, but
     * hubIoTMap is then left as it was from the previous hub info.
     */
    public void setIoTHubInfo(IoTHubInfo ioTHubInfo) {
        this.ioTHubInfo = ioTHubInfo;
        hubIoTList = ioTHubInfo.getIoTList();
        if (hubIoTList != null) {
            Map<AIIoTTypeEnum, HubIoTBean> map = new HashMap();
            for (HubIoTBean bean : hubIoTList) {
                map.put(bean.getIoTType(), bean);
            }
            hubIoTMap = map;
        }

    }

    public void setPresetInfo(PresetInfo presetInfo) {
        this.presetInfo = presetInfo;
    }

    public void setTimePolicyInfo(List<TimePolicyBean> timePolicyInfo) {
        this.timePolicyInfo = timePolicyInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the exact order the Parcel constructor reads them; reordering either
        // side shifts every later read.
        dest.writeParcelable(deviceInfo, flags);
        dest.writeParcelable(cameraInfo, flags);
        dest.writeParcelable(innerIotInfo, flags);
        dest.writeParcelable(ioTHubInfo, flags);
        dest.writeList(alarmPolicyInfo);
        dest.writeList(timePolicyInfo);
        dest.writeParcelable(presetInfo, flags);
        dest.writeList(hubIoTList);
        // Each map is written as its size, then per entry the key's ordinal (-1 for a null key)
        // and the bean. Example: a one-entry map writes 1, the key's ordinal, then the bean.
        dest.writeInt(hubIoTMap.size());
        for (Map.Entry<AIIoTTypeEnum, HubIoTBean> entry : hubIoTMap.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeInt(innerIoTMap.size());
        for (Map.Entry<AIIoTTypeEnum, InnerIoTBean> entry : innerIoTMap.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    protected DeviceConfig(Parcel in) {
        this.deviceInfo = in.readParcelable(DeviceBean.class.getClassLoader());
        this.cameraInfo = in.readParcelable(CameraBean.class.getClassLoader());
        this.innerIotInfo = in.readParcelable(InnerIoTInfo.class.getClassLoader());
        this.ioTHubInfo = in.readParcelable(IoTHubInfo.class.getClassLoader());
        // Lists are created empty before readList fills them, so after unparceling these fields
        // are non-null even though the getters of a freshly built config may return null.
        this.alarmPolicyInfo = new ArrayList();
        in.readList(this.alarmPolicyInfo, AlarmPolicyBean.class.getClassLoader());
        this.timePolicyInfo = new ArrayList();
        in.readList(this.timePolicyInfo, TimePolicyBean.class.getClassLoader());
        this.presetInfo = in.readParcelable(PresetInfo.class.getClassLoader());
        this.hubIoTList = new ArrayList();
        in.readList(this.hubIoTList, HubIoTBean.class.getClassLoader());
        int size = in.readInt();
        this.hubIoTMap = new HashMap(size);
        for (int i = 0; i < size; i++) {
            int type = in.readInt();
            // -1 restores a null key; any other value indexes AIIoTTypeEnum.values(), so writer
            // and reader need the same enum declaration order.
            AIIoTTypeEnum ioTType = type == -1 ? null : AIIoTTypeEnum.values()[type];
            HubIoTBean bean = in.readParcelable(HubIoTBean.class.getClassLoader());
            this.hubIoTMap.put(ioTType, bean);
        }
        size = in.readInt();
        this.innerIoTMap = new HashMap(size);
        for (int i = 0; i < size; i++) {
            int type = in.readInt();
            AIIoTTypeEnum ioTType = type == -1 ? null : AIIoTTypeEnum.values()[type];
            InnerIoTBean bean = in.readParcelable(InnerIoTBean.class.getClassLoader());
            this.innerIoTMap.put(ioTType, bean);
        }
    }
}

/*
 * Holds whether presets are supported, the current watch preset id and its time, plus a preset
 * list and a cruise list. clone copies both lists element by element. The Parcel form writes the
 * flag, the two ints, then the preset list and the cruise list, and the constructor reads them
 * back in that order.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PresetInfo implements Parcelable, Cloneable {


    /**
     * 是否支持云台预置点能力
     */
    private boolean supportPreset;
    /**
     * 当前巡航点id
     */
    private int watchPresetId;
    /**
     * 当前巡航点停留时间
     */
    private int watchTime;
    /**
     * 预置点列表
     */
    private List<PresetBean> presetList;
    /**
     * 巡航列表
     */
    private List<CruiseBean> cruiseList;

    public PresetInfo() {
    }

    /**
     * Both presetList and cruiseList must be non-null. Each is rebuilt as a new ArrayList of
     * element clones, so the copy's lists are independent of the original's, while each PresetBean
     * clone still shares its PresetPointBean.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        PresetInfo newInfo = (PresetInfo) super.clone();
        List<PresetBean> list1 = new ArrayList<>();
        for (PresetBean i : this.presetList) {
            list1.add((PresetBean) i.clone());
        }
        List<CruiseBean> list2 = new ArrayList<>();
        for (CruiseBean i : this.cruiseList) {
            list2.add((CruiseBean) i.clone());
        }
        newInfo.setPresetList(list1);
        newInfo.setCruiseList(list2);
        return newInfo;
    }


    public List<CruiseBean> getCruiseList() {
        return cruiseList;
    }

    public List<PresetBean> getPresetList() {
        return presetList;
    }

    public int getWatchPresetId() {
        return watchPresetId;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public boolean isSupportPreset() {
        return supportPreset;
    }

    public void setCruiseList(List<CruiseBean> cruiseList) {
        this.cruiseList = cruiseList;
    }

    public void setPresetList(List<PresetBean> presetList) {
        this.presetList = presetList;
    }

    public void setSupportPreset(boolean supportPreset) {
        this.supportPreset = supportPreset;
    }

    public void setWatchPresetId(int watchPresetId) {
        this.watchPresetId = watchPresetId;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    /**
     * Prints only the flag and the two ints; list contents are left out.
     */
    @Override
    public String toString() {
        return "PresetInfo{" +
                "supportPreset=" + supportPreset +
                ", watchPresetId=" + watchPresetId +
                ", watchTime=" + watchTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.supportPreset ? (byte) 1 : (byte) 0);
        dest.writeInt(this.watchPresetId);
        dest.writeInt(this.watchTime);
        // writeList tags each element with its class name, so readList below can rebuild
        // PresetBean and CruiseBean items through their class loaders.
        dest.writeList(this.presetList);
        dest.writeList(this.cruiseList);
    }

    protected PresetInfo(Parcel in) {
        this.supportPreset = in.readByte() != 0;
        this.watchPresetId = in.readInt();
        this.watchTime = in.readInt();
        // Each list is allocated before readList fills it, so both lists are non-null after
        // unparceling.
        this.presetList = new ArrayList<PresetBean>();
        in.readList(this.presetList, PresetBean.class.getClassLoader());
        this.cruiseList = new ArrayList<CruiseBean>();
        in.readList(this.cruiseList, CruiseBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PresetInfo> CREATOR = new Creator<PresetInfo>() {
        @Override
        public PresetInfo createFromParcel(Parcel source) {
            return new PresetInfo(source);
        }

        @Override
        public PresetInfo[] newArray(int size) {
            return new PresetInfo[size];
        }
    };
}

/*
 * Describes one device group as a data holder that can be cloned and passed through Android
 * Parcels. It holds the group's id, name, token, parent group id, owner, description, device count
 * and member device list. Writing and reading use one fixed field order. clone deep-copies the
 * member devices and shares the immutable strings.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChildGroupBean implements Parcelable, Cloneable {
    /**
     * 设备列表
     */
    private List<GroupDeviceBean> deviceList;
    /**
     * 设备个数
     */
    private int deviceNum;
    /**
     * 组id
     */
    private String groupId;
    /**
     * 组名字
     */
    private String groupName;
    /**
     * 组token
     */
    private String groupToken;
    private String parentGroupId;
    private String ownerId;
    private String groupDesc;

    public ChildGroupBean() {
    }

    /**
     * After super.clone copies all fields, deviceList is replaced with a new list of cloned
     * GroupDeviceBean objects, so changes to the clone's devices leave the original alone.
     * deviceList must be non-null, because the loop dereferences it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        ChildGroupBean childGroupBean = (ChildGroupBean) super.clone();
        List<GroupDeviceBean> deviceBeanClone = new ArrayList<>();
        for (GroupDeviceBean devicePo : deviceList) {
            GroupDeviceBean deviceBean = (GroupDeviceBean) devicePo.clone();
            deviceBeanClone.add(deviceBean);
        }
        childGroupBean.setDeviceList(deviceBeanClone);
        return childGroupBean;
    }

    public List<GroupDeviceBean> getDeviceList() {
        return deviceList;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getParentGroupId() {
        return parentGroupId;
    }

    public void setDeviceList(List<GroupDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * deviceNum is set on its own; nothing here keeps it equal to deviceList.size().
     */
    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel format is this order: deviceNum, groupName, groupId, parentGroupId, groupToken,
     * ownerId, groupDesc, deviceList. It differs from the declaration order, since groupName comes
     * before groupId. The constructor must match it exactly. Six of the values are strings, so
     * swapping two string writes raises no error and quietly swaps the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceNum);
        dest.writeString(this.groupName);
        dest.writeString(this.groupId);
        dest.writeString(this.parentGroupId);
        dest.writeString(this.groupToken);
        dest.writeString(this.ownerId);
        dest.writeString(this.groupDesc);
        // A typed list is read back through GroupDeviceBean.CREATOR. A null list is written as
        // count -1 and comes back as null.
        dest.writeTypedList(this.deviceList);
    }

    protected ChildGroupBean(Parcel in) {
        this.deviceNum = in.readInt();
        this.groupName = in.readString();
        this.groupId = in.readString();
        this.parentGroupId = in.readString();
        this.groupToken = in.readString();
        this.ownerId = in.readString();
        this.groupDesc = in.readString();
        this.deviceList = in.createTypedArrayList(GroupDeviceBean.CREATOR);
    }

    /**
     * Android uses createFromParcel to rebuild a group from a Parcel; newArray returns a
     * null-filled array of the requested size.
     */
    public static final Creator<ChildGroupBean> CREATOR = new Creator<ChildGroupBean>() {
        @Override
        public ChildGroupBean createFromParcel(Parcel source) {
            return new ChildGroupBean(source);
        }

        @Override
        public ChildGroupBean[] newArray(int size) {
            return new ChildGroupBean[size];
        }
    };
}

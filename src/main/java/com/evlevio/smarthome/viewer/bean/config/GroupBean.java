/*
 * Holds a group's counts, name, id, token, owner and description together with lists of users,
 * devices, child groups and roles, and can be sent as a Parcelable or deep-copied. clone copies
 * each list element by element using the elements' own clone methods, so the copy can be edited
 * without touching the original. The Parcel form writes the scalar fields first and the four lists
 * last with writeList, and the Parcel constructor reads them back in that order into new
 * ArrayLists. The count fields are set on their own and are never computed from, or checked
 * against, the list sizes.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupBean implements Parcelable, Cloneable {
    /**
     * The four lists start as null here, unlike after unparceling, where the constructor always
     * assigns ArrayLists.
     */
    public GroupBean() {}

    /**
     * super.clone shares every list with the original. The four loops below replace each one with
     * a new list of cloned elements.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        GroupBean obj = (GroupBean) super.clone();
        // clone returns Object, so each element is cast back to its own type before it is added.
        List<GroupUserBean> list1 = new ArrayList<>();
        for (GroupUserBean bean : userList) {
            list1.add((GroupUserBean) bean.clone());
        }
        List<GroupDeviceBean> list2 = new ArrayList<>();
        for (GroupDeviceBean bean : deviceList) {
            list2.add((GroupDeviceBean) bean.clone());
        }
        List<ChildGroupBean> list3 = new ArrayList<>();
        for (ChildGroupBean bean : childGroupList) {
            list3.add((ChildGroupBean) bean.clone());
        }
        List<GroupRoleBean> list4 = new ArrayList<>();
        for (GroupRoleBean bean : roleList) {
            list4.add((GroupRoleBean) bean.clone());
        }
        // The new lists are set on the copy only, so the original keeps its own lists and
        // elements.
        obj.setUserList(list1);
        obj.setDeviceList(list2);
        obj.setChildGroupList(list3);
        obj.setRoleList(list4);
        return obj;
    }

    /**
     * Returns the live list held by this group, not a copy.
     */
    public List<ChildGroupBean> getChildGroupList() {
        return childGroupList;
    }

    public List<GroupDeviceBean> getDeviceList() {
        return deviceList;
    }

    /**
     * A separately stored count, with no link to deviceList.size().
     */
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

    public List<GroupRoleBean> getRoleList() {
        return roleList;
    }

    public int getRoleNum() {
        return roleNum;
    }

    public int getSonGrpNum() {
        return sonGrpNum;
    }

    public List<GroupUserBean> getUserList() {
        return userList;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setChildGroupList(List<ChildGroupBean> childGroupList) {
        this.childGroupList = childGroupList;
    }

    public void setDeviceList(List<GroupDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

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

    public void setRoleList(List<GroupRoleBean> roleList) {
        this.roleList = roleList;
    }

    public void setRoleNum(int roleNum) {
        this.roleNum = roleNum;
    }

    public void setSonGrpNum(int sonGrpNum) {
        this.sonGrpNum = sonGrpNum;
    }

    /**
     * Stores the reference as given. The list is only copied when clone is called.
     */
    public void setUserList(List<GroupUserBean> userList) {
        this.userList = userList;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    /**
     * Prints only the scalar fields. None of the four lists appears in the output.
     */
    @Override
    public String toString() {
        return "GroupBean{" +
                "userNum=" + userNum +
                ", sonGrpNum=" + sonGrpNum +
                ", deviceNum=" + deviceNum +
                ", roleNum=" + roleNum +
                ", groupName='" + groupName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupToken='" + groupToken + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                '}';
    }

    //////////////////////////////////////////////////////////////////////////////
    // Parcelable对象
    //////////////////////////////////////////////////////////////////////////////
    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        // Rebuilds the group through the protected Parcel constructor.
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    /**
     * Returns 0, declaring no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints, then the five Strings, then the four lists: this order is the wire
        // format, and the constructor follows it exactly.
        dest.writeInt(userNum);
        dest.writeInt(sonGrpNum);
        dest.writeInt(deviceNum);
        dest.writeInt(roleNum);
        dest.writeString(groupName);
        dest.writeString(groupId);
        dest.writeString(groupToken);
        dest.writeString(ownerId);
        dest.writeString(groupDesc);
        // writeList writes the size and then each element with writeValue, so every element must
        // be of a type Parcel can write. The lists are written in the order users, devices, child
        // groups, roles.
        dest.writeList(userList);
        dest.writeList(deviceList);
        dest.writeList(childGroupList);
        dest.writeList(roleList);
    }

    /**
     * Reads the fields back in the order they were written. Each list is created here, before
     * being filled.
     */
    protected GroupBean(Parcel in) {
        userNum = in.readInt();
        sonGrpNum = in.readInt();
        deviceNum = in.readInt();
        roleNum = in.readInt();
        groupName = in.readString();
        groupId = in.readString();
        groupToken = in.readString();
        ownerId = in.readString();
        groupDesc = in.readString();
        // readList appends into the list it is given, so an empty ArrayList is created first. A
        // list written as null carries a negative count, which adds no elements, so the field ends
        // up as an empty list rather than null.
        userList = new ArrayList<>();
        // The element class's loader lets Parcel find the element classes named in the stream
        // while rebuilding the users.
        in.readList(userList, GroupUserBean.class.getClassLoader());
        deviceList = new ArrayList<>();
        in.readList(deviceList, GroupDeviceBean.class.getClassLoader());
        childGroupList = new ArrayList<>();
        in.readList(childGroupList, ChildGroupBean.class.getClassLoader());
        roleList = new ArrayList<>();
        // The role list is read last, matching its position as the last write.
        in.readList(roleList, GroupRoleBean.class.getClassLoader());
    }

    /**
     * 组织用户数量
     */
    private int userNum;
    /**
     * 子组织数量
     */
    private int sonGrpNum;
    /**
     * 设备数量
     */
    private int deviceNum;
    /**
     * 角色数量
     */
    private int roleNum;
    /**
     * 组织名称
     */
    private String groupName;
    /**
     * 组织ID
     */
    private String groupId;
    /**
     * 组织令牌
     */
    private String groupToken;
    /**
     * 所有者ID
     */
    private String ownerId;
    /**
     * 组织描述
     */
    private String groupDesc;
    /**
     * 用户列表
     */
    private List<GroupUserBean> userList;
    /**
     * 设备列表
     */
    private List<GroupDeviceBean> deviceList;
    /**
     * 子组织列表
     */
    private List<ChildGroupBean> childGroupList;
    /**
     * 角色列表
     */
    private List<GroupRoleBean> roleList;

}

/*
 * Holds a group role: a role id, an integer group right and a device right kept as a String, with
 * getters, setters and Parcelable support. writeToParcel and the Parcel constructor agree on the
 * order roleId, groupRight, deviceRight. GroupUserBean's clone calls this class's clone to copy
 * its nested role.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  组角色
 */
public class GroupRoleBean implements Parcelable, Cloneable {
    private String roleId;
    private int groupRight;
    private String deviceRight;

    public GroupRoleBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getDeviceRight() {
        return deviceRight;
    }

    public int getGroupRight() {
        return groupRight;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setDeviceRight(String deviceRight) {
        this.deviceRight = deviceRight;
    }

    public void setGroupRight(int groupRight) {
        this.groupRight = groupRight;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        return "GroupRoleBean{" +
                "roleId='" + roleId + '\'' +
                ", groupRight=" + groupRight +
                ", deviceRight='" + deviceRight + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes roleId, groupRight, deviceRight; the Parcel constructor below must read them in
        // this same order.
        dest.writeString(this.roleId);
        dest.writeInt(this.groupRight);
        dest.writeString(this.deviceRight);
    }

    protected GroupRoleBean(Parcel in) {
        this.roleId = in.readString();
        this.groupRight = in.readInt();
        this.deviceRight = in.readString();
    }

    /**
     * Found by name both by the framework and by GroupUserBean's readParcelable call when a nested
     * role is rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<GroupRoleBean> CREATOR = new Parcelable.Creator<GroupRoleBean>() {
        @Override
        public GroupRoleBean createFromParcel(Parcel source) {
            return new GroupRoleBean(source);
        }

        @Override
        public GroupRoleBean[] newArray(int size) {
            return new GroupRoleBean[size];
        }
    };
}

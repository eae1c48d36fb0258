/*
 * Holds a group member: a user id, a role id, a join time and an optional nested GroupRoleBean.
 * clone copies the nested role deeply, and writeToParcel nests that role as its own Parcelable so
 * the Parcel constructor can restore it. getJoinTimeStamp turns the stored join time string into a
 * number on demand and does not cache it.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.util.TimeZone;

/**
 *  组用户
 */
public class GroupUserBean implements Parcelable, Cloneable {
    private String userId;
    private String roleId;
    private String joinTime;
    /**
     * May be null; clone skips it, toString prints null and the parcel round trip restores null.
     */
    private GroupRoleBean roleBean;

    public GroupUserBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies all four references. The Strings can be shared because they are
        // immutable, but the role is replaced below.
        GroupUserBean groupUserBean = (GroupUserBean)super.clone();
        // Deep copies the role so the clone and the original do not share one GroupRoleBean. A
        // null roleBean stays null in the copy.
        if (roleBean != null) {
            groupUserBean.setRoleBean((GroupRoleBean) roleBean.clone());
        }
        return groupUserBean;
    }

    public String getJoinTime() {
        return joinTime;
    }

    /**
     * Passes joinTime to ZJUtil.dateToStamp with the GMT zone, so the string is read as GMT and
     * not as the device's local zone; the value is parsed again on every call.
     */
    public long getJoinTimeStamp() {
        return ZJUtil.dateToStamp(joinTime, TimeZone.getTimeZone("GMT"));
    }

    public GroupRoleBean getRoleBean() {
        return roleBean;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setRoleBean(GroupRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GroupUserBean{" +
                "userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", joinTime='" + joinTime + '\'' +
                ", roleBean=" + roleBean +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.roleId);
        dest.writeString(this.joinTime);
        // writeParcelable stores the role's class name before its fields and writes a null marker
        // when the role is null, so readParcelable can rebuild the role or return null.
        dest.writeParcelable(this.roleBean, flags);
    }

    protected GroupUserBean(Parcel in) {
        this.userId = in.readString();
        this.roleId = in.readString();
        this.joinTime = in.readString();
        // GroupRoleBean's class loader lets readParcelable resolve the class name that
        // writeParcelable stored and find that class's CREATOR.
        this.roleBean = in.readParcelable(GroupRoleBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupUserBean> CREATOR = new Parcelable.Creator<GroupUserBean>() {
        @Override
        public GroupUserBean createFromParcel(Parcel source) {
            return new GroupUserBean(source);
        }

        @Override
        public GroupUserBean[] newArray(int size) {
            return new GroupUserBean[size];
        }
    };
}

/*
 * Holds one alarm policy: an on/off flag, IoT type and id, policy id and name, week flag, start
 * and end times, a span flag, a prop string and a list of policy events. A bean can be copied with
 * clone, which also clones each event. It can be written to and rebuilt from an Android Parcel,
 * where the write order must match the order the Parcel constructor reads. The prop string can be
 * parsed into a typed object through getPropObj.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmPolicyBean implements Parcelable, Cloneable {

    protected boolean openFlag;
    protected int IoTType;
    protected long IoTId;
    protected int policyId;
    /**
     * Defaults to an empty string rather than null, as does prop; a bean read from a Parcel
     * carries whatever string was written instead.
     */
    protected String policyName = "";
    protected int weekFlag;
    protected int startTime;
    protected int endTime;
    protected boolean spanFlag;
    protected String prop = "";
    /**
     * Left null by the no-argument constructor; the Parcel constructor always assigns a new list.
     */
    protected List<PolicyEventBean> policyEventList;

    public AlarmPolicyBean() {
    }

    /**
     * super.clone copies every field, including the reference to the same event list. So a new
     * list is built from each event's own clone and put in its place; without this, the copy and
     * the original would edit one shared list. Expects policyEventList to be non-null.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        AlarmPolicyBean clone = (AlarmPolicyBean) super.clone();
        List<PolicyEventBean> clonePolicyEventList = new ArrayList<>();
        for (PolicyEventBean policyEvent : policyEventList) {
            clonePolicyEventList.add((PolicyEventBean) policyEvent.clone());
        }
        clone.setPolicyEventList(clonePolicyEventList);
        return clone;
    }

    public int getEndTime() {
        return endTime;
    }

    public long getIoTId() {
        return IoTId;
    }

    public int getIoTType() {
        return IoTType;
    }

    public List<PolicyEventBean> getPolicyEventList() {
        return policyEventList;
    }

    public int getPolicyId() {
        return policyId;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getProp() {
        return prop;
    }

    /**
     * Parses prop through JsonUtil.fromJson into an instance of the requested class.
     */
    public <T> T getPropObj(Class<T> classOfT) {
        return JsonUtil.fromJson(prop, classOfT);
    }

    public int getStartTime() {
        return startTime;
    }

    public int getWeekFlag() {
        return weekFlag;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public boolean isSpanFlag() {
        return spanFlag;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIoTId(long IoTId) {
        this.IoTId = IoTId;
    }

    public void setIoTType(int IoTType) {
        this.IoTType = IoTType;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setPolicyEventList(List<PolicyEventBean> policyEventList) {
        this.policyEventList = policyEventList;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setSpanFlag(boolean spanFlag) {
        this.spanFlag = spanFlag;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    /**
     * Leaves out policyEventList, so two beans that differ only in their events print the same.
     */
    @Override
    public String toString() {
        return "AlarmPolicyBean{" +
                "openFlag=" + openFlag +
                ", IoTType=" + IoTType +
                ", IoTId=" + IoTId +
                ", policyId=" + policyId +
                ", policyName=" + policyName +
                ", weekFlag=" + weekFlag +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", spanFlag=" + spanFlag +
                ", prop=" + prop +
                '}';
    }

    /**
     * Booleans go out as one byte, 1 or 0, and the events go out through writeList; the order here
     * is the layout the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.IoTType);
        dest.writeLong(this.IoTId);
        dest.writeInt(this.policyId);
        dest.writeString(this.policyName);
        dest.writeInt(this.weekFlag);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeByte(this.spanFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.prop);
        dest.writeList(this.policyEventList);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any byte other than 0
     * counts as true. The list is created before readList fills it, using PolicyEventBean's class
     * loader to rebuild its elements.
     */
    protected AlarmPolicyBean(Parcel in) {
        this.openFlag = in.readByte() != 0;
        this.IoTType = in.readInt();
        this.IoTId = in.readLong();
        this.policyId = in.readInt();
        this.policyName = in.readString();
        this.weekFlag = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.spanFlag = in.readByte() != 0;
        this.prop = in.readString();
        this.policyEventList = new ArrayList<>();
        in.readList(this.policyEventList, PolicyEventBean.class.getClassLoader());
    }

    /**
     * Lets Android rebuild single beans and arrays of them from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<AlarmPolicyBean> CREATOR = new Parcelable.Creator<AlarmPolicyBean>() {
        @Override
        public AlarmPolicyBean createFromParcel(Parcel source) {
            return new AlarmPolicyBean(source);
        }

        @Override
        public AlarmPolicyBean[] newArray(int size) {
            return new AlarmPolicyBean[size];
        }
    };

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

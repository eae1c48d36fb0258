/*
 * Describes one scheduled policy: an on/off flag, an id and name, a week mask and day string,
 * start and end times, a loop type, and a list of output actions. It is passed between Android
 * components as a Parcelable. clone builds a copy whose action list holds cloned OutputBean
 * entries rather than shared ones.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.bean.output.OutputBean;

import java.util.ArrayList;
import java.util.List;

public class TimePolicyBean implements Parcelable, Cloneable {

    /**
     * 策略开关 true:开 false:关
     */
    protected boolean openFlag;

    /**
     * 策略ID
     */
    protected int policyId;

    /**
     * 策略名字
     */
    protected String policyName = "";

    /**
     * 生效的星期
     */
    protected int weekFlag;

    /**
     * 开始时间
     */
    protected int startTime;

    /**
     * 结束时间
     */
    protected int endTime;

    /**
     * 按星期几
     */
    protected String day = "";

    /**
     * 策略类型
     */
    protected int loopType;

    /**
     * 动作类型
     */
    protected List<OutputBean> outputList;

    /**
     * policyName and day start as empty strings here. The Parcel constructor replaces them with
     * whatever readString returns, which is null when null was written.
     */
    public TimePolicyBean() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        TimePolicyBean bean = (TimePolicyBean) super.clone();
        // super.clone shares the list reference, so a new list is built and filled with
        // per-element clones. outputList must be non-null here, or the loop throws. For a list of
        // two outputs, the copy holds two new OutputBean objects in the same order.
        List<OutputBean> outputList = new ArrayList<>();
        for (OutputBean output : this.outputList) {
            outputList.add((OutputBean) output.clone());
        }
        bean.setOutputList(outputList);
        return bean;
    }

    public String getDay() {
        return day;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getLoopType() {
        return loopType;
    }

    public List<OutputBean> getOutputList() {
        return outputList;
    }

    public int getPolicyId() {
        return policyId;
    }

    public String getPolicyName() {
        return policyName;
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

    public void setDay(String day) {
        this.day = day;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setOutputList(List<OutputBean> outputList) {
        this.outputList = outputList;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    @Override
    public String toString() {
        // outputList is not part of this text, so two policies with different actions can print
        // identically.
        return "TimePolicyBean{" +
                "openFlag=" + openFlag +
                ", policyId=" + policyId +
                ", policyName='" + policyName + '\'' +
                ", weekFlag=" + weekFlag +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", day='" + day + '\'' +
                ", loopType=" + loopType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.policyId);
        dest.writeString(this.policyName);
        dest.writeInt(this.weekFlag);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeString(this.day);
        dest.writeInt(this.loopType);
        // writeTypedList pairs with createTypedArrayList, and each element goes through
        // OutputBean's own writeToParcel. A null list is written as a marker, so it comes back as
        // null rather than as an empty list.
        dest.writeTypedList(this.outputList);
    }

    protected TimePolicyBean(Parcel in) {
        this.openFlag = in.readByte() != 0;
        this.policyId = in.readInt();
        this.policyName = in.readString();
        this.weekFlag = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.day = in.readString();
        this.loopType = in.readInt();
        this.outputList = in.createTypedArrayList(OutputBean.CREATOR);
    }

    public static final Parcelable.Creator<TimePolicyBean> CREATOR = new Parcelable.Creator<TimePolicyBean>() {
        @Override
        public TimePolicyBean createFromParcel(Parcel source) {
            return new TimePolicyBean(source);
        }

        @Override
        public TimePolicyBean[] newArray(int size) {
            return new TimePolicyBean[size];
        }
    };
}

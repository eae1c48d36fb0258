/*
 * Holds one device's capability flags and its list of built-in sensors, so the data can be copied
 * with clone, printed with toString and passed between Android components as a Parcelable. The
 * pan-tilt ability is kept as a raw int bit field. It is read back either as an enum through
 * getPtzAbility or as a yes/no test through isSupportPtz. The other fifteen capabilities are plain
 * booleans. writeToParcel and the Parcel constructor must stay in step: they handle the int, the
 * fifteen booleans and the list in one fixed order, so a field added to one must be added to the
 * other at the same position.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evlevio.smarthome.viewer.constant.PTZAbilityEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 内部传感器信息
 */
public class InnerIoTInfo implements Parcelable, Cloneable {


    /**
     * 云台能力
     */
    private int ptzAbility;
    /**
     * 支持云台调整焦距（相机挂载的三目球，具备放大硬件参数）
     */
    private boolean supportAttachPtz;
    /**
     * 支持设置转速
     */
    private boolean supportSetPtzSpeed;

    /**
     * 支持移动侦测
     */
    private boolean supportMotion;
    /**
     * 支持门铃
     */
    private boolean supportDoorBell;

    /**
     * 是否支持红外
     */
    private boolean supportPIR;
    /**
     * 是否支持声音报警
     */
    private boolean supportVoiceAlarm;
    /**
     * 支持截jpg图片
     */
    private boolean supportSnapJpg;
    /**
     * 支持蜂鸣器
     */
    private boolean supportBuzzer;

    /**
     * 支持状态灯
     */
    private boolean supportStatusLamp;

    /**
     * 是否支持白光灯
     */
    private boolean supportWhiteLamp;
    /**
     * 是否支持录像
     */
    private boolean supportRecord;
    /**
     * 支持云端录像
     */
    private boolean supportCloudRecord;
    /**
     * 支持云端截图
     */
    private boolean supportCloudSnap;
    /**
     * 是否可以控制摄像头工作状态功能
     */
    private boolean supportCtrlCamera;
    /**
     * 支持事件告警
     */
    private boolean supportEvent;
    /**
     * 传感器信息
     */
    private List<InnerIoTBean> IoTList;


    /**
     * An empty instance has ptzAbility 0, every flag false and a null IoTList; callers fill it
     * through the setters.
     */
    public InnerIoTInfo() {

    }


    /**
     * Object.clone copies every primitive field, then the sensor list is rebuilt as a new
     * ArrayList holding each element's own clone, so adding or removing sensors on the copy leaves
     * the original list untouched. IoTList must be non-null here, because the loop iterates it
     * directly.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        InnerIoTInfo newInfo = (InnerIoTInfo) super.clone();
        List<InnerIoTBean> list = new ArrayList<>();
        for (InnerIoTBean i : this.IoTList) {
            list.add((InnerIoTBean) i.clone());
        }
        newInfo.setIoTList(list);
        return newInfo;
    }


    /**
     * Returns the live list, not a copy, so changes made through it affect this object.
     */
    public List<InnerIoTBean> getIoTList() {
        return IoTList;
    }

    /**
     * Converts the stored int through PTZAbilityEnum.valueOfInt on every call; the field itself
     * stays a raw int set by setPtzAbility.
     */
    public PTZAbilityEnum getPtzAbility() {
        return PTZAbilityEnum.valueOfInt(ptzAbility);
    }

    public boolean isSupportAttachPtz() {
        return supportAttachPtz;
    }

    public boolean isSupportBuzzer() {
        return supportBuzzer;
    }

    public boolean isSupportCloudRecord() {
        return supportCloudRecord;
    }

    public boolean isSupportCloudSnap() {
        return supportCloudSnap;
    }

    public boolean isSupportCtrlCamera() {
        return supportCtrlCamera;
    }

    public boolean isSupportDoorBell() {
        return supportDoorBell;
    }

    public boolean isSupportEvent() {
        return supportEvent;
    }

    public boolean isSupportMotion() {
        return supportMotion;
    }

    public boolean isSupportPIR() {
        return supportPIR;
    }

    /**
     * 具备P、T、Z任一能力即视为支持云台
     */
    public boolean isSupportPtz() {
        // Each test masks ptzAbility with one enum value and requires all of that value's bits to
        // be present, so any one of P, T or Z is enough. For example, if ptzAbility equals
        // P.intValue() | Z.intValue(), the first test already matches and short-circuit evaluation
        // skips the other two.
        return ((ptzAbility & PTZAbilityEnum.P.intValue()) == PTZAbilityEnum.P.intValue()) ||
                ((ptzAbility & PTZAbilityEnum.T.intValue()) == PTZAbilityEnum.T.intValue()) ||
                ((ptzAbility & PTZAbilityEnum.Z.intValue()) == PTZAbilityEnum.Z.intValue());
    }

    public boolean isSupportRecord() {
        return supportRecord;
    }

    public boolean isSupportSetPtzSpeed() {
        return supportSetPtzSpeed;
    }

    public boolean isSupportSnapJpg() {
        return supportSnapJpg;
    }

    public boolean isSupportStatusLamp() {
        return supportStatusLamp;
    }

    public boolean isSupportVoiceAlarm() {
        return supportVoiceAlarm;
    }

    public boolean isSupportWhiteLamp() {
        return supportWhiteLamp;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here. A null list is accepted: toString then prints no sensor lines, and
     * writeTypedList records it so that it reads back as null.
     */
    public void setIoTList(List<InnerIoTBean> IoTList) {
        this.IoTList = IoTList;
    }

    /**
     * Takes the raw bit field; no check is made here that the value maps to a PTZAbilityEnum
     * constant.
     */
    public void setPtzAbility(int ptzAbility) {
        this.ptzAbility = ptzAbility;
    }

    public void setSupportAttachPtz(boolean supportAttachPtz) {
        this.supportAttachPtz = supportAttachPtz;
    }

    public void setSupportBuzzer(boolean supportBuzzer) {
        this.supportBuzzer = supportBuzzer;
    }

    public void setSupportCloudRecord(boolean supportCloudRecord) {
        this.supportCloudRecord = supportCloudRecord;
    }

    public void setSupportCloudSnap(boolean supportCloudSnap) {
        this.supportCloudSnap = supportCloudSnap;
    }

    public void setSupportCtrlCamera(boolean supportCtrlCamera) {
        this.supportCtrlCamera = supportCtrlCamera;
    }

    public void setSupportDoorBell(boolean supportDoorBell) {
        this.supportDoorBell = supportDoorBell;
    }

    public void setSupportEvent(boolean supportEvent) {
        this.supportEvent = supportEvent;
    }

    public void setSupportMotion(boolean supportMotion) {
        this.supportMotion = supportMotion;
    }

    public void setSupportPIR(boolean supportPIR) {
        this.supportPIR = supportPIR;
    }

    public void setSupportRecord(boolean supportRecord) {
        this.supportRecord = supportRecord;
    }

    public void setSupportSetPtzSpeed(boolean supportSetPtzSpeed) {
        this.supportSetPtzSpeed = supportSetPtzSpeed;
    }

    public void setSupportSnapJpg(boolean supportSnapJpg) {
        this.supportSnapJpg = supportSnapJpg;
    }

    public void setSupportStatusLamp(boolean supportStatusLamp) {
        this.supportStatusLamp = supportStatusLamp;
    }

    public void setSupportVoiceAlarm(boolean supportVoiceAlarm) {
        this.supportVoiceAlarm = supportVoiceAlarm;
    }

    public void setSupportWhiteLamp(boolean supportWhiteLamp) {
        this.supportWhiteLamp = supportWhiteLamp;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds one header line naming every scalar field with its value, ending in a newline;
        // the per-sensor lines are appended after it.
        String string = "ptzAbility:" + ptzAbility
                + ",supportAttachPtz:" + supportAttachPtz
                + ",supportSetPtzSpeed:" + supportSetPtzSpeed
                + ",supportMotion:" + supportMotion
                + ",supportDoorBell:" + supportDoorBell
                + ",supportPIR:" + supportPIR
                + ",supportVoiceAlarm:" + supportVoiceAlarm
                + ",supportSnapJpg:" + supportSnapJpg
                + ",supportBuzzer:" + supportBuzzer
                + ",supportStatusLamp:" + supportStatusLamp
                + ",supportWhiteLamp:" + supportWhiteLamp
                + ",supportRecord:" + supportRecord
                + ",supportCloudRecord:" + supportCloudRecord
                + ",supportCloudSnap:" + supportCloudSnap
                + ",supportCtrlCamera:" + supportCtrlCamera
                + ",supportEvent:" + supportEvent
                + ",InnerIoTBean:" + "\n";
        // With a null or empty list the result is just the header line; otherwise each sensor adds
        // one bracketed line with its type, id, open flag and prop.
        if (IoTList != null && IoTList.size() > 0) {
            for (InnerIoTBean iotBean : IoTList) {
                string += "[type:" + iotBean.getIoTType() + ",id:" + iotBean.getIoTId() + ",openFlag:" + iotBean.getOpenFlag() + ",prop:" + iotBean.getProp() + "]\n";
            }
        }
        return string;
    }

    /**
     * Writes ptzAbility as an int, then each boolean as one byte (1 for true, 0 for false), then
     * the sensor list. The constructor below reads in this exact order, so reordering either side
     * shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ptzAbility);
        dest.writeByte(this.supportAttachPtz ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportSetPtzSpeed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportMotion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportDoorBell ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportPIR ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportVoiceAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportSnapJpg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportBuzzer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportStatusLamp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportWhiteLamp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportRecord ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportCloudRecord ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportCloudSnap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportCtrlCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportEvent ? (byte) 1 : (byte) 0);
        // writeTypedList writes the element count and each element's fields without a class name,
        // which is why the reader must name InnerIoTBean.CREATOR explicitly.
        dest.writeTypedList(this.IoTList);
    }

    /**
     * Reached through CREATOR; any nonzero byte reads back as true, so the 1/0 encoding used by
     * writeToParcel round-trips.
     */
    protected InnerIoTInfo(Parcel in) {
        this.ptzAbility = in.readInt();
        this.supportAttachPtz = in.readByte() != 0;
        this.supportSetPtzSpeed = in.readByte() != 0;
        this.supportMotion = in.readByte() != 0;
        this.supportDoorBell = in.readByte() != 0;
        this.supportPIR = in.readByte() != 0;
        this.supportVoiceAlarm = in.readByte() != 0;
        this.supportSnapJpg = in.readByte() != 0;
        this.supportBuzzer = in.readByte() != 0;
        this.supportStatusLamp = in.readByte() != 0;
        this.supportWhiteLamp = in.readByte() != 0;
        this.supportRecord = in.readByte() != 0;
        this.supportCloudRecord = in.readByte() != 0;
        this.supportCloudSnap = in.readByte() != 0;
        this.supportCtrlCamera = in.readByte() != 0;
        this.supportEvent = in.readByte() != 0;
        // createTypedArrayList rebuilds a fresh ArrayList through InnerIoTBean.CREATOR, and
        // returns null when a null list was written.
        this.IoTList = in.createTypedArrayList(InnerIoTBean.CREATOR);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: the framework reads this static field to rebuild
     * instances, and newArray sizes typed arrays of this class.
     */
    public static final Creator<InnerIoTInfo> CREATOR = new Creator<InnerIoTInfo>() {
        @Override
        public InnerIoTInfo createFromParcel(Parcel source) {
            return new InnerIoTInfo(source);
        }

        @Override
        public InnerIoTInfo[] newArray(int size) {
            return new InnerIoTInfo[size];
        }
    };
}

/*
 * Holds one time slot as a LitePal row that can also be passed between screens in a Bundle or
 * Intent. writeToParcel and the Parcel constructor are a pair that write and read the same eight
 * fields in the same order, deviceID first and outputList last. Any field added or moved must
 * change in both at once, or every field after it is read from the wrong bytes.
 */
package com.torrelia.framwork.dataBase;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;

/**
 * One white-light time slot of a device (a pair of TIME_WHITE_LAMP_CTRL policies): start
 * "HH:mm", length in hours, week days (flag and text), on/off state and the outputs it drives.
 * Stored with LitePal and passed between screens as a Parcelable.
 */
public class MultilightTimeDataBase extends LitePalSupport implements Parcelable {

    private String deviceID;
    private int policyId;
    private String weekText;
    private int weekCode;
    private String hourAndMinute;
    private String duration;
    private boolean openFlag;
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place with readList.
     * getOutputList returns this same list, so changes made through it change the slot.
     */
    private ArrayList<Integer> outputList = new ArrayList<>();

    /**
     * No-argument constructor, which LitePal needs to build an object for each row it reads.
     */
    public MultilightTimeDataBase() {
    }

    protected MultilightTimeDataBase(Parcel in) {
        deviceID = in.readString();
        policyId = in.readInt();
        weekText = in.readString();
        weekCode = in.readInt();
        hourAndMinute = in.readString();
        duration = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        openFlag = in.readByte() != 0;
        in.readList(outputList, Integer.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel;
     * newArray builds typed arrays of it.
     */
    public static final Creator<MultilightTimeDataBase> CREATOR = new Creator<MultilightTimeDataBase>() {
        @Override
        public MultilightTimeDataBase createFromParcel(Parcel in) {
            return new MultilightTimeDataBase(in);
        }

        @Override
        public MultilightTimeDataBase[] newArray(int size) {
            return new MultilightTimeDataBase[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceID);
        dest.writeInt(policyId);
        dest.writeString(weekText);
        dest.writeInt(weekCode);
        dest.writeString(hourAndMinute);
        dest.writeString(duration);
        dest.writeByte((byte) (openFlag ? 1 : 0));
        dest.writeList(outputList);
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }

    public int getWeekCode() {
        return weekCode;
    }

    public void setWeekCode(int weekCode) {
        this.weekCode = weekCode;
    }

    public String getHourAndMinute() {
        return hourAndMinute;
    }

    public void setHourAndMinute(String hourAndMinute) {
        this.hourAndMinute = hourAndMinute;
    }

    /** Length of the slot in whole hours, as text. */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    /** The same as {@link #isOpenFlag}; gives Kotlin callers the property name openFlag. */
    public boolean getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public ArrayList<Integer> getOutputList() {
        return outputList;
    }

    public void setOutputList(ArrayList<Integer> outputList) {
        this.outputList = outputList;
    }
}

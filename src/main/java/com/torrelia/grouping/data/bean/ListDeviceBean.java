/*
 * Carries one picked device between screens as a Parcelable and also saves it as a LitePal row.
 * The Parcel constructor reads the fields in exactly the order and types that writeToParcel writes
 * them, with each boolean stored as one byte. LocalDataGroupBean.copyDataBean later copies uuid,
 * deviceID, groupID, ownerID, owner and selectNum from it into a saved group row. deviceName,
 * deviceStatus, deviceSateText, selectStatu and imageUrl are not copied and exist only for the
 * picker.
 */
package com.torrelia.grouping.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * One camera in the device picker of a multi-screen group (LitePal row while a group is made):
 * its name, online state and whether it is selected, with its slot number once chosen.
 */
public class ListDeviceBean extends LitePalSupport implements Parcelable {

    private String deviceID;
    private String groupID;
    private boolean owner;
    private String ownerID;
    private String deviceName;
    private boolean deviceStatus;
    private String deviceSateText;
    private boolean selectStatu;
    private int imageUrl;
    private String uuid;
    private int selectNum;

    /**
     * Fields stay at Java defaults (null, false, 0) until the setters fill them.
     */
    public ListDeviceBean() {
    }

    /**
     * Must mirror writeToParcel field for field. A field added in one place but not at the same
     * position in the other shifts every later read onto the wrong data.
     */
    protected ListDeviceBean(Parcel in) {
        deviceID = in.readString();
        groupID = in.readString();
        // Booleans travel as bytes: 1 is written for true and 0 for false, and any non-zero byte
        // reads back as true.
        owner = in.readByte() != 0;
        ownerID = in.readString();
        deviceName = in.readString();
        deviceStatus = in.readByte() != 0;
        deviceSateText = in.readString();
        selectStatu = in.readByte() != 0;
        imageUrl = in.readInt();
        uuid = in.readString();
        selectNum = in.readInt();
    }

    /**
     * Parcelable requires this static creator to rebuild beans from a Parcel through the protected
     * constructor; newArray only allocates an array of nulls.
     */
    public static final Creator<ListDeviceBean> CREATOR = new Creator<ListDeviceBean>() {
        @Override
        public ListDeviceBean createFromParcel(Parcel in) {
            return new ListDeviceBean(in);
        }

        @Override
        public ListDeviceBean[] newArray(int size) {
            return new ListDeviceBean[size];
        }
    };

    /**
     * 0 declares that the flattened bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the wire layout that the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceID);
        dest.writeString(groupID);
        dest.writeByte((byte) (owner ? 1 : 0));
        dest.writeString(ownerID);
        dest.writeString(deviceName);
        dest.writeByte((byte) (deviceStatus ? 1 : 0));
        dest.writeString(deviceSateText);
        dest.writeByte((byte) (selectStatu ? 1 : 0));
        // imageUrl is an int, so it is written with writeInt to pair with readInt.
        dest.writeInt(imageUrl);
        dest.writeString(uuid);
        dest.writeInt(selectNum);
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(boolean deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceSateText() {
        return deviceSateText;
    }

    public void setDeviceSateText(String deviceSateText) {
        this.deviceSateText = deviceSateText;
    }

    public boolean isSelectStatu() {
        return selectStatu;
    }

    public void setSelectStatu(boolean selectStatu) {
        this.selectStatu = selectStatu;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}

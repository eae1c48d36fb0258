/*
 * Describes one event reported for a device, with its type and ids, its start and end time
 * strings, a duration and an optional list of face regions. The bean is both Parcelable and
 * cloneable. Face regions are held in the nested FaceInfo type, which is also Parcelable, so the
 * event writes the whole list with writeTypedList and rebuilds it with FaceInfo.CREATOR. clone
 * returns a copy whose face list and face entries are separate objects from the original's.
 * getDuration treats a stored 0 as unset, returns 30 instead and writes that value back into the
 * field.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventBean implements Parcelable, Cloneable {
    /**
     * Starts with duration 0, which getDuration turns into 30 on its first call, and with a null
     * face list.
     */
    public EventBean() {}

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so at this point the copy still shares the same
        // faceInfoList object as the original.
        EventBean obj = (EventBean) super.clone();
        if (faceInfoList == null) {
            return obj;
        }
        // A new list filled with a clone of each FaceInfo, so that editing faces on the copy does
        // not change the original. An empty list produces an empty new list.
        List<FaceInfo> list = new ArrayList<>();
        // Iterates faceInfoList directly. A null list is left null in the copy.
        for (FaceInfo faceInfo : faceInfoList) {
            list.add((FaceInfo) faceInfo.clone());
        }
        // The fresh list is installed on the copy only. This event keeps its own list.
        obj.setFaceInfoList(list);
        return obj;
    }

    public String getCloudEid() {
        return cloudEid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCustomType() {
        return customType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Example: after setDuration(0), the first call stores 30 and returns 30, and from then on
     * toString and writeToParcel also see 30. Until this getter runs, writeToParcel sends the
     * stored 0. Negative and other nonzero values are returned unchanged.
     */
    public int getDuration() {
        if (duration == 0) {
            duration = 30;
        }
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Returns the list held by this event, so changes made through the returned list change the
     * event itself.
     */
    public List<FaceInfo> getFaceInfoList() {
        return faceInfoList;
    }

    public long getIoTId() {
        return IoTId;
    }

    public int getIoTType() {
        return IoTType;
    }

    public String getLocalEid() {
        return localEid;
    }

    public void setCloudEid(String cloudEid) {
        this.cloudEid = cloudEid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Keeps the given reference without copying it, so the caller and this event share the same
     * list.
     */
    public void setFaceInfoList(List<FaceInfo> faceInfoList) {
        this.faceInfoList = faceInfoList;
    }

    /**
     * Assigns the parameter ioTId to the field IoTId, which differs from it only in the case of
     * its first letter.
     */
    public void setIoTId(long ioTId) {
        IoTId = ioTId;
    }

    public void setIoTType(int ioTType) {
        IoTType = ioTType;
    }

    public void setLocalEid(String localEid) {
        this.localEid = localEid;
    }

    /**
     * Leaves out faceInfoList, so face regions never appear in the printed form.
     */
    @Override
    public String toString() {
        return "EventBean{" +
                "eventType=" + eventType +
                "eventId=" + eventId +
                ", IoTType=" + IoTType +
                ", IoTId=" + IoTId +
                ", createTime='" + createTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", cloudEid='" + cloudEid + '\'' +
                ", localEid='" + localEid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", customType=" + customType +
                ", duration=" + duration +
                '}';
    }

    //////////////////////////////////////////////////////////////////////////////
    // Parcelable对象
    //////////////////////////////////////////////////////////////////////////////
    public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
        @Override
        public EventBean createFromParcel(Parcel in) {
            return new EventBean(in);
        }

        @Override
        public EventBean[] newArray(int size) {
            return new EventBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and the Parcel constructor reads the same types in
        // the same order.
        dest.writeInt(eventType);
        dest.writeInt(eventId);
        dest.writeInt(IoTType);
        // IoTId is the only long field here. It is written with writeLong and read with readLong,
        // and using an int on either side would misalign every later field.
        dest.writeLong(IoTId);
        dest.writeString(createTime);
        dest.writeString(endTime);
        dest.writeString(cloudEid);
        dest.writeString(localEid);
        dest.writeString(deviceId);
        dest.writeInt(customType);
        // The field is written exactly as stored, so a 0 stays 0 on the reading side unless
        // getDuration has already replaced it with 30.
        dest.writeInt(duration);
        // writeTypedList writes the element count and then each FaceInfo through its own
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null, so null survives the round trip.
        dest.writeTypedList(faceInfoList);
    }

    /**
     * Mirrors writeToParcel field for field.
     */
    protected EventBean(Parcel in) {
        eventType = in.readInt();
        eventId = in.readInt();
        IoTType = in.readInt();
        IoTId = in.readLong();
        createTime = in.readString();
        endTime = in.readString();
        cloudEid = in.readString();
        localEid = in.readString();
        deviceId = in.readString();
        customType = in.readInt();
        duration = in.readInt();
        // This must stay the last read, because the list is the last thing written. Each element
        // is rebuilt through FaceInfo.CREATOR.
        faceInfoList = in.createTypedArrayList(FaceInfo.CREATOR);
    }

    /**
     * 事件类型
     */
    private int eventType;
    /**
     * 事件ID
     */
    private int eventId;
    /**
     * IOT类型
     */
    private int IoTType;
    /**
     * IOT ID
     */
    private long IoTId;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 云端事件ID
     */
    private String cloudEid;
    /**
     * 本地事件ID
     */
    private String localEid;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 自定义事件类型
     */
    private int customType;
    /**
     * 事件时长，单位秒，默认30s，可不传
     */
    private int duration;
    /**
     * 人脸简介信息
     */
    private List<FaceInfo> faceInfoList;

    /**
     * 人脸简介信息
     */
    public static class FaceInfo implements Parcelable, Cloneable {
        /**
         * All four doubles start at 0.0 and faceFileID starts as null.
         */
        public FaceInfo() {}

        /**
         * A shallow copy is enough because the fields are a String and doubles, which is why
         * EventBean.clone can rely on it.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Returns the face's image file id as stored.
         */
        public String getFaceFileID() {
            return faceFileID;
        }

        public double getHeight() {
            return height;
        }

        public double getPointX() {
            return pointX;
        }

        public double getPointY() {
            return pointY;
        }

        public double getWidth() {
            return width;
        }

        public void setFaceFileID(String faceFileID) {
            this.faceFileID = faceFileID;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setPointX(double pointX) {
            this.pointX = pointX;
        }

        public void setPointY(double pointY) {
            this.pointY = pointY;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        /**
         * Called by createTypedArrayList in EventBean's Parcel constructor to rebuild each face
         * entry.
         */
        public static final Creator<FaceInfo> CREATOR = new Creator<FaceInfo>() {
            @Override
            public FaceInfo createFromParcel(Parcel in) {
                return new FaceInfo(in);
            }

            @Override
            public FaceInfo[] newArray(int size) {
                return new FaceInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel order is faceFileID, pointX, pointY, width, height. The constructor reads
            // in this same order, not in the order of the getters.
            dest.writeString(faceFileID);
            dest.writeDouble(pointX);
            dest.writeDouble(pointY);
            dest.writeDouble(width);
            dest.writeDouble(height);
        }

        /**
         * Mirrors writeToParcel, so the four doubles arrive in their original positions.
         */
        protected FaceInfo(Parcel in) {
            faceFileID = in.readString();
            pointX = in.readDouble();
            pointY = in.readDouble();
            width = in.readDouble();
            height = in.readDouble();
        }

        /**
         * 人脸图片ID
         */
        private String faceFileID;
        /**
         * 坐标X,百分比
         */
        private double pointX;
        /**
         * 坐标Y,百分比
         */
        private double pointY;
        /**
         * 宽度,百分比
         */
        private double width;
        /**
         * 高度,百分比
         */
        private double height;
    }
}

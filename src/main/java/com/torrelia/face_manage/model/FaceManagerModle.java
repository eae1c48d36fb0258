package com.torrelia.face_manage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the face list: a label (named face) with its samples, or a sample that has no label
 * yet (empty faceLabelID, sampleId set).
 */
public class FaceManagerModle implements Parcelable {

    private String labelId;
    private String faceLabelID;
    private String faceLabelName;
    private String faceLabelDesc;
    private int faceLabelCapacity;
    /** The unlabeled sample this row stands for, else null. */
    private String sampleId;
    /** The picture (file id) of the label's first sample. */
    private String pictureName;
    private int sampleCount;
    private boolean checked;

    public FaceManagerModle() {
    }

    protected FaceManagerModle(Parcel in) {
        labelId = in.readString();
        faceLabelID = in.readString();
        faceLabelName = in.readString();
        faceLabelDesc = in.readString();
        faceLabelCapacity = in.readInt();
        sampleId = in.readString();
        pictureName = in.readString();
        sampleCount = in.readInt();
        checked = in.readByte() != 0;
    }

    public static final Creator<FaceManagerModle> CREATOR = new Creator<FaceManagerModle>() {
        @Override
        public FaceManagerModle createFromParcel(Parcel in) {
            return new FaceManagerModle(in);
        }

        @Override
        public FaceManagerModle[] newArray(int size) {
            return new FaceManagerModle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelId);
        dest.writeString(faceLabelID);
        dest.writeString(faceLabelName);
        dest.writeString(faceLabelDesc);
        dest.writeInt(faceLabelCapacity);
        dest.writeString(sampleId);
        dest.writeString(pictureName);
        dest.writeInt(sampleCount);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getFaceLabelID() {
        return faceLabelID;
    }

    public void setFaceLabelID(String faceLabelID) {
        this.faceLabelID = faceLabelID;
    }

    public String getFaceLabelName() {
        return faceLabelName;
    }

    public void setFaceLabelName(String faceLabelName) {
        this.faceLabelName = faceLabelName;
    }

    public String getFaceLabelDesc() {
        return faceLabelDesc;
    }

    public void setFaceLabelDesc(String faceLabelDesc) {
        this.faceLabelDesc = faceLabelDesc;
    }

    public int getFaceLabelCapacity() {
        return faceLabelCapacity;
    }

    public void setFaceLabelCapacity(int faceLabelCapacity) {
        this.faceLabelCapacity = faceLabelCapacity;
    }

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

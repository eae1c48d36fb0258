/*
 * A plain holder that ties a face id to its image file id and to a label id, and that can be
 * copied with clone but is not Parcelable.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class FaceSampleBean implements Cloneable {
    /**
     * A shallow copy is complete, because the only fields are immutable Strings.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getFaceFileID() {
        return faceFileID;
    }

    public String getFaceID() {
        return faceID;
    }

    /**
     * This is the same kind of id that FaceLabelBean holds as faceLabelID.
     */
    public String getFaceLabelID() {
        return faceLabelID;
    }

    public void setFaceFileID(String faceFileID) {
        this.faceFileID = faceFileID;
    }

    public void setFaceID(String faceID) {
        this.faceID = faceID;
    }

    public void setFaceLabelID(String faceLabelID) {
        this.faceLabelID = faceLabelID;
    }

    /**
     * Prints all three ids, with unset ones shown as null.
     */
    @Override
    public String toString() {
        return "FaceSampleBean{" +
                "faceID='" + faceID + '\'' +
                ", faceFileID='" + faceFileID + '\'' +
                ", faceLabelID='" + faceLabelID + '\'' +
                '}';
    }

    /**
     * 人脸ID
     */
    private String faceID;
    /**
     * 人脸图片ID
     */
    private String faceFileID;
    /**
     * 标签ID
     */
    private String faceLabelID;
}

/*
 * A plain holder for a face label's id, name, description and capacity that can be copied with
 * clone but is not Parcelable.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class FaceLabelBean implements Cloneable {
    /**
     * A shallow copy is complete, because the fields are three immutable Strings and an int.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the stored capacity unchanged, with no bounds check, and 0 if it was never set.
     */
    public int getFaceLabelCapacity() {
        return faceLabelCapacity;
    }

    public String getFaceLabelDesc() {
        return faceLabelDesc;
    }

    public String getFaceLabelID() {
        return faceLabelID;
    }

    public String getFaceLabelName() {
        return faceLabelName;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public void setFaceLabelCapacity(int faceLabelCapacity) {
        this.faceLabelCapacity = faceLabelCapacity;
    }

    public void setFaceLabelDesc(String faceLabelDesc) {
        this.faceLabelDesc = faceLabelDesc;
    }

    public void setFaceLabelID(String faceLabelID) {
        this.faceLabelID = faceLabelID;
    }

    public void setFaceLabelName(String faceLabelName) {
        this.faceLabelName = faceLabelName;
    }

    /**
     * Lists all four fields, printing unset Strings as null inside the quotes.
     */
    @Override
    public String toString() {
        return "FaceLabelBean{" +
                "faceLabelID='" + faceLabelID + '\'' +
                ", faceLabelName='" + faceLabelName + '\'' +
                ", faceLabelDesc='" + faceLabelDesc + '\'' +
                ", faceLabelCapacity=" + faceLabelCapacity +
                '}';
    }

    /**
     * 标签ID
     */
    private String faceLabelID;
    /**
     * 标签名称
     */
    private String faceLabelName;
    /**
     * 标签描述
     */
    private String faceLabelDesc;
    /**
     * 标签容量
     */
    private int faceLabelCapacity;
}

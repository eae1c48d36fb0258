/*
 * Stores one camera of a saved group as a LitePal row, filled from a ListDeviceBean by
 * copyDataBean. copyDataBean overwrites uuid, deviceID, groupID, ownerID, owner and selectNum, and
 * returns this so the call can be chained, e.g. new LocalDataGroupBean().copyDataBean(bean).
 * groupName and createTime are never touched by the copy and must be set through their own
 * setters.
 */
package com.torrelia.grouping.data.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One camera of a saved multi-screen group (LitePal row). Rows of one group share its uuid;
 * selectNum is the camera's slot (1 to 4) in the group's live screen.
 */
public class LocalDataGroupBean extends LitePalSupport implements Serializable {

    private String uuid;
    private String groupName;
    private String deviceID;
    private String groupID;
    private String ownerID;
    private boolean owner;
    private int selectNum;
    /**
     * Set only through setCreateTime; nothing in this class fills it, so it stays 0 unless a
     * caller sets it.
     */
    private long createTime;

    /** Fills this row from a picked device and returns it. */
    public LocalDataGroupBean copyDataBean(ListDeviceBean bean) {
        // Values are copied as they are, with no checks: a null uuid in the source becomes a null
        // uuid here.
        uuid = bean.getUuid();
        deviceID = bean.getDeviceID();
        groupID = bean.getGroupID();
        ownerID = bean.getOwnerID();
        owner = bean.isOwner();
        selectNum = bean.getSelectNum();
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

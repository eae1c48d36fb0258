package com.torrelia.grouping.data.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A saved multi-screen group (LitePal row): its uuid and the user who made it. Its cameras are
 * LocalDataGroupBean rows with the same uuid.
 */
public class DeviceGroup extends LitePalSupport {

    /**
     * Only this uuid string links a group to its LocalDataGroupBean rows; the two classes have no
     * declared relation.
     */
    private String uuid;
    private String userName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

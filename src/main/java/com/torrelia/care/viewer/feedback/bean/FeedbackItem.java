package com.torrelia.care.viewer.feedback.bean;

import androidx.databinding.BaseObservable;

/**
 * One row of the send-log list: the app log (type 0) or a device's log (type 1). A device row
 * names the device (name), its id (remark) and firmware (contact); content is the download state
 * text ("success" or the retry text), expanded shows the download progress and selectable the
 * state text. The list binding observes it.
 */
public class FeedbackItem extends BaseObservable {
    private String name;
    private String deviceId;
    private String remark;
    private String contact;
    private String content;
    private int type;
    /**
     * Whether the row is picked to be sent. This is independent of selectable, which only shows
     * the state text.
     */
    private boolean selected;
    /**
     * True while the row shows its download progress.
     */
    private boolean expanded;
    private boolean selectable;

    public String getName() {
        return name;
    }

    /**
     * The setters only store the value and send no change notice. A bound view shows a new value
     * only when its binding is refreshed.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}

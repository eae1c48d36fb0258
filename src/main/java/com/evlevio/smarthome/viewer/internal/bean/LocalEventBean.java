package com.evlevio.smarthome.viewer.internal.bean;

import com.evlevio.smarthome.viewer.bean.config.EventBean;

/**
 * An EventBean copy used by the timeline layout, linked to the nearest face event before it so
 * the face can be drawn in its place.
 */
public class LocalEventBean extends EventBean {
    /**
     * 关联的人脸事件
     */
    private LocalEventBean faceEvent;

    public LocalEventBean() {
    }

    /**
     * Null until a face event is linked with setFaceEvent.
     */
    public LocalEventBean getFaceEvent() {
        return faceEvent;
    }

    public void setFaceEvent(LocalEventBean faceEvent) {
        this.faceEvent = faceEvent;
    }
}

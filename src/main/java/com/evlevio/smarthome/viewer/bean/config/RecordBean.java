package com.evlevio.smarthome.viewer.bean.config;

/**
 * 录像片段. Start and end are "yyyy-MM-dd HH:mm:ss" strings; the timeline also builds merged
 * segments of this type.
 */
public class RecordBean {
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;

    public RecordBean() {
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * No format check is made here. Values in the fixed-width "yyyy-MM-dd HH:mm:ss" form sort by
     * time when compared as plain strings.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "RecordBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}

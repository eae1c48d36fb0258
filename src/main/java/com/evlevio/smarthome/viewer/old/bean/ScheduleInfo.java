package com.evlevio.smarthome.viewer.old.bean;

/**
 * One time window of an old-generation device schedule: whether it is on, the weekdays it
 * applies to (bit mask, 127 = every day) and its start and end in seconds from midnight.
 */
public class ScheduleInfo {
    /**
     * 是否启用
     */
    private boolean enable;
    /**
     * 星期掩码
     */
    private int weekFlag;
    /**
     * 开始时间（秒）
     */
    private int startSecond;
    /**
     * 结束时间（秒）
     */
    private int endSecond;

    public boolean getEnable() {
        return enable;
    }

    public int getEndSecond() {
        return endSecond;
    }

    /**
     * Seconds from midnight; 08:30 is 30600 (8.5 × 3600).
     */
    public int getStartSecond() {
        return startSecond;
    }

    /**
     * Bit mask of weekdays. 127 sets all seven low bits (0b1111111), which means every day.
     */
    public int getWeekFlag() {
        return weekFlag;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }
}

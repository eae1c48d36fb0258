/*
 * Bean pairing a day string with the schedule info for that day.
 */
package com.evlevio.smarthome.viewer.old.bean;

public class OptionSchedule {
    private String day;
    private ScheduleInfo scheduleInfo;

    public String getDay() {
        return day;
    }

    public ScheduleInfo getScheduleInfo() {
        // Lazily creates an empty ScheduleInfo on first read, so the getter never returns null;
        // after setScheduleInfo(null) the next read creates a fresh one.
        if(scheduleInfo==null) {
            scheduleInfo=new ScheduleInfo();
        }
        return scheduleInfo;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setScheduleInfo(ScheduleInfo scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }
}

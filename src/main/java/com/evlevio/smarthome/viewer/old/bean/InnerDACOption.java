package com.evlevio.smarthome.viewer.old.bean;

import java.util.List;

/**
 * Timer for a built-in DAC (such as night vision or the white lamp) on an old-generation device:
 * the DAC type (an AIIoTTypeEnum int), the loop type, the work mode to apply and the dated
 * schedules.
 */
public class InnerDACOption {
    /**
     * An AIIoTTypeEnum int, not the enum itself.
     */
    private int dacType;
    private int loopType;
    private int optType;
    /**
     * Null until set; no empty list is created here, so callers must check before iterating.
     */
    private List<OptionSchedule> optionScheduleList;

    public int getDacType() {
        return dacType;
    }

    public int getLoopType() {
        return loopType;
    }

    public List<OptionSchedule> getOptionScheduleList() {
        return optionScheduleList;
    }

    public int getOptType() {
        return optType;
    }

    public void setDacType(int dacType) {
        this.dacType = dacType;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public void setOptionScheduleList(List<OptionSchedule> optionScheduleList) {
        this.optionScheduleList = optionScheduleList;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }
}

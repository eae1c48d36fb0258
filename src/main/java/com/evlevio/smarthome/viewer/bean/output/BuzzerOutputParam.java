/*
 * Buzzer output settings are kept as strings and exposed as typed values. The control type reads
 * as a boolean that is true only for "1", the loop count reads as an int, and the alarm type and
 * sound name come back exactly as stored.
 */
package com.evlevio.smarthome.viewer.bean.output;

public class BuzzerOutputParam {

    private String CtrlType;
    private String AlarmType;
    private String SoundName;
    private String LoopCnt;

    /**
     * Defaults are enabled, alarm type "1000", an empty sound name and one loop.
     */
    public BuzzerOutputParam() {
        this.CtrlType = "1";
        this.AlarmType = "1000";
        this.SoundName = "";
        this.LoopCnt = "1";
    }

    public String getAlarmType() {
        return AlarmType;
    }

    public boolean getCtrlType() {
        return "1".equals(CtrlType);
    }

    public int getLoopCnt() {
        // Returns 0 when LoopCnt is null or not a decimal integer, after printing the stack trace;
        // "3" gives 3.
        int val = 0;
        try {
            val = Integer.parseInt(LoopCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public String getSoundName() {
        return SoundName;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }

    public void setCtrlType(boolean enable) {
        this.CtrlType = enable ? "1" : "0";
    }

    public void setLoopCnt(String loopCnt) {
        LoopCnt = loopCnt;
    }

    public void setSoundName(String soundName) {
        SoundName = soundName;
    }
}

/*
 * Recording output settings are stored as strings. The control type reads true only for "1", the
 * duration reads as an int with 30 as its fallback, and the stream id is returned raw.
 */
package com.evlevio.smarthome.viewer.bean.output;

/**
 * 录像参数
 */
public class RecordOutputParam {

    private String CtrlType;
    private String Duration;
    private String StreamID;

    public boolean getCtrlType() {
        return "1".equals(CtrlType);
    }

    public int getDuration() {
        // Gives 30 when Duration is null or not numeric, so a bean whose duration was never set
        // also reads 30.
        int val = 30;
        try {
            val = Integer.parseInt(Duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public String getStreamID() {
        return StreamID;
    }

    public void setCtrlType(boolean ctrlType) {
        CtrlType = ctrlType ? "1" : "0";
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public void setStreamID(String streamID) {
        StreamID = streamID;
    }
}

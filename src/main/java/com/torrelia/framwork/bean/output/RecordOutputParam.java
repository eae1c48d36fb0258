/*
 * Holds recording output settings as strings; only the duration is parsed when read.
 */
package com.torrelia.framwork.bean.output;

public class RecordOutputParam {

	private String CtrlType;

	private String Duration;

	private String StreamID;

	public String getCtrlType() {
		return CtrlType;
	}

	/**
	 * Unlike the other output beans, a missing or unparsable Duration falls back to 30, not 0;
	 * "45" returns 45, while null or "x" returns 30.
	 */
	public int getDuration() {
		int duration = 0;
		try {
			duration = Integer.parseInt(Duration);
		} catch (Exception e) {
			e.printStackTrace();
			duration = 30;
		}
		return duration;
	}

	public String getStreamID() {
		return StreamID;
	}

	public void setCtrlType(String ctrlType) {
		CtrlType = ctrlType;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public void setStreamID(String streamID) {
		StreamID = streamID;
	}

}

/*
 * Carries buzzer output settings as strings; only the loop count is converted on read, while the
 * other fields pass through unchanged.
 */
package com.torrelia.framwork.bean.output;

public class BuzzerOutputParam {
	private String AlarmType;
	private String CtrlType;
	private String LoopCnt;

	private String SoundName;

	public String getAlarmType() {
		return AlarmType;
	}

	public String getCtrlType() {
		return CtrlType;
	}

	/**
	 * Parses LoopCnt as a decimal int, so "3" gives 3; a null or non-numeric value such as "abc"
	 * prints a stack trace and yields 0.
	 */
	public int getLoopCnt() {
		int loopCnt = 0;
		try {
			loopCnt = Integer.parseInt(LoopCnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loopCnt;
	}

	public String getSoundName() {
		return SoundName;
	}

	public void setAlarmType(String alertType) {
		this.AlarmType = alertType;
	}

	public void setCtrlType(String ctrlType) {
		CtrlType = ctrlType;
	}

	public void setLoopCnt(String loopCnt) {
		LoopCnt = loopCnt;
	}

	public void setSoundName(String soundName) {
		SoundName = soundName;
	}
}

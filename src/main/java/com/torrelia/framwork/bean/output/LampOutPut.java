/*
 * Stores lamp control type, duration and flicker as strings but exposes them as ints both ways:
 * setters format with String.valueOf and getters parse back.
 */
package com.torrelia.framwork.bean.output;

public class LampOutPut {

	private String CtrlType;

	private String Duration;

	private String Flicker;

	/**
	 * Returns 0 when CtrlType was never set, because parsing null throws and is caught;
	 * getDuration and getFlicker use the same 0 fallback.
	 */
	public int getCtrlType() {
		int type = 0;
		try {
			type = Integer.parseInt(CtrlType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	public int getDuration() {
		int duration = 0;
		try {
			duration = Integer.parseInt(Duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return duration;
	}

	public int getFlicker() {
		int flicker = 0;
		try {
			flicker = Integer.parseInt(Flicker);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flicker;
	}

	public void setCtrlType(int CtrlType) {

		this.CtrlType = String.valueOf(CtrlType);
	}

	public void setDuration(int Duration) {

		this.Duration = String.valueOf(Duration);
	}

	public void setFlicker(int Flicker) {

		this.Flicker = String.valueOf(Flicker);
	}

}

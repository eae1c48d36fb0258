/*
 * Holds snapshot output settings (GIF flag, interval and picture type) as raw strings that are
 * stored and returned unchanged, with no parsing or validation.
 */
package com.torrelia.framwork.bean.output;

public class SnapOutputParam {
	private String GifFlag;
	private String Interval;
	private String PicType;

	public String getGifFlag() {
		return GifFlag;
	}

	public String getInterval() {
		return Interval;
	}

	public String getPicType() {
		return PicType;
	}

	public void setGifFlag(String gifFlag) {
		GifFlag = gifFlag;
	}

	public void setInterval(String interval) {
		Interval = interval;
	}

	public void setPicType(String picType) {
		PicType = picType;
	}

}

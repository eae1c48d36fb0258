/*
 * Groups three detection settings (face, human and motion), each a nested bean that keeps its
 * values as strings and converts flags on access. Every nested bean starts with interval "30",
 * sensitivity taken from Sensitivity.HIGH, status "0" and an empty trace. Boolean flags are
 * written as "1" or "0" and read back as true only for "1". The outer object holds one reference
 * per kind, and each stays null until its setter is called.
 */
package com.torrelia.framwork.bean.prop;

import com.evlevio.smarthome.viewer.constant.Sensitivity;

public class MotionProp {
	public static class FaceBean {
		private String Interval = "30";

		/**
		 * Default sensitivity is the numeric value of Sensitivity.HIGH stored as text, so a fresh
		 * bean reports HIGH until a setter replaces it.
		 */
		private String Sensitive = String
				.valueOf(Sensitivity.HIGH.intValue());

		private String Status = "0";

		/**
		 * Trace starts as an empty string rather than "0"; getTrace still reads it as false, and
		 * setTrace afterwards always writes "1" or "0".
		 */
		private String Trace = "";

		public String getInterval() {
			return Interval;
		}

		public String getSensitive() {
			return Sensitive;
		}

		public boolean getStatus() {
			return "1".equals(Status);
		}

		public boolean getTrace() {
			return "1".equals(Trace);
		}

		public void setInterval(String interval) {
			Interval = interval;
		}

		public void setSensitive(String sensitive) {
			Sensitive = sensitive;
		}

		public void setStatus(boolean status) {
			Status = status ? "1" : "0";
		}

		public void setTrace(boolean trace) {
			Trace = trace ? "1" : "0";
		}
	}

	/**
	 * Same defaults and flag conversions as FaceBean; getSensitive here returns the raw string.
	 */
	public static class HumanBean {
		private String Interval = "30";

		private String Sensitive = String
				.valueOf(Sensitivity.HIGH.intValue());

		private String Status = "0";

		private String Trace = "";

		public String getInterval() {
			return Interval;
		}

		public String getSensitive() {
			return Sensitive;
		}

		public boolean getStatus() {
			return "1".equals(Status);
		}

		public boolean getTrace() {
			return "1".equals(Trace);
		}

		public void setInterval(String interval) {
			Interval = interval;
		}

		public void setSensitive(String sensitive) {
			Sensitive = sensitive;
		}

		public void setStatus(boolean status) {
			Status = status ? "1" : "0";
		}

		public void setTrace(boolean trace) {
			Trace = trace ? "1" : "0";
		}
	}

	/**
	 * Matches the other two beans, except that getSensitive returns a Sensitivity value instead of
	 * the raw string.
	 */
	public static class MotionBean {
		private String Interval = "30";

		private String Sensitive = String
				.valueOf(Sensitivity.HIGH.intValue());

		private String Status = "0";

		private String Trace = "";

		public String getInterval() {
			return Interval;
		}

		/**
		 * Parses Sensitive and maps it through Sensitivity.vauleOfInt; if either step throws, the
		 * trace is printed and HIGH is returned, the same as the field default.
		 */
		public Sensitivity getSensitive() {
			Sensitivity sensitivity = Sensitivity.HIGH;
			try {
				sensitivity = Sensitivity.vauleOfInt(Integer
						.parseInt(Sensitive));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sensitivity;
		}

		public boolean getStatus() {
			return "1".equals(Status);
		}

		public boolean getTrace() {
			return "1".equals(Trace);
		}

		public void setInterval(String interval) {
			Interval = interval;
		}

		public void setSensitive(String sensitive) {
			Sensitive = sensitive;
		}

		public void setStatus(boolean status) {
			Status = status ? "1" : "0";
		}

		public void setTrace(boolean trace) {
			Trace = trace ? "1" : "0";
		}
	}

	/**
	 * Null until setFace is called, so callers must check it before reading nested values; Human
	 * and Motion behave the same way.
	 */
	private FaceBean Face;
	private HumanBean Human;

	private MotionBean Motion;

	public FaceBean getFace() {
		return Face;
	}

	public HumanBean getHuman() {
		return Human;
	}

	public MotionBean getMotion() {
		return Motion;
	}

	public void setFace(FaceBean face) {
		Face = face;
	}

	public void setHuman(HumanBean human) {
		Human = human;
	}

	public void setMotion(MotionBean motion) {
		Motion = motion;
	}
}

/*
 * Holds event notification flags as strings and turns the push and SMS flags into typed values
 * when read.
 */
package com.torrelia.framwork.bean.output;

import com.evlevio.smarthome.viewer.constant.PushTypeEnum;

public class EventOutputParam {
	private String EmailFlag;
	private String PushFlag;
	private String SMSFlag;

	public String getEmailFlag() {
		return EmailFlag;
	}

	/**
	 * Parses PushFlag as an int and maps it through PushTypeEnum.vauleOfInt; if either step
	 * throws, the trace is printed and CLOSE is returned.
	 */
	public PushTypeEnum getPushFlag() {
		PushTypeEnum pushType = PushTypeEnum.CLOSE;
		try {
			pushType = PushTypeEnum.vauleOfInt(Integer.parseInt(PushFlag));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushType;
	}

	/**
	 * True only for the exact string "1"; null, "0" or any other text gives false.
	 */
	public boolean getSMSFlag() {
		return "1".equals(SMSFlag);
	}

	public void setEmailFlag(String emailFlag) {
		EmailFlag = emailFlag;
	}

	public void setPushFlag(String pushFlag) {
		PushFlag = pushFlag;
	}

	public void setSMSFlag(String SMSFlag) {
		this.SMSFlag = SMSFlag;
	}
}

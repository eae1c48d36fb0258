/*
 * Holds a response with a numeric code, a SuborderRespData payload and a text desc; plain getters
 * and setters read and write each field without checks.
 */
package com.torrelia.framwork.bean.cloud;

public class SuborderRespBean {
	private int code;

	private SuborderRespData data;

	private String desc;

	public int getCode() {
		return code;
	}

	public SuborderRespData getData() {
		return data;
	}

	public String getDesc() {
		return desc;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(SuborderRespData data) {
		this.data = data;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}

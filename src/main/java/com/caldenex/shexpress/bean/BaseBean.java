package com.caldenex.shexpress.bean;

import java.io.Serializable;

/** Common part of every server answer: its return code and message. */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String retCode;

	private String retMsg;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
}

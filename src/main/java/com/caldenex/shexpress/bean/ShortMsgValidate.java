package com.caldenex.shexpress.bean;

/** Answer of the SMS-code login: the session, the account and whether the password is still the default one. */
public class ShortMsgValidate extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String isDefaultMiMa;

	private String userId;

	private String sessionId;

	private String eacctnum;

	private String userName;

	public String getIsDefaultMiMa() {
		return isDefaultMiMa;
	}

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getEacctnum() {
		return eacctnum;
	}

	public String getUserName() {
		return userName;
	}
}

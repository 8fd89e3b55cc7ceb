package com.caldenex.shexpress.bean;

/** Answer of the password login: the session and the account it opened. */
public class Login extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String sessionId;

	private String userName;

	private String mobile;

	private String eacctLogin;

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEacctLogin() {
		return eacctLogin;
	}
}

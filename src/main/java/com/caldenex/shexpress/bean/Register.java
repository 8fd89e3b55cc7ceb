/*
 * Holds the mobile number, session id and user id returned by registration, as plain strings on a
 * `BaseBean`.
 */
package com.caldenex.shexpress.bean;

public class Register extends BaseBean
{

	private static final long serialVersionUID = 6245040346679416940L;
	/**
	 * <登录手机号>
	 */
	private String mobile;

	/**
	 * <会话记录ID>
	 */
	private String sessionId;

	/**
	 * <用户id>
	 */
	private String userId;

	public String getMobile()
	{
		return mobile;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	/**
	 * The session id is stored as given; this class does not track its validity or expiry.
	 */
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

}

/*
 * Carries a text-message login check's dynamic code and electronic-account flag as two strings.
 */
package com.caldenex.shexpress.bean;

public class ShortMsgLoginCheck extends BaseBean
{

	private static final long serialVersionUID = -2153875075686873541L;
	private String dymcode;

	public String getDymcode()
	{
		return dymcode;
	}

	public String getIsEacct()
	{
		return isEacct;
	}

	public void setDymcode(String dymcode)
	{
		this.dymcode = dymcode;
	}

	public void setIsEacct(String isEacct)
	{
		this.isEacct = isEacct;
	}

	/**
	 * Declared after the methods that use it; Java allows this, since field order does not affect
	 * access.
	 */
	private String isEacct;

}

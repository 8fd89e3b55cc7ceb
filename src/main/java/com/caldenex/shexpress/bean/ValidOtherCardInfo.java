package com.caldenex.shexpress.bean;

/**
 * Holds one int telling whether an electronic account is bound.
 */
public class ValidOtherCardInfo extends BaseBean
{

	private static final long serialVersionUID = -7533016459645282040L;

	/**
	 * 是否绑定电子账户
	 */
	private int isBindEacct;

	public int getIsBindEacct()
	{
		return isBindEacct;
	}

	public void setIsBindEacct(int isBindEacct)
	{
		this.isBindEacct = isBindEacct;
	}

}

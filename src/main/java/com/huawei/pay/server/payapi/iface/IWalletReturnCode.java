/*
 * Client-side return codes, each the word client followed by five digits, so none equals a value
 * from IServerReturnCode.
 */
package com.huawei.pay.server.payapi.iface;

public interface IWalletReturnCode
{
	/**
	 * Numbered 10001 to 10009 in order, with no gaps.
	 */
	public static final String clientCode10001 = "client10001";
	public static final String clientCode10002 = "client10002";
	public static final String clientCode10003 = "client10003";
	public static final String clientCode10004 = "client10004";
	public static final String clientCode10005 = "client10005";
	
	public static final String clientCode10006 = "client10006";
	public static final String clientCode10007 = "client10007";
	public static final String clientCode10008 = "client10008";
	public static final String clientCode10009 = "client10009";
}

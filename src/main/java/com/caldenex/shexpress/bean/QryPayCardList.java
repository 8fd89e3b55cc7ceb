/*
 * Carries a bank-card query result: the electronic account, the name and link of the agreement the
 * user accepts, and the user's card list. Extends `BaseBean` and only stores and returns what its
 * setters are given.
 */
package com.caldenex.shexpress.bean;

import java.util.List;

public class QryPayCardList extends BaseBean
{

	private static final long serialVersionUID = -2842086625229620680L;

	/**
	 * 电子账户
	 */
	private EAccount accounts;

	/**
	 * 用户同意协议对应的中文名称
	 */
	private String agreementName;

	/**
	 * 用户同意协议对应的网络链接
	 */
	private String agreementUrl;

	/**
	 * 用户银行卡列表
	 */
	private List<PayCard> payCardList;

	public EAccount getAccounts()
	{
		return accounts;
	}

	public String getAgreementName()
	{
		return agreementName;
	}

	public String getAgreementUrl()
	{
		return agreementUrl;
	}

	/**
	 * Returns the stored list itself, which is null until `setPayCardList` is called.
	 */
	public List<PayCard> getPayCardList()
	{
		return payCardList;
	}

	public void setAccounts(EAccount accounts)
	{
		this.accounts = accounts;
	}

	public void setAgreementName(String agreementName)
	{
		this.agreementName = agreementName;
	}

	public void setAgreementUrl(String agreementUrl)
	{
		this.agreementUrl = agreementUrl;
	}

	public void setPayCardList(List<PayCard> payCardList)
	{
		this.payCardList = payCardList;
	}

}

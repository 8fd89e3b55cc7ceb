/*
 * Bean for a card-type query result: card number, bank name and number, card type, agreement name
 * and link, and the related `User` object. Extends `BaseBean` and just stores and returns what its
 * setters are given.
 */
package com.caldenex.shexpress.bean;

public class QueryCardBankType extends BaseBean
{

	private static final long serialVersionUID = -7221623802901715730L;

	/**
	 * 卡号
	 */
	private String accountNumber;

	/**
	 * 协议名称
	 */
	private String agreementName;

	/**
	 * 协议地址
	 */
	private String agreementUrl;

	/**
	 * 银行名称
	 */
	private String bankName;

	/**
	 * 银行编号
	 */
	private String bankNo;

	/**
	 * 卡种类型
	 */
	private String cardBankType;

	/**
	 * 用户
	 */
	private User user;

	/**
	 * Card number kept as a String, which preserves any leading zeros a numeric type would drop.
	 */
	public String getAccountNumber()
	{
		return accountNumber;
	}

	public String getAgreementName()
	{
		return agreementName;
	}

	public String getAgreementUrl()
	{
		return agreementUrl;
	}

	public String getBankName()
	{
		return bankName;
	}

	public String getBankNo()
	{
		return bankNo;
	}

	public String getCardBankType()
	{
		return cardBankType;
	}

	/**
	 * Returns the stored `User` reference itself, not a copy; it is null until `setUser` is
	 * called.
	 */
	public User getUser()
	{
		return user;
	}

	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public void setAgreementName(String agreementName)
	{
		this.agreementName = agreementName;
	}

	public void setAgreementUrl(String agreementUrl)
	{
		this.agreementUrl = agreementUrl;
	}

	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}

	public void setBankNo(String bankNo)
	{
		this.bankNo = bankNo;
	}

	public void setCardBankType(String cardBankType)
	{
		this.cardBankType = cardBankType;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

}

/*
 * Result bean for an asset query, holding overall totals and a separate set of SHB balance and
 * income figures, every one kept as a String.
 */
package com.caldenex.shexpress.bean;

public class QueryAssets extends BaseBean
{

	/**
	 * Serialized form identity; keep it unchanged so stored instances still deserialize.
	 */
	private static final long serialVersionUID = 2992058785829555990L;

	/**
	 * 电子账户
	 */
	private String eAccount;

	/**
	 * 总收益
	 */
	private String totalIncome;

	/**
	 * 投资份额
	 */
	private String investShare;

	/**
	 * 最新收益
	 */
	private String newIncome;

	/**
	 * 总资产
	 */
	private String totalAssert;

	/**
	 * SHB账户余额
	 */
	private String shbBalance;

	/**
	 * SHB预期收益率
	 */
	private String shbForcatsProfitRate;

	/**
	 * SHB最新收益
	 */
	private String shbNewIncome;

	/**
	 * SHB总收益
	 */
	private String shbTotalIncome;

	/**
	 * Every figure in this bean, this share count included, is text and must be parsed before any
	 * arithmetic.
	 */
	public String getInvestShare()
	{
		return investShare;
	}

	public String getNewIncome()
	{
		return newIncome;
	}

	public String getShbBalance()
	{
		return shbBalance;
	}

	/**
	 * Expected profit rate for the SHB part, kept as the same raw string it was set with.
	 */
	public String getShbForcatsProfitRate()
	{
		return shbForcatsProfitRate;
	}

	public String getShbNewIncome()
	{
		return shbNewIncome;
	}

	public String getShbTotalIncome()
	{
		return shbTotalIncome;
	}

	/**
	 * Property name uses the spelling "Assert", and callers must use that exact name.
	 */
	public String getTotalAssert()
	{
		return totalAssert;
	}

	public String getTotalIncome()
	{
		return totalIncome;
	}

	/**
	 * Lower-case "e" after "get" follows from the field name `eAccount`; the setter uses the same
	 * pattern.
	 */
	public String geteAccount()
	{
		return eAccount;
	}

	public void setInvestShare(String investShare)
	{
		this.investShare = investShare;
	}

	public void setNewIncome(String newIncome)
	{
		this.newIncome = newIncome;
	}

	public void setShbBalance(String shbBalance)
	{
		this.shbBalance = shbBalance;
	}

	public void setShbForcatsProfitRate(String shbForcatsProfitRate)
	{
		this.shbForcatsProfitRate = shbForcatsProfitRate;
	}

	public void setShbNewIncome(String shbNewIncome)
	{
		this.shbNewIncome = shbNewIncome;
	}

	public void setShbTotalIncome(String shbTotalIncome)
	{
		this.shbTotalIncome = shbTotalIncome;
	}

	public void setTotalAssert(String totalAssert)
	{
		this.totalAssert = totalAssert;
	}

	public void setTotalIncome(String totalIncome)
	{
		this.totalIncome = totalIncome;
	}

	/**
	 * Stores the account string as given; there is no format check here.
	 */
	public void seteAccount(String eAccount)
	{
		this.eAccount = eAccount;
	}

}

/*
 * Bag of extra product attributes, reached through `Product.getProperties`. Every value is kept as
 * a String, including dates, rates and amounts, so any parsing or formatting falls to the caller.
 * All fields start null and are filled only through the setters.
 */
package com.caldenex.shexpress.bean;

import java.io.Serializable;

public class Properties implements Serializable
{

	/**
	 * Changing this number breaks deserialization of existing serialized `Properties` objects.
	 */
	private static final long serialVersionUID = 7613198804826533707L;

	/* 申购开始日期 */
	private String purchaseStratTime;

	/* 操作开始时间 */
	private String operationStartTime;

	/* 操作结束时间 */
	private String operationEndTime;

	/* 到期日收益率 */
	private String dueDateProfit;

	/* 收益结束日 */
	private String profitEndDate;

	/* 日收益率 */
	private String dayRate;

	/* 保险的保险代码 */
	private String insuranceCode;

	/* 操作期限 */
	private String operationPeriod;

	/* 收益展示名称 */
	private String profitShowName;

	/* 赎回开始时间 */
	private String redeemStartTime;

	/* 收益起始日 */
	private String profitBeginDate;

	/**
	 * Stored and returned unchanged like every other field here; the class attaches no format or
	 * meaning to it.
	 */
	private String profitAvailableDue;

	/* 最低起购金额 */
	private String minAmount;

	/**
	 * Accessor names follow this spelling exactly (`getVenDibilityLimit`), so renaming the field
	 * without its getter and setter changes the bean property name.
	 */
	private String venDibilityLimit;

	/* 追加购买限额 */
	private String additionBuyLimit;

	/* 预期收益率 */
	private String forcatsProfitRate;

	/* 销售起始日 */
	private String saleBeginDate;

	/* 销售结束日 */
	private String saleEndDate;

	/**
	 * Plain String with no comment in the code; treat its format as set by whoever fills it.
	 */
	private String financeAndInsurance;

	/* 产品到期时间 */
	private String prodDueTime;

	/* 收益到期类型 */
	private String profitDueType;

	/* 标识信息 */
	private String biaoshiinfoString;

	public String getAdditionBuyLimit()
	{
		return additionBuyLimit;
	}

	public String getBiaoshiinfoString()
	{
		return biaoshiinfoString;
	}

	public String getDayRate()
	{
		return dayRate;
	}

	public String getDueDateProfit()
	{
		return dueDateProfit;
	}

	public String getFinanceAndInsurance()
	{
		return financeAndInsurance;
	}

	/**
	 * Spelled "forcats"; the getter and setter keep that spelling, and they are the names any
	 * property-based mapping of this bean will use.
	 */
	public String getForcatsProfitRate()
	{
		return forcatsProfitRate;
	}

	public String getInsuranceCode()
	{
		return insuranceCode;
	}

	/**
	 * Returned as text, not a number; a caller comparing it with an amount must parse it first.
	 */
	public String getMinAmount()
	{
		return minAmount;
	}

	public String getOperationEndTime()
	{
		return operationEndTime;
	}

	public String getOperationPeriod()
	{
		return operationPeriod;
	}

	public String getOperationStartTime()
	{
		return operationStartTime;
	}

	public String getProdDueTime()
	{
		return prodDueTime;
	}

	public String getProfitAvailableDue()
	{
		return profitAvailableDue;
	}

	public String getProfitBeginDate()
	{
		return profitBeginDate;
	}

	public String getProfitDueType()
	{
		return profitDueType;
	}

	public String getProfitEndDate()
	{
		return profitEndDate;
	}

	public String getProfitShowName()
	{
		return profitShowName;
	}

	/**
	 * Accessors keep the "Strat" spelling of the field, so code must call `getPurchaseStratTime`,
	 * not a corrected name.
	 */
	public String getPurchaseStratTime()
	{
		return purchaseStratTime;
	}

	public String getRedeemStartTime()
	{
		return redeemStartTime;
	}

	public String getSaleBeginDate()
	{
		return saleBeginDate;
	}

	public String getSaleEndDate()
	{
		return saleEndDate;
	}

	public String getVenDibilityLimit()
	{
		return venDibilityLimit;
	}

	public void setAdditionBuyLimit(String additionBuyLimit)
	{
		this.additionBuyLimit = additionBuyLimit;
	}

	public void setBiaoshiinfoString(String biaoshiinfoString)
	{
		this.biaoshiinfoString = biaoshiinfoString;
	}

	public void setDayRate(String dayRate)
	{
		this.dayRate = dayRate;
	}

	public void setDueDateProfit(String dueDateProfit)
	{
		this.dueDateProfit = dueDateProfit;
	}

	public void setFinanceAndInsurance(String financeAndInsurance)
	{
		this.financeAndInsurance = financeAndInsurance;
	}

	public void setForcatsProfitRate(String forcatsProfitRate)
	{
		this.forcatsProfitRate = forcatsProfitRate;
	}

	public void setInsuranceCode(String insuranceCode)
	{
		this.insuranceCode = insuranceCode;
	}

	public void setMinAmount(String minAmount)
	{
		this.minAmount = minAmount;
	}

	public void setOperationEndTime(String operationEndTime)
	{
		this.operationEndTime = operationEndTime;
	}

	public void setOperationPeriod(String operationPeriod)
	{
		this.operationPeriod = operationPeriod;
	}

	public void setOperationStartTime(String operationStartTime)
	{
		this.operationStartTime = operationStartTime;
	}

	public void setProdDueTime(String prodDueTime)
	{
		this.prodDueTime = prodDueTime;
	}

	public void setProfitAvailableDue(String profitAvailableDue)
	{
		this.profitAvailableDue = profitAvailableDue;
	}

	public void setProfitBeginDate(String profitBeginDate)
	{
		this.profitBeginDate = profitBeginDate;
	}

	public void setProfitDueType(String profitDueType)
	{
		this.profitDueType = profitDueType;
	}

	public void setProfitEndDate(String profitEndDate)
	{
		this.profitEndDate = profitEndDate;
	}

	public void setProfitShowName(String profitShowName)
	{
		this.profitShowName = profitShowName;
	}

	/**
	 * Accepts any string, including null or an empty value; no date format is enforced.
	 */
	public void setPurchaseStratTime(String purchaseStratTime)
	{
		this.purchaseStratTime = purchaseStratTime;
	}

	public void setRedeemStartTime(String redeemStartTime)
	{
		this.redeemStartTime = redeemStartTime;
	}

	public void setSaleBeginDate(String saleBeginDate)
	{
		this.saleBeginDate = saleBeginDate;
	}

	public void setSaleEndDate(String saleEndDate)
	{
		this.saleEndDate = saleEndDate;
	}

	public void setVenDibilityLimit(String venDibilityLimit)
	{
		this.venDibilityLimit = venDibilityLimit;
	}

}

package com.huawei.nfc.carrera.logic.dbmanager;

import com.huawei.nfc.carrera.logic.model.BankCardDiscount;
import com.huawei.nfc.carrera.logic.model.BankCardInvoiceInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one bank card transaction for display and for passing as a Serializable. Serializing fails
 * with NotSerializableException if uniCardInfo, invoiceInfo, the discounts list or any of its
 * elements is non-null and not Serializable.
 */
public class BankCardTransRecord implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public UniCardInfo uniCardInfo;

	public String cardAlias;

	public String cardHolder;

	public String transactionId;

	public String transactionType;

	public String transactionTime;

	public String transactionStatus;

	public String transactionDate;

	/**
	 * Amounts, fees, times and dates are kept as text exactly as set; nothing here parses or
	 * checks their format.
	 */
	public String amount;

	public String productName;

	public String invoiceNo;

	public BankCardInvoiceInfo invoiceInfo;

	public String merchantName;

	public String transactionFee;

	/**
	 * The setter keeps the caller's list itself, and the getter hands back that same list, so
	 * changes made through either reference show up in this record.
	 */
	public List<BankCardDiscount> discounts;

	public String currency;

	public String cardAid;

	public String operatorName;

	public String orderId;

	public String receiptId;

	public String merchantId;

	public String remark;
	
	/**
	 * Stays false until setSuccess is called.
	 */
	public boolean success;

	public void setRemark(String paramString)
	{
		this.remark = paramString;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public void setOperatorName(String operatorName)
	{
		this.operatorName = operatorName;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public void setDiscounts(List<BankCardDiscount> discounts)
	{
		this.discounts = discounts;
	}

	public void setReceiptId(String receiptId)
	{
		this.receiptId = receiptId;
	}

	public void setTransactionFee(String transactionFee)
	{
		this.transactionFee = transactionFee;
	}

	public void setCardAid(String cardAid)
	{
		this.cardAid = cardAid;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public void setInvoiceInfo(BankCardInvoiceInfo invoiceInfo)
	{
		this.invoiceInfo = invoiceInfo;
	}

	public void setMerchantName(String merchantName)
	{
		this.merchantName = merchantName;
	}

	public void setCardAlias(String cardAlias)
	{
		this.cardAlias = cardAlias;
	}

	public void setTransactionId(String transactionId)
	{
		this.transactionId = transactionId;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public void setInvoiceNo(String invoiceNo)
	{
		this.invoiceNo = invoiceNo;
	}

	public void setTransactionType(String transactionType)
	{
		this.transactionType = transactionType;
	}

	public void setTransactionStatus(String transactionStatus)
	{
		this.transactionStatus = transactionStatus;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setTransactionTime(String transactionTime)
	{
		this.transactionTime = transactionTime;
	}

	public void setTransactionDate(String transactionDate)
	{
		this.transactionDate = transactionDate;
	}

	public void setCardHolder(String cardHolder)
	{
		this.cardHolder = cardHolder;
	}

	public void setUniCardInfo(UniCardInfo uniCardInfo)
	{
		this.uniCardInfo = uniCardInfo;
	}

	public String getMerchantId()
	{
		return merchantId;
	}

	public String getRemark()
	{
		return remark;
	}

	public String getOperatorName()
	{
		return operatorName;
	}

	public String getCurrency()
	{
		return currency;
	}

	public List<BankCardDiscount> getDiscounts()
	{
		return discounts;
	}

	public String getReceiptId()
	{
		return receiptId;
	}

	public String getTransactionFee()
	{
		return transactionFee;
	}

	public String getCardAid()
	{
		return cardAid;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public BankCardInvoiceInfo getInvoiceInfo()
	{
		return invoiceInfo;
	}

	public String getMerchantName()
	{
		return merchantName;
	}

	public String getCardAlias()
	{
		return cardAlias;
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getInvoiceNo()
	{
		return invoiceNo;
	}

	public String getTransactionType()
	{
		return transactionType;
	}

	public String getTransactionStatus()
	{
		return transactionStatus;
	}

	public String getAmount()
	{
		return amount;
	}

	public String getTransactionTime()
	{
		return transactionTime;
	}

	public String getTransactionDate()
	{
		return transactionDate;
	}

	public String getCardHolder()
	{
		return cardHolder;
	}

	public UniCardInfo getUniCardInfo()
	{
		return uniCardInfo;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setMerchantId(String merchantId)
	{
		this.merchantId = merchantId;
	}
}

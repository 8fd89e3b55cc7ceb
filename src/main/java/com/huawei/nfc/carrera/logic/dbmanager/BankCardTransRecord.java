/*
 * Holds one bank card transaction as a plain data object. Every field has a default value until it
 * is set: null for objects and false for booleans. The class is Serializable, so all fields,
 * public and private, are written when an instance is serialized, and any non-null nested object
 * must be serializable too. Setters store the given value as it is, with no checks or conversion.
 * Several concepts have two separate fields, for example currency and currencyCode, or
 * transactionType and transType, and setting one leaves the other unchanged.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import com.huawei.nfc.carrera.logic.model.BankCardDiscount;
import com.huawei.nfc.carrera.logic.model.BankCardInvoiceInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.io.Serializable;
import java.util.List;

public class BankCardTransRecord implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps older serialized forms readable as fields change; fields
	 * missing from the stream come back as null or false.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized together with the record, so a non-null UniCardInfo must itself be Serializable
	 * or writeObject throws NotSerializableException.
	 */
	public UniCardInfo uniCardInfo;

	public String cardAlias;

	public String cardHolder;

	public String transactionId;

	public String transactionType;

	public String transactionTime;

	public String transactionStatus;

	public String transactionDate;

	/**
	 * Amounts, fees and times are kept as strings; no parsing, rounding or format check happens in
	 * this class.
	 */
	public String amount;

	public String productName;

	public String invoiceNo;

	/**
	 * Like uniCardInfo, a non-null invoice object must be Serializable for the record to
	 * serialize.
	 */
	public BankCardInvoiceInfo invoiceInfo;

	public String merchantName;

	public String transactionFee;

	/**
	 * Both the List implementation and each BankCardDiscount in it must be serializable for the
	 * record to serialize.
	 */
	public List<BankCardDiscount> discounts;

	/**
	 * Separate from currencyCode, transCurrency, originCurrency, displayCurrency and cdhdCurrCd
	 * below; none of them is derived from another.
	 */
	public String currency;

	public String cardAid;

	public String operatorName;

	public String orderId;

	public String receiptId;

	public String merchantId;

	public String remark;
	
	/**
	 * Defaults to false, so a record counts as unsuccessful until setSuccess(true) is called.
	 */
	public boolean success;

	/**
	 * The public fields can also be assigned directly, so these setters are not the only way
	 * values change.
	 */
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

	/**
	 * Keeps the caller's list reference, so later changes to that list show up in this record.
	 */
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

	/**
	 * Stores the reference given, so a null clears the invoice.
	 */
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

	/**
	 * Stores the reference given; the same UniCardInfo object may be shared with other records.
	 */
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

	/**
	 * Returns the stored list itself, so changes through the result modify this record.
	 */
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

	/**
	 * Reads the success flag, which only setSuccess or direct field access changes.
	 */
	public boolean isSuccess()
	{
		return success;
	}

	public void setMerchantId(String merchantId)
	{
		this.merchantId = merchantId;
	}

    /**
     * These private fields are set only through setters and are still included when the record is
     * serialized. transDate, transType and transStatus are separate from the public
     * transactionDate, transactionType and transactionStatus.
     */
    private String transDate;
    private String orderNo;
    /**
     * totalAmount, sumAmount, subAmount, originalAmount, originAmount, displayAmount and cdhdAmt
     * are all separate from the public amount field.
     */
    private String totalAmount;
    private String currencyCode;
    private String transType;
    private String tokenId;
    /**
     * refId and cardRefId are two separate fields; setRefId does not change cardRefId.
     */
    private String refId;
    private String transactionIdentifier;
    private String transStatus;
    private String transSource;
    private String transCurrency;
    private String sumAmount;
    private String subAmount;
    private String pushChannel;
    private String originalAmount;
    private String originTransId;
    private String originCurrency;
    private String originAmount;
    private String marketingMessage;
    private String marketMessage;
    private String identifier;
    private String exchangeRate;
    private String emvQrCode;
    private String displayCurrency;
    private String displayAmount;
    private String cdhdCurrCd;
    private String cdhdConvRt;
    private String cdhdAmt;
    /**
     * A primitive boolean, so it is false until setCashRewardSwitch(true) is called, even when
     * cashReward holds a value.
     */
    private boolean cashRewardSwitch;
    private String cashReward;
    private String cardRefId;

    public String getTransDate() {
        return transDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns totalAmount, which is not the public amount field read by getAmount.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTransType() {
        return transType;
    }

    public String getTokenId() {
        return tokenId;
    }

    /**
     * Returns refId only; use getCardRefId for the card reference field.
     */
    public String getRefId() {
        return refId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransSource(String transSource) {
        this.transSource = transSource;
    }

    public void setTransCurrency(String transCurrency) {
        this.transCurrency = transCurrency;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
    }

    /**
     * Only refId changes; cardRefId and tokenId keep their values.
     */
    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setOriginTransId(String originTransId) {
        this.originTransId = originTransId;
    }

    public void setOriginCurrency(String originCurrency) {
        this.originCurrency = originCurrency;
    }

    public void setOriginAmount(String originAmount) {
        this.originAmount = originAmount;
    }

    public void setMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    public void setMarketMessage(String marketMessage) {
        this.marketMessage = marketMessage;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setEmvQrCode(String emvQrCode) {
        this.emvQrCode = emvQrCode;
    }

    public void setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public void setCdhdCurrCd(String cdhdCurrCd) {
        this.cdhdCurrCd = cdhdCurrCd;
    }

    public void setCdhdConvRt(String cdhdConvRt) {
        this.cdhdConvRt = cdhdConvRt;
    }

    public void setCdhdAmt(String cdhdAmt) {
        this.cdhdAmt = cdhdAmt;
    }

    public void setCashRewardSwitch(boolean cashRewardSwitch) {
        this.cashRewardSwitch = cashRewardSwitch;
    }

    public void setCashReward(String cashReward) {
        this.cashReward = cashReward;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    /**
     * transactionIdentifier is separate from transactionId and identifier; each has its own
     * setter.
     */
    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    /**
     * Returns transStatus, not the public transactionStatus field.
     */
    public String getTransStatus() {
        return transStatus;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public String getSubAmount() {
        return subAmount;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getOriginTransId() {
        return originTransId;
    }

    public String getMarketingMessage() {
        return marketingMessage;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    /**
     * Returns cardRefId, which only setCardRefId changes.
     */
    public String getCardRefId() {
        return cardRefId;
    }
}

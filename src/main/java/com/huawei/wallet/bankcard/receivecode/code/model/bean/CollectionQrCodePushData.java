/*
 * Carries one collection-code transaction notification as plain strings: merchant and payer
 * details, amount and currency, order and settlement data, and times. Every field, including the
 * amount and the times, is a String that is never parsed or checked, so callers convert values
 * themselves, and a field never set stays null. ReceiveCodeResultResponse returns these objects as
 * its data list. The static constant holds a message name string kept alongside the bean.
 */
package com.huawei.wallet.bankcard.receivecode.code.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 收款码推送使用的bean
 */
@KeepNotProguard
public class CollectionQrCodePushData {
    /**
     * The only static member; it is a fixed message name and plays no part in the getters or
     * setters of an instance.
     */
    public static final String RECEIVE_CODE_PUSH_MESSAGE = "notifyCollectionTransaction";

    /**
     * 商户信息
     */
    private String comInfo;

    /**
     * 币种
     */
    private String currencyCode;

    /**
     * 加密证书Id
     */
    private String encryptCertId;

    /**
     * 发票信息
     */
    private String invoiceInfo;

    /**
     * 发卡行附加数据
     */
    private String issAddnData;

    /**
     * 通知时间
     */
    private String notifyTime;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 订单时间
     */
    private String orderTime;

    /**
     * 付款方附言
     */
    private String payerComments;

    /**
     * 付款方信息
     */
    private String payerInfo;

    /**
     * Stored and returned exactly as given, with no format checks, like the documented fields
     * around it.
     */
    private String resvData;

    /**
     * 清算日期
     */
    private String settleDate;

    /**
     * 清算Key
     */
    private String settleKey;

    /**
     * 交易金额
     */
    private String txnAmt;

    /**
     * Also raw text; no setter trims or validates, so whatever the sender supplies is what the
     * getter returns.
     */
    private String voucherNum;

    /**
     * The accessors below are plain field reads and writes; none converts a value or supplies a
     * default, so a field never set comes back as null rather than an empty string.
     */
    public String getComInfo() {
        return this.comInfo;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getEncryptCertId() {
        return this.encryptCertId;
    }

    public String getInvoiceInfo() {
        return this.invoiceInfo;
    }

    public String getIssAddnData() {
        return this.issAddnData;
    }

    public String getNotifyTime() {
        return this.notifyTime;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public String getPayerComments() {
        return this.payerComments;
    }

    public String getPayerInfo() {
        return this.payerInfo;
    }

    public String getResvData() {
        return this.resvData;
    }

    public String getSettleDate() {
        return this.settleDate;
    }

    public String getSettleKey() {
        return this.settleKey;
    }

    /**
     * Returned as text; parse it before doing any arithmetic, since no numeric form is kept.
     */
    public String getTxnAmt() {
        return this.txnAmt;
    }

    public String getVoucherNum() {
        return this.voucherNum;
    }

    public void setComInfo(String comInfo) {
        this.comInfo = comInfo;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEncryptCertId(String encryptCertId) {
        this.encryptCertId = encryptCertId;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setIssAddnData(String issAddnData) {
        this.issAddnData = issAddnData;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayerComments(String payerComments) {
        this.payerComments = payerComments;
    }

    public void setPayerInfo(String payerInfo) {
        this.payerInfo = payerInfo;
    }

    public void setResvData(String resvData) {
        this.resvData = resvData;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public void setSettleKey(String settleKey) {
        this.settleKey = settleKey;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }
}

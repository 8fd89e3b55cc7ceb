/*
 * Plain holder for one transaction record: amount and currency, create and finish times, fund
 * flow, status, type, merchant and order ids, product name, red packet, remark, counterparty and
 * transaction number. Every field is a string set and read unchanged, so callers do any parsing of
 * amounts, times or codes.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 交易记录对象
 */
@KeepNotProguard
public class TradeInfo {
    /**
     * The amount is text, with its currency held separately in currencyCode.
     */
    private String amount;
    private String createTime;
    private String currencyCode;
    private String finishTime;
    private String fundFlow;
    private String itemId;
    private String merchant;
    private String merchantOrderId;
    private String productName;
    /**
     * A single string; this class does not link it to any RedPackageIncome record.
     */
    private String redPackage;
    private String remark;
    /**
     * Kept as raw text, and no allowed status values are defined in this class.
     */
    private String status;
    private String transParty;
    private String transactionNo;
    /**
     * Like status, a raw string with no constants or checks here.
     */
    private String type;

    public String getAmount() {
        return this.amount;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    public String getFundFlow() {
        return this.fundFlow;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getMerchant() {
        return this.merchant;
    }

    public String getMerchantOrderId() {
        return this.merchantOrderId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRedPackage() {
        return this.redPackage;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransParty() {
        return this.transParty;
    }

    public String getTransactionNo() {
        return this.transactionNo;
    }

    public String getType() {
        return this.type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setFundFlow(String fundFlow) {
        this.fundFlow = fundFlow;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRedPackage(String redPackage) {
        this.redPackage = redPackage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransParty(String transParty) {
        this.transParty = transParty;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    /**
     * Accepts any string, including null, without validation.
     */
    public void setType(String type) {
        this.type = type;
    }
}

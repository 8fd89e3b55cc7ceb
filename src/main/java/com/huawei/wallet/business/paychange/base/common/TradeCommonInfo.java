/*
 * Holds one transaction's number, amount, creation time, currency code and fund flow, all as
 * strings. Nothing parses, formats or checks them, so each getter returns exactly what its setter
 * last stored, or null if it was never set.
 */
package com.huawei.wallet.business.paychange.base.common;

/**
 * 交易信息(支付信息)
 */
public class TradeCommonInfo {
    private String transactionNo;
    /**
     * The amount stays text, so any numeric handling and currency scaling is up to the caller.
     */
    private String amount;
    private String createTime;
    private String currencyCode;
    private String fundFlow;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFundFlow() {
        return fundFlow;
    }

    public String getTransactionNo() {
        return transactionNo;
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

    public void setFundFlow(String fundFlow) {
        this.fundFlow = fundFlow;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }
}

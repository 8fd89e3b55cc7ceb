/*
 * Plain holder for one transaction record. Its eleven fields include the amount, both currency
 * codes, creation time, fund flow, status, counterparty, remark and transaction number, and every
 * one of them is a String. Each field has a getter and setter that store or return the value
 * unchanged, without parsing or validation. A new instance has every field null until its setter
 * runs.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 交易流水信息
 */
@KeepNotProguard
public class BillInfo {
    /**
     * 金额
     */
    private String amount;

    /**
     * 币种
     */
    private String currencyCode;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 资金流向
     */
    private String fundFlow;

    /**
     * 是否实时到帐
     */
    private String isImmediately;

    /**
     * 账户所属币种
     */
    private String monthCurrencyCode;

    /**
     * 下一次查询起始索引
     */
    private String nextBeginIndex;

    /**
     * 流水备注
     */
    private String remark;

    /**
     * 交易状态
     */
    private String status;

    /**
     * 转账对象
     */
    private String transParty;

    /**
     * 交易流水号
     */
    private String transactionNo;

    /**
     * The amount is returned as raw text, so callers must parse, format and null-check it
     * themselves.
     */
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

    public String getIsImmediately() {
        return isImmediately;
    }

    public String getMonthCurrencyCode() {
        return monthCurrencyCode;
    }

    /**
     * A paging index kept on each record as a string; FinanceBillQueryResponse also carries its
     * own nextBeginIndex at response level.
     */
    public String getNextBeginIndex() {
        return nextBeginIndex;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getTransParty() {
        return transParty;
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

    /**
     * Stored as text rather than a boolean, so readers compare the string themselves.
     */
    public void setIsImmediately(String isImmediately) {
        this.isImmediately = isImmediately;
    }

    public void setMonthCurrencyCode(String monthCurrencyCode) {
        this.monthCurrencyCode = monthCurrencyCode;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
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
}

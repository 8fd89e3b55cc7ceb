/*
 * Data holder for one cashback transaction: amounts, creation time, currency, fund-flow direction,
 * consumption amount, channel, type, description and serial number.
 * CashBackUtils.negateInFlowAmounts changes the signs of amount and backAmount in place for IN
 * records, and CashBackUtils.openBillDetail copies most fields into the bill detail screen.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.common;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 返现交易记录
 */
@KeepNotProguard
public class CashBackTradeInfo {
    /**
     * A boxed Long that can be null. openBillDetail narrows it with intValue() before passing it
     * on as mAmount.
     */
    private Long amount;

    //返现金额
    private Long backAmount;

    /**
     * Passed unchanged to the bill detail screen as mPayTime.
     */
    private String createTime;

    //人民币：156，
    private String currencyCode;

    /**
     * 双向流水
     * OUT:支出
     * IN：收入
     */
    private String fundFlow;

    //消费金额
    private String orderAmount;

    //消费终端编号
    private String tradeChannel;

    //类型
    private String type;

    /**
     * Passed to the bill detail screen as mTransName, while type is passed as mDesc.
     */
    private String tradeDesc;

    /**
     * 流水号
     */
    private String transactionNo;

    public Long getAmount() {
        return amount;
    }

    public Long getBackAmount() {
        return backAmount;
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

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getTradeChannel() {
        return tradeChannel;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBackAmount(Long backAmount) {
        this.backAmount = backAmount;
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

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setTradeChannel(String tradeChannel) {
        this.tradeChannel = tradeChannel;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Data holder for one cashback withdrawal record: amount, time, currency, serial number,
 * settlement description and status. The status is a primitive int, so it reads 0 until it is set,
 * while the other fields read null.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.common;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 返现提现记录
 */
@KeepNotProguard
public class CashBackWithDrawInfo {
    /**
     * 提现金额
     */
    private Long amount;

    /**
     * 提现时间
     */
    private String createTime;

    /**
     * 人民币：156，
     */
    private String currencyCode;

    /**
     * 流水号
     */
    private String transactionNo;

    /**
     * 结算描述
     */
    private String txnDesc;

    /**
     * 提现记录状态
     */
    private int withdrawalStatus;

    public Long getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getTxnDesc() {
        return txnDesc;
    }

    public int getWithdrawalStatus() {
        return withdrawalStatus;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
    }

    public void setWithdrawalStatus(int withdrawalStatus) {
        this.withdrawalStatus = withdrawalStatus;
    }
}

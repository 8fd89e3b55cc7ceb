/*
 * Plain holder for one red-packet income record: amount with its currency code, creation time,
 * source and transaction number. All are stored and returned as unparsed strings.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 红包对象
 */
@KeepNotProguard
public class RedPackageIncome {
    /**
     * Kept as text, with its currency given separately in currencyCode; no numeric parsing happens
     * here.
     */
    private String amount;
    /**
     * A time kept as a string, in whatever format it was set.
     */
    private String createTime;
    private String currencyCode;
    private String source;
    private String transactionNo;

    public String getAmount() {
        return this.amount;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getSource() {
        return this.source;
    }

    public String getTransactionNo() {
        return this.transactionNo;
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }
}

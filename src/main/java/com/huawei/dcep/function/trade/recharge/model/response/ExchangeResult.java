/*
 * Wallet reply to an exchange request. It carries the user id, transaction amount, wallet balance
 * and voucher number as strings, and the presenters read the status and error fields inherited
 * from Result.
 */
package com.huawei.dcep.function.trade.recharge.model.response;

/**
 * 钱包兑换返回结果包含用户ID、金额、钱包余额、凭证号、错误代码、错误信息、状态
 */
public class ExchangeResult extends Result {
    private String userId;
    private String txAmount;
    private String walletBalance;
    private String txVoucherNo;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTxAmount() {
        return this.txAmount;
    }

    /**
     * The amount, balance and voucher setters return this so calls can be chained; setUserId
     * returns void and cannot start a chain.
     */
    public ExchangeResult setTxAmount(String amount) {
        this.txAmount = amount;
        return this;
    }

    public String getWalletBalance() {
        return this.walletBalance;
    }

    public ExchangeResult setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
        return this;
    }

    public String getTxVoucherNo() {
        return this.txVoucherNo;
    }

    public ExchangeResult setTxVoucherNo(String txVoucherNo) {
        this.txVoucherNo = txVoucherNo;
        return this;
    }
}

/*
 * Request that recharges a wallet from its parent wallet. It carries both wallet ids, the parent
 * wallet's password, the amount, a transaction number and a password-free flag, with a request id
 * fixed at construction.
 */
package com.huawei.dcep.function.trade.recharge.model.reuqest;

/**
 * 硬钱包数字货币充值请求报文
 */
public class DigitalCurrencyGetRequest extends SignedRequest {
    /**
     * Final and set only through the constructor. createGetRequest fixes it to "2003", and
     * DigitalCurrencyReturnRequest passes its own id through the same constructor.
     */
    private final String requestId;
    /**
     * In DcepRechargePresenter the parent wallet is the soft wallet and walletId is the hard
     * wallet, both copied from ExchangeContext.
     */
    private String parentWalletId;
    private String walletId;
    private String amount;
    private String parentWalletPassword;
    private String transactionNo;
    /**
     * Kept as a string flag; DcepRechargePresenter always sets it to "0".
     */
    private String passwordFree;

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public DigitalCurrencyGetRequest(String requestid) {
        this.requestId = requestid;
    }

    public static DigitalCurrencyGetRequest createGetRequest() {
        return new DigitalCurrencyGetRequest("2003");
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getParentWalletId() {
        return this.parentWalletId;
    }

    public void setParentWalletId(String parentWalletId) {
        this.parentWalletId = parentWalletId;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getParentWalletPassword() {
        return this.parentWalletPassword;
    }

    public void setParentWalletPassword(String parentWalletPassword) {
        this.parentWalletPassword = parentWalletPassword;
    }

    public String getPasswordFree() {
        return this.passwordFree;
    }

    public void setPasswordFree(String passwordFree) {
        this.passwordFree = passwordFree;
    }
}

/*
 * Request to exchange an amount between a wallet and a bank card. It carries the wallet id and
 * password, the card number, code and owner name, a transaction number and widTk, plus a request
 * id fixed at construction. ExchangeInRequest and ExchangeOutRequest differ only in the id their
 * factories choose.
 */
package com.huawei.dcep.function.trade.recharge.model.reuqest;

/**
 * 钱包兑换请求报文
 */
public class ExchangeRequest extends SignedRequest {
    /**
     * Final and set only by the constructor, so a request's id cannot change after its factory
     * picks it.
     */
    private final String requestId;
    private String walletId;
    private String amount;
    /**
     * DcepRechargePresenter fills bankCardNo, bankCardCd and bankCardOwnerName from the chosen
     * BindCardInfo, and it sets walletId to the soft wallet id.
     */
    private String bankCardNo;
    private String walletPassword;
    private String transactionNo;
    private String bankCardCd;
    private String bankCardOwnerName;
    /**
     * Copied from ExchangeContext, which reads it from preferences when the presenter is built.
     */
    private String widTk;

    public String getWidTk() {
        return this.widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public String getBankCardCd() {
        return bankCardCd;
    }

    public void setBankCardCd(String bankCardCd) {
        this.bankCardCd = bankCardCd;
    }

    public String getBankCardOwnerName() {
        return bankCardOwnerName;
    }

    public void setBankCardOwnerName(String bankCardOwnerName) {
        this.bankCardOwnerName = bankCardOwnerName;
    }

    public String getTransactionNo() {
        return this.transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    /**
     * Public so any subclass can supply its own id; Gson writes this final field along with the
     * others when the presenters serialise the signed request.
     */
    public ExchangeRequest(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return this.requestId;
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

    public String getBankCardNo() {
        return this.bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getWalletPassword() {
        return this.walletPassword;
    }

    public void setWalletPassword(String walletPassword) {
        this.walletPassword = walletPassword;
    }
}

/*
 * Carries the result of a payment code request: bar code text, payment code, card number, balance
 * and message, all as strings with plain accessors. The server's success callback fills the bar
 * code and the payment code from the same pay code value, and any field left unset stays null.
 */
package com.huawei.wallet.pass.membership.swipe;

public class MarketPaymentCodeResponse {
    private String barCodeStr;
    private String cardBalance;
    private String cardNum;
    private String paymentCode;
    private String paymentCodeMsg;

    public String getBarCodeStr() {
        return this.barCodeStr;
    }

    public void setBarCodeStr(String barCodeStr) {
        this.barCodeStr = barCodeStr;
    }

    public String getPaymentCode() {
        return this.paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardBalance() {
        return this.cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getPaymentCodeMsg() {
        return this.paymentCodeMsg;
    }

    public void setPaymentCodeMsg(String paymentCodeMsg) {
        this.paymentCodeMsg = paymentCodeMsg;
    }
}

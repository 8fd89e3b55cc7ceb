/*
 * Holds one payment code reply as plain strings: result code, payment code, balance, card number
 * and message, each with a getter and setter. handleSuccessResponse in the manager reads all of
 * them except the message.
 */
package com.huawei.wallet.member.walmart;

public class WalmartPaymentCodeResponse {

    public String resultCode;

    /**
     * An empty value makes the manager show the expired card state instead of a code.
     */
    public String paymentCode;

    public String balance;

    public String cardNum;

    public String message;

    public String getResultCode() {
        return resultCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getMessage() {
        return message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

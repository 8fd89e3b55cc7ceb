/*
 * Holds the payment instrument details sent with a banner request: bank code, card BIN, card type
 * and payment tool. All are free strings with no validation or format checks.
 */
package com.huawei.petalpay.checkout.request.payresultbanner.req;

/**
 * PaymentInfo
 */
public class PaymentInfo {
    private String bankCode;
    /**
     * Stores whatever string is given; nothing here checks its length or that it is made of
     * digits.
     */
    private String cardBin;
    private String cardType;
    private String paymentTool;

    public String getBankCode() {
        return bankCode;
    }

    public String getCardBin() {
        return cardBin;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPaymentTool() {
        return paymentTool;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPaymentTool(String paymentTool) {
        this.paymentTool = paymentTool;
    }
}

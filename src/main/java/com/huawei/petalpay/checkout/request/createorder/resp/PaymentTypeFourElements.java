package com.huawei.petalpay.checkout.request.createorder.resp;

/**
 * The four elements that name a chosen payment method in a create-order request: payment tool,
 * bank code, card type and card number.
 */
public class PaymentTypeFourElements {
    private String paymentTools;

    private String bankCode;

    private String cardType;

    private String cardNo;

    public String getPaymentTools() {
        return paymentTools;
    }

    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}

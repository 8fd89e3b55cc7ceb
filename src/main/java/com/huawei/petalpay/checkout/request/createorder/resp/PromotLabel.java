/*
 * Pairs a PaymentType with a display message as a plain bean with no logic; the PaymentType is
 * held by reference.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

public class PromotLabel {
    private PaymentType promotPaymentType;
    private String showMsg;

    public PaymentType getPromotPaymentType() {
        return promotPaymentType;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setPromotPaymentType(PaymentType promotPaymentType) {
        this.promotPaymentType = promotPaymentType;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}

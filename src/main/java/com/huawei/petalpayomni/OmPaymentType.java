package com.huawei.petalpayomni;

import com.huawei.petalpayomni.checkout.request.createorder.resp.CashierPaymentType;

/**
 * One row of the checkout's pay-tool lists: the tool ("PETALPAY", "HUAWEIPAY", "WECHATPAY",
 * "ALIPAY"), how it pays, and for Petal Pay the account it pays with.
 */
public class OmPaymentType {
    public String paymentTool;

    public String payMode;

    public CashierPaymentType cashierPaymentType;

    public OmPaymentType(String paymentTool, CashierPaymentType cashierPaymentType) {
        this.paymentTool = paymentTool;
        this.cashierPaymentType = cashierPaymentType;
    }
}

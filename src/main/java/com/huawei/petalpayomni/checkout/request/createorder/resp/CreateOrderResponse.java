/*
 * Extends BaseResp with three fields: the order number sysTransOrderNo, a list of PaymentType
 * groups that each hold CashierPaymentType options, and the isDefault4Huaweipay flag.
 */
package com.huawei.petalpayomni.checkout.request.createorder.resp;

import com.huawei.petalpayomni.checkout.request.base.BaseResp;

import java.util.List;

public class CreateOrderResponse extends BaseResp {

    /**
     * Starts null; PaymentType.toJsonList can serialize this list directly.
     */
    private List<PaymentType> supportPaymentType;
    private String sysTransOrderNo;
    /**
     * Defaults to false until setDefault4Huaweipay is called.
     */
    private boolean isDefault4Huaweipay;

    public List<PaymentType> getSupportPaymentType() {
        return supportPaymentType;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public boolean isDefault4Huaweipay() {
        return isDefault4Huaweipay;
    }

    public void setDefault4Huaweipay(boolean aDefault4Huaweipay) {
        isDefault4Huaweipay = aDefault4Huaweipay;
    }

    public void setSupportPaymentType(List<PaymentType> supportPaymentType) {
        this.supportPaymentType = supportPaymentType;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}

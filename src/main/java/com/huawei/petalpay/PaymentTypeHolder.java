/*
 * Mutable holder for one PaymentType, which stays null until assigned.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

public final class PaymentTypeHolder {
    public PaymentType paymentType;
}

/*
 * Base for text suppliers that give the title, description and tip for a payment type paired with
 * another type, plus button configuration and a version number.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

public abstract class PaymentTextProvider {
    public abstract ButtonConfig getPayConfig();

    public abstract String getPaymentDesc(PaymentType paymentType, PaymentType otherPaymentType);

    public abstract String getPaymentTip(PaymentType paymentType, PaymentType otherPaymentType);

    public abstract String getPaymentTitle(PaymentType paymentType, PaymentType otherPaymentType);

    public abstract int getVersion();
}

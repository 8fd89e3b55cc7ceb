/*
 * Payment view that starts a third-party payment for a chosen PaymentType.
 */
package com.huawei.petalpay.checkout.pay.view;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

public interface IThirdPayView extends IBasePayView {
    /**
     * 三方支付
     */
    void startToPay(PaymentType paymentType);
}

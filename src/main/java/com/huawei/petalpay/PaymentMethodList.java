/*
 * Mutable holder with no logic for two payment type lists, a default type, promotions keyed by
 * string and a selected index. The index starts at 0 and is not checked against either list's size
 * here.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionGen;

import java.util.List;
import java.util.Map;

/**
 * Payment method list
 */
public final class PaymentMethodList {

    /**
     * paymentTypes
     */
    public List<PaymentType> paymentTypes;

    /**
     * quickPaymentTypes
     */
    public List<PaymentType> quickPaymentTypes;

    public Map<String, PromotionGen> promotions;
    public PaymentType defaultType;

    /**
     * index of the selected payment method
     */
    public int selectedIndex;
}

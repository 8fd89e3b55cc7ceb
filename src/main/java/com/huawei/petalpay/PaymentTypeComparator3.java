/*
 * Sorts payment types in ascending order of getNumber by subtracting the second number from the
 * first.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

import java.util.Comparator;

/**
 * 支付方式排序的比较器
 *
 */
public final class PaymentTypeComparator3 implements Comparator<PaymentType> {
    @Override
    public int compare(PaymentType paymentType1, PaymentType paymentType2) {
        return paymentType1.getNumber() - paymentType2.getNumber();
    }
}

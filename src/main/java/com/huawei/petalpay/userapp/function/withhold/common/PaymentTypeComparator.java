/*
 * Orders SupportPaymentType entries by their availability value in descending order.
 */
package com.huawei.petalpay.userapp.function.withhold.common;

import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 按是否可用降序排列 SupportPaymentType 的 Comparator
 */
public class PaymentTypeComparator implements Comparator<SupportPaymentType>, Serializable {
    @Override
    public int compare(SupportPaymentType o1, SupportPaymentType o2) {
        // Swapping the operands reverses natural order, so greater availability values sort first.
        return o2.getIsAvailable().compareTo(o1.getIsAvailable());
    }
}

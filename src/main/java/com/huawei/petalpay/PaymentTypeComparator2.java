/*
 * Orders PaymentType values with default types first, then by ascending number.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

import java.util.Comparator;

public final class PaymentTypeComparator2 implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        PaymentType firstType = (PaymentType) first;
        PaymentType secondType = (PaymentType) second;

        // A null on either side compares as equal.
        if (firstType == null || secondType == null) {
            return 0;
        }
        // 默认方式排在前面
        int compareResult = Boolean.compare(firstType.isDefault(), secondType.isDefault());
        // Boolean.compare(true, false) is 1, which maps to -1 so a default first argument sorts
        // first. Between two of the same kind, numbers 3 and 5 give -2, putting 3 first.
        if (compareResult > 0) {
            return -1;
        } else if (compareResult < 0) {
            return 1;
        } else {
            // 按number升序
            return firstType.getNumber() - secondType.getNumber();
        }
    }
}

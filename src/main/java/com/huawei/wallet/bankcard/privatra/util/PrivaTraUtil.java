/*
 * Divides an integer amount by 100, keeps two decimals rounding half up, and prefixes hint: 1234
 * with "Total " gives "Total 12.34".
 */
package com.huawei.wallet.bankcard.privatra.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class PrivaTraUtil {


    public static String getAmountOfOrder(int amount, String hint) {
        String orderSum;
        orderSum = BigDecimal.valueOf(amount / 100.0D).setScale(2, 4).toString();

        if (!TextUtils.isEmpty(hint)) {
            orderSum = hint + orderSum;
        }
        return orderSum;
    }
}

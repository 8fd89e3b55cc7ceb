/*
 * Turns a discount value string into display text. It returns an empty string for empty,
 * non-numeric or 100-and-above input, or for a zero divisor; otherwise it formats the value
 * according to the current language.
 */
package com.huawei.wallet.business.huaweicard.function.bill.utils;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.util.LanguageUtil;

import java.math.BigDecimal;

/**
 * Discount display utility
 */
public class DisplayDisCountUtil {
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    /**
     * Display discount
     *
     * @param remind discount value
     * @param billAmountPadding divisor applied to the discount value
     * @return discount display content
     */
    public static String formatDiscount(String remind, int billAmountPadding) {
        if (TextUtils.isEmpty(remind) || billAmountPadding == 0) {
            return "";
        }
        if (!NumberUtils.isNumeric(remind)) {
            return "";
        }
        BigDecimal bigDecimalRemind = new BigDecimal(remind);
        if (bigDecimalRemind.compareTo(ONE_HUNDRED) >= 0) {
            return "";
        }
        BigDecimal amountPadding = new BigDecimal(billAmountPadding);
        if (LanguageUtil.isChinese() || LanguageUtil.isTibetan()) {
            // Chinese and Tibetan show the divided value, so "85" with padding 10 gives "8.5";
            // BigDecimal.divide with no scale throws ArithmeticException when the quotient does
            // not terminate, as with padding 3.
            return bigDecimalRemind.divide(amountPadding).toString();
        }
        // Other languages show the complement as a percentage, so "85" gives "15%", and
        // billAmountPadding plays no part here.
        return String.valueOf(100 - NumberUtils.parseInt(remind)) + "%";
    }
}

package com.huawei.pay.util;

import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.utils.DensityUtils;

/**
 * Amounts of the pay and recharge screens: yuan shown with two decimals, typed yuan in fen.
 */
public class PayAmountFormatter {
    protected PayAmountFormatter() {
    }

    public static String format(float yuan) {
        return MoneyUtils.formatAmount(yuan);
    }

    public static String formatAmount(float yuan) {
        return format(yuan);
    }

    /** A balance given in fen ("1250"), in yuan ("12.50"). */
    public static String formatBalance(String fen) {
        return MoneyUtils.centsToYuanString(MoneyUtils.parseMoneyToLong(fen));
    }

    public static long toCents(String yuan) {
        return DensityUtils.toCents(yuan);
    }
}

/*
 * Converts money strings between yuan with two decimals and integer fen (hundredths), after
 * checking them against CASH_FORMAT. Empty or malformed input yields "", 0 or "0" instead of an
 * exception. getTotalAmountValue chains the converters: it turns each fen input into yuan, turns
 * both back into long fen for the sum, then returns yuan again.
 */
package com.huawei.wallet.bankcard.zapper.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtil {
    /**
     * Accepts digits followed by nothing, a bare dot, or a dot and one or two digits, e.g. 12,
     * 12., 12.5 and 12.34; signs and three decimals fail.
     */
    public static final String CASH_FORMAT = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";

    public static String formatCashWithoutUnit(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        if (!amount.matches(CASH_FORMAT)) {
            return "";
        }
        // The comma replace keeps a dot as the separator when the default locale formats decimals
        // with a comma.
        return new DecimalFormat("0.00").format(new BigDecimal(amount)).replace(",", ".");
    }

    public static String cashFen2Yuan(String fen) {
        if (TextUtils.isEmpty(fen) || !fen.matches(CASH_FORMAT)) {
            return "";
        }
        return formatCashWithoutUnit(new BigDecimal(fen).divide(new BigDecimal(100)).toString());
    }

    public static int cashYuan2Fen(String yuan) {
        if (TextUtils.isEmpty(yuan) || !yuan.matches(CASH_FORMAT)) {
            return 0;
        }
        // intValue keeps only the low 32 bits when the result is out of int range;
        // cashYuan2FenLong covers larger sums.
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue();
    }

    public static long cashYuan2FenLong(String yuan) {
        if (TextUtils.isEmpty(yuan) || !yuan.matches(CASH_FORMAT)) {
            return 0;
        }
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).longValue();
    }

    public static String cashYuan2FenStr(String yuan) {
        if (TextUtils.isEmpty(yuan) || !yuan.matches(CASH_FORMAT)) {
            return "0";
        }
        return String.valueOf(new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue());
    }

    public static String addAmountYuan(String amountVal, String otherAmount) {
        return cashFen2Yuan(String.valueOf(cashYuan2FenLong(amountVal) + cashYuan2FenLong(otherAmount)));
    }

    /**
     * Example: amountVal 1000 and tip 150 fen become 10.00 and 1.50, are summed as 1150 fen and
     * are returned as 11.50.
     */
    public static String getTotalAmountValue(String amountVal, String tip) {
        return addAmountYuan(cashFen2Yuan(amountVal), cashFen2Yuan(tip));
    }
}

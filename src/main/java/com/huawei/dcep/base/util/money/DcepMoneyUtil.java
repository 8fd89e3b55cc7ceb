/*
 * Converts money amounts between yuan strings and integer fen, and formats yuan to two decimal
 * places. Both string inputs are checked against CASH_FORMAT: formatCash returns an empty string
 * and the yuan-to-fen conversion returns 0 for anything that fails the check. The fen-to-yuan path
 * divides by 100 and then runs the result back through formatCash.
 */
package com.huawei.dcep.base.util.money;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DcepMoneyUtil {

    /**
     * Matches a non-negative integer, optionally followed by a lone point or by one or two
     * decimals: "12", "12.", "12.5" and "12.50" match, while "-1", ".5" and "1.234" do not.
     */
    public static final String CASH_FORMAT = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";

    /* 格式化金额 */
    public static String formatCash(String cash) {
        if (TextUtils.isEmpty(cash) || !cash.matches(CASH_FORMAT)) {
            return "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // "12.5" becomes "12.50" and "12." becomes "12.00".
        return decimalFormat.format(new BigDecimal(cash));
    }

    /**
     * 金额 元 -> 分
     * @param yuanStr,单位为元
     * @return 分，整数
     */
    public static int cashYuanString2FenInt(String yuanStr) {
        if (yuanStr == null || !yuanStr.matches(CASH_FORMAT)) {
            return 0;
        }

        BigDecimal bigDecimalY = new BigDecimal(yuanStr);
        BigDecimal bigDecimalF = bigDecimalY.multiply(new BigDecimal(100));
        // The format check allows at most two decimals, so after multiplying by 100 there is no
        // fraction left to drop: "12.34" gives 1234.
        return bigDecimalF.intValue();
    }

    /**
     * 金额 分 -> 元
     * @param fenInt，单位为分
     * @return 元，字符串
     */
    public static String cashFenInt2YuanString(int fenInt) {
        return cashFenString2YuanString(fenInt + "");
    }

    public static String cashFenString2YuanString(String fenStr) {
        //分除以100后，BigDecimal
        BigDecimal y = new BigDecimal(fenStr).divide(new BigDecimal(100));
        String yuanStr = y.toString();
        //格式化
        yuanStr = formatCash(yuanStr);
        return yuanStr;
    }

}

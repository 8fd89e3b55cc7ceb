/*
 * Converts money amounts between fen and yuan, where 100 fen make one yuan, formats doubles to
 * fixed decimal places, puts a currency code in front of an amount, and adds two yuan strings
 * exactly with BigDecimal. Several public methods are only second names that forward to these
 * conversions, so changing a base method changes every alias too.
 */
package com.huawei.nfc.carrera.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.DecimalFormat;

public class MoneyUtil {
    public static final String currencyAed = "AED";

    public static final String currencyHk = "HK";

    public static final String logTag = MoneyUtil.class.getSimpleName();

    /**
     * If either argument is empty, amount is returned unchanged, and a null amount stays null.
     */
    public static String formatAmountWithCurrency(String amount, String currency) {
        if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(amount)) {
            StringBuilder sb;
            String rest;
            // Everything up to and including the minus sign is dropped, and the sign goes before
            // or after the currency. ("-5.00", "CNY") gives "-CNY5.00" and ("-5.00", "AED") gives
            // "AED-5.00", both without a space, while ("5.00", "CNY") gives "CNY 5.00".
            if (amount.contains("-")) {
                int indexOf = amount.indexOf("-");
                // AED and HK put the minus sign after the currency
                if (currency.contains(currencyAed) || currency.contains(currencyHk)) {
                    sb = new StringBuilder();
                    sb.append(currency);
                    sb.append("-");
                    rest = amount.substring(indexOf + 1);
                } else {
                    sb = new StringBuilder();
                    sb.append("-");
                    sb.append(currency);
                    rest = amount.substring(indexOf + 1);
                }
                sb.append(rest);
                amount = sb.toString();
            } else {
                amount = currency + " " + amount;
            }
        }
        return amount;
    }

    public static String fenToYuanString(long fen) {
        boolean isNonNegative = false;
        if (fen >= 0) {
            isNonNegative = true;
        }
        if (!isNonNegative) {
            // Works on the magnitude and adds the sign back at the end, since % and / on a
            // negative long give negative parts. For example, -1205 becomes 1205, which splits
            // into 12 and 5 and gives "-12.05".
            fen *= -1;
        }
        long fenPart = fen % 100;
        long yuanPart = fen / 100;
        // Pads the fen part to two digits, so 307 gives 3 and "07", producing "3.07".
        String result = fenPart < 10 ? "0" + String.valueOf(fenPart) : String.valueOf(fenPart);
        if (isNonNegative) {
            result = String.valueOf(yuanPart) + "." + result;
        } else {
            result = "-" + String.valueOf(yuanPart) + "." + result;
        }
        return result;
    }

    public static String formatFenString(String fenString) {
        if (TextUtils.isEmpty(fenString)) {
            return "";
        }
        if (fenString.contains(".")) {
            // Cuts everything from the last dot, truncating rather than rounding, so "1234.9" is
            // read as 1234 fen and gives "12.34". Text that is still not a whole number gives an
            // empty string.
            fenString = fenString.substring(0, fenString.lastIndexOf("."));
        }
        try {
            return fenToYuanString(Long.parseLong(fenString));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static int convertYuanToFen(String yuan) {
        try {
            // Rounds to the nearest fen to absorb binary error: 0.29 times 100 is slightly below
            // 29, yet the result is 29. Unparsable text returns -1.
            return (int) Math.round(Double.parseDouble(yuan) * 100.0d);
        } catch (NumberFormatException e) {
            LogC.warn(logTag, "MoneyUtil convertYuanToFen NumberFormatException.", false);
            return -1;
        }
    }

    public static String formatSixDecimals(double d) {
        // DecimalFormat rounds half-even by default and uses the default locale's symbols, so the
        // decimal separator can be a comma.
        return new DecimalFormat("0.000000").format(d);
    }

    public static String formatTwoDecimals(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    public static String fenToYuan(long fen) {
        return fenToYuanString(fen);
    }

    // Other names callers use for the conversions above.
    public static int parseAmount(String yuan) {
        return convertYuanToFen(yuan);
    }

    public static String formatAmount(String fenString) {
        return formatFenString(fenString);
    }

    public static String convertFenToYuan(String fenString) {
        return formatFenString(fenString);
    }

    public static String formatDouble(double d) {
        return formatSixDecimals(d);
    }

    public static String formatMoney(double d) {
        return formatTwoDecimals(d);
    }

    public static int yuanToFen(String yuan) {
        return convertYuanToFen(yuan);
    }

    public static String formatWithCurrency(String amount, String currency) {
        return formatAmountWithCurrency(amount, currency);
    }

    /**
     * The sum of two yuan amounts with two decimals. A blank or unparsable amount counts as zero.
     */
    public static String addAmount(String first, String second) {
        // Each side is parsed exactly, then summed and rounded half-up to two places; "1.005" and
        // "" give "1.01". toPlainString keeps exponent notation out of the result.
        return toYuan(first).add(toYuan(second)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static java.math.BigDecimal toYuan(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return java.math.BigDecimal.ZERO;
        }
        try {
            // trim lets padded input such as " 3.5 " parse. Any other non-numeric text makes
            // BigDecimal throw NumberFormatException and counts as zero.
            return new java.math.BigDecimal(yuan.trim());
        } catch (NumberFormatException e) {
            LogC.warn(logTag, "MoneyUtil addAmount NumberFormatException.", false);
            return java.math.BigDecimal.ZERO;
        }
    }
}

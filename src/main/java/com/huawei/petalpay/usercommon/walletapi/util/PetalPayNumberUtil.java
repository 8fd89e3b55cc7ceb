/*
 * Formats and calculates money and percentage values as decimal strings. numberScale rounds
 * half-up through BigDecimal, conversionPercentage turns a string of digits into a two-decimal
 * percentage, and decimal trims user input in an Editable to a valid amount with at most two
 * decimals. The float helpers round-trip through BigDecimal to do their arithmetic.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.text.Editable;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.util.SafeString;

import java.math.BigDecimal;

/**
 * This is a number Util
 * It only contains number method for wallet client Processing.
 *
 */

public final class PetalPayNumberUtil {
    private static final String TAG = "PetalPayNumberUtil";

    private PetalPayNumberUtil() {

    }

    /**
     * Numeric scale scale is scale size.
     *
     * @param amount string
     * @return string
     */
    public static String numberScale(String amount) {
        return numberScale(amount, 2);
    }

    private static final int UTIL_LEN_ONE = 1;

    private static final int UTIL_LEN_TWO = 2;

    private static final int UTIL_LEN_THREE = 3;

    private static final int UTIL_LEN_FOUR = 4;

    /**
     * conversionPercentage.
     *
     * @param percentage string percentage
     * @return String
     */
    public static String conversionPercentage(String percentage) {
        // Empty input returns "0.0000", with no percent sign and without the truncation below.
        if (TextUtils.isEmpty(percentage)) {
            return "0.0000";
        }

        // The digits are read as a value in ten-thousandths. Example: "5" becomes "0.0005" and
        // ends as "0.00%"; "1234" becomes "0.1234" and ends as "0.12%".
        int length = percentage.length();
        StringBuilder percentageSb = new StringBuilder();
        if (length == UTIL_LEN_ONE) {
            percentageSb.append("0.000");
        } else if (length == UTIL_LEN_TWO) {
            percentageSb.append("0.00");
        } else if (length == UTIL_LEN_THREE) {
            percentageSb.append("0.0");
        } else if (length == UTIL_LEN_FOUR) {
            percentageSb.append("0.");
        } else {
            // Longer input places the point four digits from the end. Example: "123456" gives "12"
            // + "." + "3456".
            percentageSb.append(SafeString.substring(percentage, 0, length - 4));
            percentageSb.append(".");
            percentage = SafeString.substring(percentage, length - 4);
        }
        percentageSb.append(percentage);

        if (percentageSb.length() > 2) {
            // Drops the last two digits, so the result is truncated rather than rounded: "12.3456"
            // becomes "12.34".
            percentageSb.delete(percentageSb.length() - 2, percentageSb.length());
        }

        return percentageSb.append('%').toString();
    }

    /**
     * Numeric scale int scale is the value of two keep float point.
     *
     * @param strValue string strValue
     * @param scale    int scale
     * @return string
     */
    public static String numberScale(String strValue, int scale) {
        String retValue = "";
        if (!TextUtils.isEmpty(strValue)) {
            try {
                // Rounds half-up to the given scale: "2.345" with scale 2 gives "2.35".
                // Non-numeric input such as "abc" is caught below and yields "".
                BigDecimal bigDecimal = new BigDecimal(strValue).setScale(scale, BigDecimal.ROUND_HALF_UP);
                retValue = bigDecimal.toString();
            } catch (NumberFormatException e) {
                retValue = "";
                LogPetalPay.info(TAG, "NumberFormatException", false);
            }
        }
        return retValue;
    }

    /**
     * Decimal is the method of two keep float point for text.
     *
     * @param s text to adjust
     */
    public static void decimal(Editable s) {
        if (null == s) {
            return;
        }
        // A leading zero not followed by a dot is removed, so "05" becomes "5" and "00" becomes
        // "0"; "0.5" is kept.
        if (s.toString().length() > 1 && String.valueOf(s.toString().charAt(0)).equals("0")) {
            if (!String.valueOf(s.toString().charAt(1)).equals(".")) {
                s.delete(0, 1);
            }
        }
        if (s.toString().startsWith(".")) {
            // A leading dot gets a zero in front: ".5" becomes "0.5".
            s.insert(0, "0");
        }
        if (s.toString().contains(".")) {
            // With a second dot present, the last character is deleted, so "1.2." becomes "1.2".
            if (s.toString().lastIndexOf(".") != s.toString().indexOf(".")) {
                s.delete(s.toString().length() - 1, s.toString().length());
            }
        }
        int posDot = s.toString().indexOf(".");
        // No dot (or a dot at index 0) leaves nothing further to check.
        if (posDot <= 0) {
            return;
        }
        // More than two decimals removes one character, the third decimal: "1.234" becomes "1.23".
        // Each rule removes at most one character per call.
        if (s.toString().length() - posDot - 1 > 2) {
            s.delete(posDot + 3, posDot + 4);
        }
    }

    /**
     * Rounds baseRate half-up to scale and attaches a percent sign, before the number in
     * right-to-left layouts. Example: "3.456" with scale 2 gives "3.46%". Empty input gives
     * "0.00%". Unparseable input gives "" from numberScale, so the result is just "%".
     */
    public static String numberFormatPercent(String baseRate, int scale) {
        String result = "0.00%";
        if (TextUtils.isEmpty(baseRate)) {
            return result;
        }
        String interest = numberScale(baseRate, scale);
        if (UIUtil.isRtl()) {
            result = new StringBuilder().append("%").append(interest).toString();
        } else {
            result = new StringBuilder().append(interest).append("%").toString();
        }
        return result;
    }

    public static float floatAdd(float float1, float float2) {
        // String.valueOf gives the short decimal form of each float, so 0.1f + 0.2f adds 0.1 and
        // 0.2 exactly and returns 0.3f.
        BigDecimal float3 = new BigDecimal(String.valueOf(float1));
        BigDecimal float4 = new BigDecimal(String.valueOf(float2));
        return (float3.add(float4)).floatValue();
    }


    public static float floatSubtract(float float1, float float2) {
        BigDecimal float3 = new BigDecimal(String.valueOf(float1));
        BigDecimal float4 = new BigDecimal(String.valueOf(float2));
        return float3.subtract(float4).floatValue();
    }

    public static float floatMultify(float float1, float float2) {
        // Unlike add and subtract, this builds BigDecimal from the exact binary float value, for
        // example 0.1f as 0.100000001490116119384765625.
        BigDecimal float3 = new BigDecimal(float1);
        BigDecimal float4 = new BigDecimal(float2);
        return float3.multiply(float4).floatValue();
    }

    public static float floatDivide(float float1, float float2, int round) {
        BigDecimal float3 = new BigDecimal(float1);
        BigDecimal float4 = new BigDecimal(float2);
        // The result is rounded half-even at round decimal places; a zero divisor throws
        // ArithmeticException.
        return float3.divide(float4, round, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public static boolean floatLarger(float val1, float val2) {
        BigDecimal f1 = new BigDecimal(String.valueOf(val1));
        BigDecimal f2 = new BigDecimal(String.valueOf(val2));
        // Strictly greater: equal values give false.
        return f1.subtract(f2).compareTo(BigDecimal.ZERO) > 0;
    }
}

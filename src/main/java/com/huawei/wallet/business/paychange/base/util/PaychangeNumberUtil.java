/*
 * Formats and checks money amounts for the pay-change screens. formatMinorUnits turns a digit
 * string counted in ten-thousandths into a decimal. formatWithScale and its two wrappers round a
 * decimal string with BigDecimal. filterEditableAmount edits an amount field in place as the user
 * types. The float arithmetic helpers route each operation through BigDecimal: the ones built from
 * String.valueOf use the float's short decimal form, while divideWithScale and multiplyAmounts use
 * its exact binary value. Nothing here holds state between calls.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.text.Editable;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;

import java.math.BigDecimal;

public final class PaychangeNumberUtil {
    public static final String TAG = "PaychangeNumberUtil";

    /**
     * TYPE_1 to TYPE_4 are the input lengths that formatMinorUnits pads with leading zeros; longer
     * inputs take its default branch.
     */
    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    /**
     * Formats a value given in ten-thousandths, keeping two decimals
     *
     * @param amount   String
     * @param isIncome boolean, appends '%' when true
     * @return String
     */
    public static String formatMinorUnits(String amount, boolean isIncome) {
        // Empty or null input returns four zero decimals at once, without the two-digit trim or
        // the '%' suffix applied below.
        if (TextUtils.isEmpty(amount)) {
            return "0.0000";
        }
        int length = amount.length();
        StringBuilder builder = new StringBuilder();
        // The string length decides where the point goes, four digits from the right: "5" becomes
        // 0.0005 and "123456" becomes 12.3456.
        switch (length) {
            case TYPE_1:
                builder.append("0.000");
                builder.append(amount);
                break;
            case TYPE_2:
                builder.append("0.00");
                builder.append(amount);
                break;
            case TYPE_3:
                builder.append("0.0");
                builder.append(amount);
                break;
            case TYPE_4:
                builder.append("0.");
                builder.append(amount);
                break;
            default:
                int tempLength = length - 4;
                builder.append(amount.substring(0, tempLength));
                builder.append(".");
                builder.append(amount.substring(tempLength));
                break;
        }
        // Drops the last two characters rather than rounding, so 12.3456 becomes 12.34 and 0.0005
        // becomes 0.00.
        if (builder.length() > 2) {
            builder.delete(builder.length() - 2, builder.length());
        }
        if (!isIncome) {
            return builder.toString();
        }
        return builder.append('%').toString();
    }

    /**
     * 输入是否符合输入要求过滤
     *
     * @param charSequence 金额输入框输入值
     */
    public static void filterEditableAmount(Editable charSequence) {
        if (charSequence == null) {
            return;
        }
        // A leading zero followed by anything but a point is removed, so typing 05 leaves 5 while
        // 0.5 is kept.
        if (charSequence.toString().length() > 1 && String.valueOf(charSequence.toString().charAt(0)).equals("0")
                && !String.valueOf(charSequence.toString().charAt(1)).equals(".")) {
            charSequence.delete(0, 1);
        }
        if (charSequence.toString().startsWith(".")) {
            charSequence.insert(0, "0");
        }
        // When a second point is present the last character is removed, taking the newest point
        // off the end, so 1.2. becomes 1.2.
        if (charSequence.toString().contains(".")) {
            if (charSequence.toString().lastIndexOf(".") != charSequence.toString().indexOf(".")) {
                charSequence.delete(charSequence.toString().length() - 1, charSequence.toString().length());
            }
        }
        int dotIndex = charSequence.toString().indexOf(".");
        if (dotIndex <= 0) {
            return;
        }
        // More than two fractional digits removes the single character at the third fractional
        // place, so 1.234 becomes 1.23; only one character goes per call.
        if (charSequence.toString().length() - dotIndex - 1 > 2) {
            charSequence.delete(dotIndex + 3, dotIndex + 4);
        }
    }

    /**
     * addAmounts
     *
     * @param amount1 float1
     * @param amount2 float2
     * @return float
     */
    public static float addAmounts(float amount1, float amount2) {
        // String.valueOf keeps the float's short decimal form, so 0.1f enters as 0.1 rather than
        // its longer binary expansion.
        BigDecimal addBigDecimal1 = new BigDecimal(String.valueOf(amount1));
        BigDecimal addBigDecimal2 = new BigDecimal(String.valueOf(amount2));
        return addBigDecimal1.add(addBigDecimal2).floatValue();
    }

    /**
     * divideWithScale
     *
     * @param amount1 float
     * @param amount2 float
     * @param scale   int
     * @return float
     */
    public static float divideWithScale(float amount1, float amount2, int scale) {
        // Both floats enter as their exact binary values; the quotient is rounded half-even to
        // scale places, e.g. 1 / 3 at scale 2 gives 0.33, and a zero divisor throws
        // ArithmeticException.
        BigDecimal addBigDecimal1 = new BigDecimal(amount1);
        BigDecimal addBigDecimal2 = new BigDecimal(amount2);
        return addBigDecimal1.divide(addBigDecimal2, scale, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * isFirstGreater
     *
     * @param amount1 float
     * @param amount2 float
     * @return boolean
     */
    public static boolean isFirstGreater(float amount1, float amount2) {
        BigDecimal earlyBigDecimal = new BigDecimal(String.valueOf(amount1));
        BigDecimal lateBigDecimal = new BigDecimal(String.valueOf(amount2));
        // Equal values give false; only a strictly positive difference counts as greater.
        return earlyBigDecimal.subtract(lateBigDecimal).compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * multiplyAmounts
     *
     * @param amount1 float
     * @param amount2 float
     * @return float
     */
    public static float multiplyAmounts(float amount1, float amount2) {
        BigDecimal multiBigDecimal1 = new BigDecimal(amount1);
        BigDecimal multiBigDecimal2 = new BigDecimal(amount2);

        return multiBigDecimal1.multiply(multiBigDecimal2).floatValue();
    }

    /**
     * subtractAmounts
     *
     * @param amount1 float
     * @param amount2 float
     * @return float
     */
    public static float subtractAmounts(float amount1, float amount2) {
        BigDecimal earlyBigDecimal = new BigDecimal(String.valueOf(amount1));
        BigDecimal lateBigDecimal = new BigDecimal(String.valueOf(amount2));

        return earlyBigDecimal.subtract(lateBigDecimal).floatValue();
    }

    /**
     * formatPercentWithScale
     *
     * @param money String
     * @param scale int
     * @return String
     */
    public static String formatPercentWithScale(String money, int scale) {
        // Empty input gives 0.00% whatever the scale or layout direction; unparseable input gives
        // a bare '%' because formatWithScale returns an empty string for it.
        if (TextUtils.isEmpty(money)) {
            return "0.00%";
        }
        String amount = formatWithScale(money, scale);
        // Right-to-left layouts put the sign before the number.
        if (PaychangeUiUtil.isRtlLayout()) {
            return "%" + amount;
        } else {
            return amount + "%";
        }
    }

    /**
     * formatTwoDecimals
     *
     * @param money String
     * @return String
     */
    public static String formatTwoDecimals(String money) {
        return formatWithScale(money, 2);
    }

    /**
     * formatWithScale
     *
     * @param money String
     * @param scale int
     * @return String
     */
    public static String formatWithScale(String money, int scale) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        String balance = "";

        try {
            // Rounds half-up to scale places, e.g. "2.345" at scale 2 gives "2.35"; a string
            // BigDecimal can't parse is logged and yields an empty string.
            BigDecimal amount = new BigDecimal(money);
            BigDecimal amt = amount.setScale(scale, BigDecimal.ROUND_HALF_UP);
            balance = amt.toString();
        } catch (NumberFormatException e) {
            LogPayChange.logWarn(TAG, "NumberFormatException", false);
        }
        return balance;
    }
}

/*
 * Helpers for payment display: they take the last four characters of an order or card number and
 * tell whether an amount string is empty, non-numeric or zero.
 */
package com.huawei.wallet.pass.membership.common.swipe;

import android.text.TextUtils;

public class MarketPaymentInfoUtil {
    public static final int SUFFIX_LENGTH = 4;

    public static final int CARD_SUFFIX_LENGTH = 4;

    public static final String TAG = "MarketPaymentInfoUtil";


    /**
     * Accepts digits with an optional fraction, so "12" and "12.50" match, but "-1", ".5", "12."
     * and "1e5" do not; the string must not be null.
     */
    public static boolean isNumeric(String str) {
        return str.matches("^[0-9]+(\\.[0-9]+)?$");
    }

    /**
     * For example, "1234567" gives "4567"; a shorter id such as "12" is returned whole.
     */
    public static String getLastFourDigits(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return "";
        }
        int length = orderId.length();
        if (length >= CARD_SUFFIX_LENGTH) {
            return orderId.substring(length - CARD_SUFFIX_LENGTH, length);
        } else {
            return orderId.substring(0, length);
        }
    }

    public static String getLastFourChars(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        }
        int length = cardNum.length();
        if (length >= SUFFIX_LENGTH) {
            return cardNum.substring(length - SUFFIX_LENGTH, length);
        }
        return cardNum.substring(0, length);
    }

    /**
     * The numeric check runs first, so Float.valueOf never sees text it cannot parse. "0.00" gives
     * true, "12.5" false, and "-3" true because the regex rejects it.
     */
    public static boolean isZeroOrInvalidAmount(String paymentMoney) {
        if (TextUtils.isEmpty(paymentMoney)) {
            return true;
        }
        if (!isNumeric(paymentMoney)) {
            return true;
        }

        return Float.valueOf(paymentMoney).floatValue() - 0.0f == 0.0f;
    }
}

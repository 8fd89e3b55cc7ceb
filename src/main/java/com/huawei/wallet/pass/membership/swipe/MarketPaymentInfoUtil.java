/*
 * Small string helpers for market payment screens: the last four characters of a card or serial
 * number, and a check of whether an amount string counts as zero. All methods are static and keep
 * no state.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

public class MarketPaymentInfoUtil {
    /**
     * Empty or null gives "", strings of four or more characters give the last four ("1234567890"
     * gives "7890"), and shorter strings come back whole ("12" gives "12").
     */
    public static String judgeCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        int cardNoLength = cardNo.length();
        if (cardNoLength >= 4) {
            return cardNo.substring(cardNoLength - 4, cardNoLength);
        }
        return cardNo.substring(0, cardNoLength);
    }

    /**
     * Same rule as judgeCardNo: "AB12345" gives "2345", while "AB" stays "AB".
     */
    public static String judgeCarSerialNumber(String carSerialNumber) {
        if (TextUtils.isEmpty(carSerialNumber)) {
            return "";
        }
        int carSerialNumberLen = carSerialNumber.length();
        if (carSerialNumberLen >= 4) {
            return carSerialNumber.substring(carSerialNumberLen - 4, carSerialNumberLen);
        }
        return carSerialNumber.substring(0, carSerialNumberLen);
    }

    /**
     * Treats empty, null and non-numeric input as zero, so "abc" and "-1" both give true. "0.00"
     * parses to 0 and gives true, while "1.5" gives false.
     */
    public static boolean judgeIsAmountZero(String Amount) {
        if (TextUtils.isEmpty(Amount)) {
            return true;
        }
        if (!isNumber(Amount)) {
            return true;
        }
        return Float.valueOf(Amount).floatValue() - 0.0f == 0.0f;
    }

    public static boolean isNumber(String value) {
        // Accepts only unsigned digits with an optional fraction, such as "12" or "3.50"; signs, a
        // leading dot and exponents fail. The value must not be null.
        boolean returnVal = value.matches("^[0-9]+(\\.[0-9]+)?$");
        if (!returnVal) {
            LogC.e("MarketPaymentInfoUtil", "isNumber invalue : " + value, false);
        }
        return returnVal;
    }
}

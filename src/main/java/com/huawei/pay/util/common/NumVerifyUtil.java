package com.huawei.pay.util.common;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.IdcardValidatorUtils;

public class NumVerifyUtil {
    public static final int[] WEIGHT_FACTORS = new int[]{};
    public static final char[] CHECK_CODES = new char[]{};
    public static final String TAG = "NumVerifyUtil";

    // Weighted digit sum modulo 11 selects the check code.
    public static char getCheckCode(String number) {
        int sum = 0;
        for (int index = 0; index < number.length(); index++) {
            sum += StringUtil.parseInt(String.valueOf(number.charAt(index)), 0) * WEIGHT_FACTORS[index];
        }
        return CHECK_CODES[sum % 11];
    }

    // Luhn check of the last digit against the preceding digits.
    public static boolean isValidBankCardNumber(String cardNumber) {
        char checkDigit;
        boolean isValid = false;
        if (!TextUtils.isEmpty(cardNumber)) {
            String body = cardNumber.substring(0, cardNumber.length() - 1);
            if (body.matches("")) {
                char[] digits = body.toCharArray();
                int sum = 0;
                int position = 0;
                for (int index = digits.length - 1; index >= 0; index--) {
                    int digit = digits[index] - 48;
                    if (position % 2 == 0) {
                        digit = (digit * 2) / 10 + (digit * 2) % 10;
                    }
                    sum += digit;
                    position++;
                }
                sum %= 10;
                char zero = '0';
                if (sum != 0) {
                    checkDigit = (char) (58 - sum);
                } else {
                    checkDigit = zero;
                }
                if (cardNumber.charAt(cardNumber.length() - 1) == checkDigit) {
                    isValid = true;
                }
            }
        }
        LogC.info(TAG, "bank number is leagle::" + isValid, false);
        return isValid;
    }

    public static boolean isBitClear(int flags, int bit) {
        return ((1 << (bit - 1)) & flags) == 0;
    }

    public static boolean isValidIdCard(String idCard) {
        return verifyIdCard(idCard);
    }

    public static boolean verifyIdCard(String idCard) {
        return IdcardValidatorUtils.isValidIdCard(idCard);
    }

    /** Whether bit number bit (1 = lowest) is set in flags. */
    public static boolean hasFlag(int flags, int bit) {
        return !isBitClear(flags, bit);
    }

    public static boolean isLuhnValid(String cardNumber) {
        return isValidBankCardNumber(cardNumber);
    }
}

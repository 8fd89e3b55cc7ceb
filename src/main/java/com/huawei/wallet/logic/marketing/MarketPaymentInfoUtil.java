/*
 * Checks and trims payment text: it cuts card and account numbers down to their last four
 * characters and decides whether an amount string counts as zero. The judge*, isAmountZero and
 * getGiftCardId methods only forward to these helpers, so they behave exactly the same.
 */
package com.huawei.wallet.logic.marketing;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.regex.Pattern;

public class MarketPaymentInfoUtil {

    public static final String TAG = "MarketPaymentInfoUtil";

    // 校验数字
    public static final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+(\\.\\d+)?$");

    public static final int CARD_TAIL_LENGTH = 4;
    public static final int ACCOUNT_TAIL_LENGTH = 4;

    /**
     * Accepts unsigned digits with an optional fractional part: "12" and "0.50" match, while "-1",
     * ".5", "1." and "1,000" do not. Pattern.matcher throws on null, so callers check for
     * emptiness first.
     */
    public static boolean isNumber(String value) {
        boolean isNumber = NUMBER_PATTERN.matcher(value).matches();
        if (!isNumber) {
            LogC.error(TAG, "isNumber invalue : ", false);
        }
        return isNumber;
    }

    public static String getLastFourChars(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        int length = cardNo.length();
        // For example, "6222000012345678" gives "5678", and "123", which is shorter than four
        // characters, is returned whole.
        return length >= CARD_TAIL_LENGTH
                ? cardNo.substring(length - CARD_TAIL_LENGTH, length)
                : cardNo.substring(0, length);
    }

    public static String judgeCardNo(String cardNo) { return getLastFourChars(cardNo); }
    public static String judgeCarSerialNumber(String serialNumber) { return getLastFourDigits(serialNumber); }
    public static boolean judgeIsAmountZero(String amount) { return isZeroAmount(amount); }

    public static String getLastFourDigits(String accountNo) {
        if (TextUtils.isEmpty(accountNo)) {
            return "";
        }
        int length = accountNo.length();
        return length >= ACCOUNT_TAIL_LENGTH
                ? accountNo.substring(length - ACCOUNT_TAIL_LENGTH, length)
                : accountNo.substring(0, length);
    }

    /**
     * 判断是否为0元金额
     * @param amount
     * @return 0元返回true
     */
    public static boolean isZeroAmount(String amount) {
        // Empty and non-numeric amounts both count as zero: "abc" and "0.00" give true, and "0.01"
        // gives false.
        if (TextUtils.isEmpty(amount)) {
            return true;
        }

        if (!MarketPaymentInfoUtil.isNumber(amount)) {
            return true;
        }
        // The pattern guarantees that valueOf does not throw. A tiny value such as "0." followed
        // by fifty zeros and a 1 rounds to 0.0f and is therefore treated as zero.
        Float fAmount = Float.valueOf(amount);
        if (fAmount - 0 == 0) {
            return true;
        }
        return false;
    }

    public static boolean isAmountZero(String amount) { return isZeroAmount(amount); }
    public static boolean isAmountEmpty(String amount) { return TextUtils.isEmpty(amount); }

    /**
     * A plain number gets its currency unit shown beside it; other texts already carry their own.
     */
    public static boolean isNeedShowUnit(String amount) { return !TextUtils.isEmpty(amount) && isNumber(amount); }

    /**
     * The short form of a gift card id used in reports: its last four characters.
     */
    public static String getGiftCardId(String cardId) { return getLastFourChars(cardId); }
}

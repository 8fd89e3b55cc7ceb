/*
 * Checks email address format with regular expressions, using a looser pattern when the bank code
 * is exactly "CGB".
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import com.huawei.pay.util.common.AccountUtil;

public class ValidateUtil {
    public static final String TAG = "ValidateUtil";

    /**
     * The local part needs at least two characters, so a one-character local part fails; the
     * top-level domain must be 2 to 5 letters.
     */
    public static String emailRegex = "^[a-z0-9A-Z]([-_\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,5}$";

    /**
     * Accepts one-character local parts, repeated separators and a final domain part of any length
     * that may contain digits.
     */
    public static String cgbEmailRegex = "^[a-zA-Z0-9_\\-.]+@([a-zA-Z0-9]+[_\\-.]?)*[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$";

    public static boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email))
            return AccountUtil.matchesRegex(email, emailRegex);
        return false;
    }

    /**
     * The bank code match is case-sensitive; null or any other code uses emailRegex.
     */
    public static boolean isValidEmailForBank(String email, String bankCode) {
        if (TextUtils.isEmpty(email))
            return false;
        if (TextUtils.equals("CGB", bankCode))
            return AccountUtil.matchesRegex(email, cgbEmailRegex);
        return AccountUtil.matchesRegex(email, emailRegex);
    }
}

package com.huawei.petalpay.usercommon.base.util;

import android.text.TextUtils;

/**
 * Rules that keep a pay password apart from the user's own numbers.
 */
public final class PayPasswordRuleUtil {
    private static final int ID_LENGTH_OLD = 15;

    private static final int ID_LENGTH = 18;

    private PayPasswordRuleUtil() {
    }

    /**
     * The birth date (yyyyMMdd) held in an 15- or 18-digit identity number, or "" for another input.
     */
    public static String getBirthdayInformation(String idNo) {
        if (idNo == null) {
            return "";
        }
        String id = idNo.trim();
        if (id.length() == ID_LENGTH) {
            return id.substring(6, 14);
        }
        if (id.length() == ID_LENGTH_OLD) {
            return "19" + id.substring(6, 12);
        }
        return "";
    }

    /**
     * False when the password is part of the phone number or the identity number, or is the birth
     * date of that identity number in yyMMdd form.
     */
    public static boolean isMatcherPwdRule(String password, String phoneNum, String idCardNum) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.contains(password)) {
            return false;
        }
        if (!TextUtils.isEmpty(idCardNum) && idCardNum.toUpperCase(java.util.Locale.ROOT).contains(password)) {
            return false;
        }
        String birthday = getBirthdayInformation(idCardNum);
        return birthday.isEmpty() || !birthday.substring(2).equals(password);
    }
}

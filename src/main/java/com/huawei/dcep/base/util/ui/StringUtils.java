package com.huawei.dcep.base.util.ui;

import android.content.Context;
import android.text.TextUtils;

/**
 * Masks card, identity and phone numbers for display, and pulls the digits out of a label.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Keeps the first keepStart and last keepEnd characters, the rest turned to '*'. */
    private static String mask(String text, int keepStart, int keepEnd) {
        if (TextUtils.isEmpty(text) || text.length() <= keepStart + keepEnd) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - keepEnd)).toString();
    }

    /** The card's last four digits shown, e.g. "************1234". */
    public static String anonymizationBankCard(Context context, String cardNo) {
        return mask(cardNo == null ? null : cardNo.replace(" ", ""), 0, 4);
    }

    /** First and last character of the identity number shown. */
    public static String anonymizatioIdCardNumber(Context context, String idNo) {
        return mask(idNo, 1, 1);
    }

    /** E.g. "138****5678". */
    public static String anonymizationPhone(String phone) {
        return mask(phone, 3, 4);
    }

    /** The digits of the text in order, e.g. "2024-05" gives "202405". */
    public static String getNumeric(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}

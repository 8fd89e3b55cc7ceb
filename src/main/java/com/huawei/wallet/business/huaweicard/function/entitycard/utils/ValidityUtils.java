package com.huawei.wallet.business.huaweicard.function.entitycard.utils;

import android.text.TextUtils;

public class ValidityUtils {
    private static final int PARAM_VALIDITY_LENGTH = 4;
    private static final int PARAM_YEAR_PREFIX = 2;

    /**
     * format validity.
     *
     * @param validity
     *            four digits; the two halves are swapped and joined by "/"
     * @return String
     */
    public static String formatValidity(String validity) {
        // Null, empty or any length other than four gives ""; the characters are not checked to be
        // digits.
        if (TextUtils.isEmpty(validity) || validity.length() != PARAM_VALIDITY_LENGTH) {
            return "";
        }
        // Swaps the two halves and joins them with "/": "1225" becomes "25/12".
        String month = validity.substring(0, PARAM_YEAR_PREFIX);
        String year = validity.substring(
                PARAM_YEAR_PREFIX,
                PARAM_VALIDITY_LENGTH);

        return (year + "/" + month);
    }
}

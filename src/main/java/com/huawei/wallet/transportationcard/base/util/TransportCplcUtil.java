/*
 * Matches an eight-character CPLC code against a full CPLC. The code's first four characters must
 * equal the CPLC's first four, and its last four must equal the CPLC's characters 12 to 15.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.text.TextUtils;

public class TransportCplcUtil {

    /**
     * A service CPLC shorter than 16 characters, or a code that is not exactly 8 long, gives
     * false. For example, "ABCD1234" matches a CPLC that starts with "ABCD" and has "1234" at
     * characters 12 to 15.
     */
    public static boolean matchesCplcCode(String serviceCplc, String commCplc) {
        if (TextUtils.isEmpty(serviceCplc) || serviceCplc.length() < 16) {
            return false;
        } else if (TextUtils.isEmpty(commCplc) || commCplc.length() != 8) {
            return false;
        } else {
            String commCplcFirst4 = commCplc.substring(0, 4);
            String serviceCplcFirst4 = serviceCplc.substring(0, 4);
            String commCplcLast4 = commCplc.substring(4);
            String serviceCplcLast4 = serviceCplc.substring(12, 16);
            return TextUtils.equals(commCplcFirst4, serviceCplcFirst4) && TextUtils.equals(commCplcLast4, serviceCplcLast4);
        }
    }

    public static boolean isCplcMatched(String serviceCplc, String commCplc) {
        return matchesCplcCode(serviceCplc, commCplc);
    }
}

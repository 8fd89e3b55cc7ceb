// Stand-in for com.caldenex.shexpress.util.IdCardUtil (the partner's banking module): reads a PRC
// resident id number.
package com.caldenex.shexpress.util;

public final class IdCardUtil {
    private IdCardUtil() {
    }

    /** The 17th digit of an 18-digit id is odd for men and even for women. */
    public static String getGender(String idNo) {
        if (idNo == null || idNo.length() != 18 || !Character.isDigit(idNo.charAt(16))) {
            return "";
        }
        return (idNo.charAt(16) - '0') % 2 == 1 ? "\u7537" : "\u5973";
    }
}

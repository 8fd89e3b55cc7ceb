package com.huawei.wallet.digitalkey.hce.utils;

/**
 * String padding for APDU fields.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The text padded on the right with padChar to size characters; longer text is kept. */
    public static String rightPad(String str, int size, char padChar) {
        if (str == null || str.length() >= size) {
            return str;
        }
        StringBuilder builder = new StringBuilder(size).append(str);
        while (builder.length() < size) {
            builder.append(padChar);
        }
        return builder.toString();
    }
}

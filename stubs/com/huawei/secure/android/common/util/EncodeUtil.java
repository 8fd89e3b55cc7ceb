/*
 * Stand-in for the platform vendor's secure-utility library: encodes text for use inside
 * JavaScript; letters, digits and ",._" pass, every other character becomes a hex escape.
 */
package com.huawei.secure.android.common.util;

public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String l(String input) {
        if (input == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (Character.isLetterOrDigit(ch) || ch == ',' || ch == '.' || ch == '_') {
                sb.append(ch);
            } else if (ch < 0x100) {
                sb.append(String.format("\\x%02X", (int) ch));
            } else {
                sb.append(String.format("\\u%04X", (int) ch));
            }
        }
        return sb.toString();
    }
}

/*
 * Stand-in for the platform vendor's secure-utility library: String operations that return ""
 * for a null string or out-of-range indices instead of throwing.
 */
package com.huawei.secure.android.common.util;

public final class SafeString {
    private SafeString() {
    }

    public static String substring(String str, int beginIndex) {
        return str == null ? "" : substring(str, beginIndex, str.length());
    }

    public static String substring(String str, int beginIndex, int endIndex) {
        if (str == null || beginIndex < 0 || endIndex > str.length() || beginIndex > endIndex) {
            return "";
        }
        return str.substring(beginIndex, endIndex);
    }

    public static String replace(String str, CharSequence target, CharSequence replacement) {
        if (str == null) {
            return "";
        }
        if (target == null || replacement == null) {
            return str;
        }
        return str.replace(target, replacement);
    }
}

/*
 * Stand-in for the platform vendor's secure-utility library: hex encoding and decoding.
 * Bad input gives an empty result instead of an exception.
 */
package com.huawei.secure.android.common.util;

import java.nio.charset.StandardCharsets;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    protected HexUtil() {
    }

    /** Lower-case hex of the bytes; "" for null. */
    public static String b(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** Bytes of a hex string; an empty array for null, odd-length or non-hex text. */
    public static byte[] c(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    public static byte[] hexStr2ByteArray(String hex) {
        return c(hex);
    }

    /** Hex of the string's UTF-8 bytes; "" for null. */
    public static String a(String str) {
        return str == null ? "" : b(str.getBytes(StandardCharsets.UTF_8));
    }
}

package com.huawei.wallet.idcard.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Conversions between bytes, hex strings, Base64 and text. Invalid input gives null.
 */
public final class FormatBytesUtil {
    private FormatBytesUtil() {
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || (hex.length() & 1) != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    public static byte[] hexStrToBytes(String hex) {
        return hexStringToBytes(hex);
    }

    /** True when every byte is an ASCII hex digit and the count is even. */
    public static boolean isHexString(byte[] text) {
        if (text == null || text.length == 0 || (text.length & 1) != 0) {
            return false;
        }
        for (byte b : text) {
            if (Character.digit((char) b, 16) < 0) {
                return false;
            }
        }
        return true;
    }

    public static String bytesToHexString(byte[] bytes, int offset, int length) {
        if (bytes == null || offset < 0 || length < 0 || offset + length > bytes.length) {
            return null;
        }
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format(Locale.ROOT, "%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return bytes == null ? null : bytesToHexString(bytes, 0, bytes.length);
    }

    public static String bytesToBase64(byte[] bytes, int offset, int length) {
        if (bytes == null || offset < 0 || length < 0 || offset + length > bytes.length) {
            return null;
        }
        return Base64.encodeToString(bytes, offset, length, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] bytes, int offset, int length) {
        return bytesToBase64(bytes, offset, length);
    }

    public static String bytesToString(byte[] bytes, int offset, int length) {
        if (bytes == null || offset < 0 || length < 0 || offset + length > bytes.length) {
            return null;
        }
        return new String(bytes, offset, length, StandardCharsets.UTF_8);
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

package com.huawei.wallet.commonbase.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Conversions between bytes and hexadecimal text. Hex output is upper case; hex input may be in
 * either case. Malformed hex input gives an empty array.
 */
public final class HEXUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HEXUtils() {
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    public static byte[] hexToBytes(String hex) {
        if (!isHexString(hex) || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static boolean isHexString(String text) {
        return text != null && !text.isEmpty() && text.matches("[0-9a-fA-F]+");
    }

    /**
     * The value as hex with an even number of digits, e.g. 5 gives "05" and 300 gives "012C".
     */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.ENGLISH);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    public static String stringToHex(String text) {
        return text == null ? "" : bytesToHex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String byteArrayToHex(byte[] bytes) { return bytesToHex(bytes); }
    public static String byteArrayToHexString(byte[] bytes) { return bytesToHex(bytes); }
    public static String bytesToHexString(byte[] bytes) { return bytesToHex(bytes); }
    public static byte[] hexStringToByteArray(String hex) { return hexToBytes(hex); }
    public static byte[] hexStringToBytes(String hex) { return hexToBytes(hex); }
    public static byte[] hexToByteArray(String hex) { return hexToBytes(hex); }
    public static String intToHexString(int value) { return intToHex(value); }
}

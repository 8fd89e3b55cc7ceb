package com.huawei.nfc.carrera.logic.apdu.util;

import java.util.Locale;

/**
 * Conversions between bytes and upper-case hex strings, as APDUs are written.
 */
public final class HexByteHelper {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private HexByteHelper() {
    }

    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public static String byteArrayToHex(byte[] bytes) {
        return byteArrayToHexString(bytes);
    }

    public static String bytesToHexString(byte[] bytes) {
        return byteArrayToHexString(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        return byteArrayToHexString(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return byteArrayToHexString(bytes);
    }

    public static String byteToHexString(byte b) {
        return byteArrayToHexString(new byte[] {b});
    }

    /** Null for null or odd-length input; throws NumberFormatException on a non-hex digit. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] hexStringToByteArray(String hex) {
        return hexStringToBytes(hex);
    }

    public static byte[] hexToByteArray(String hex) {
        return hexStringToBytes(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return hexStringToBytes(hex);
    }

    /** Hex of value padded to whole bytes, e.g. 10 gives "0A" and 256 gives "0100". */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.ROOT);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    public static String intToHexString(int value) {
        return intToHex(value);
    }

    public static int hexStringToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static int hexStrToInt(String hex) {
        return hexStringToInt(hex);
    }
}

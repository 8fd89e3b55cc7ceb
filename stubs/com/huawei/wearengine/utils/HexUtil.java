/*
 * Stand-in for the wearable engine's hex encoder.
 */
package com.huawei.wearengine.utils;

public final class HexUtil {
    private HexUtil() {
    }

    public static String encodeHexString(byte[] data, boolean toLowerCase) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(toLowerCase ? "%02x" : "%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

/*
 * Stand-in for the key/file security library's hex codec: e() encodes, c() decodes.
 */
package com.huawei.wisesecurity.kfs.util;

public final class HexUtil {
    private HexUtil() {
    }

    public static String e(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] c(String hex) {
        int length = hex == null ? 0 : hex.length() / 2;
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}

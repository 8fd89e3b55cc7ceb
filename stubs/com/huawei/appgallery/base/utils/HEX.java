/*
 * Stand-in for the app-store base library's hex encoder.
 */
package com.huawei.appgallery.base.utils;

public final class HEX {
    private HEX() {
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}

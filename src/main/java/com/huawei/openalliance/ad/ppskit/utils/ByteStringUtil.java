package com.huawei.openalliance.ad.ppskit.utils;

import java.nio.charset.StandardCharsets;

/**
 * Turns bytes into lower-case hex text, and text into its UTF-8 bytes.
 */
public final class ByteStringUtil {
    private ByteStringUtil() {
    }

    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    public static byte[] stringToBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}

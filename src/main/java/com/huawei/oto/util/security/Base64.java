package com.huawei.oto.util.security;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (with padding) for the OTO request tokens.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static String encodeBytes(byte[] data) {
        return new String(encode(data), StandardCharsets.US_ASCII);
    }
}

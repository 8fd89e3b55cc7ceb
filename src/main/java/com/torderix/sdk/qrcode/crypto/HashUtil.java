package com.torderix.sdk.qrcode.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests of text: SHA-1 (digest) and SHA-256 (strongDigest). */
public final class HashUtil {
    private HashUtil() {
    }

    public static String digest(String text) {
        return hash("SHA-1", text);
    }

    public static String strongDigest(String text) {
        return hash("SHA-256", text);
    }

    static String hash(String algorithm, String text) {
        try {
            return HexCodec.encode(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

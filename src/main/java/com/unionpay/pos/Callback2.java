package com.unionpay.pos;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Derives one half of the session key shared with the POS service (SHA-256, hex). */
public final class Callback2 {
    private Callback2() {
    }

    public static String deriveKeyPart(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            return StringUtil.HexTostr(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the platform vendor's secure-utility library: SHA-256 digests as lower-case hex.
 */
package com.huawei.secure.android.common.encrypt.hash;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA {
    private SHA() {
    }

    /** SHA-256 of the UTF-8 text as hex; "" for null. */
    public static String b(String text) {
        if (text == null) {
            return "";
        }
        try {
            return HexUtil.b(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String sha256Encrypt(String text) {
        return b(text);
    }

    public static String ˏ(String text) {
        return b(text);
    }
}

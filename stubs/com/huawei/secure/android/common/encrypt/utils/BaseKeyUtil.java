/*
 * Stand-in for the platform vendor's secure-utility library: derives a root key from three key
 * components and a salt with PBKDF2. The components' UTF-8 bytes are XOR-ed together and the
 * hex of that is the password.
 */
package com.huawei.secure.android.common.encrypt.utils;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class BaseKeyUtil {
    private static final int ITERATIONS = 10000;

    private BaseKeyUtil() {
    }

    /**
     * A key of keyLength bytes; sha256 picks PBKDF2WithHmacSHA256 over PBKDF2WithHmacSHA1.
     * Throws IllegalArgumentException when the platform cannot derive it.
     */
    public static byte[] h(String first, String second, String third, String salt, int keyLength, boolean sha256) {
        byte[] a = bytes(first);
        byte[] b = bytes(second);
        byte[] c = bytes(third);
        byte[] mixed = new byte[Math.max(a.length, Math.max(b.length, c.length))];
        for (int i = 0; i < mixed.length; i++) {
            mixed[i] = (byte) (at(a, i) ^ at(b, i) ^ at(c, i));
        }
        try {
            PBEKeySpec spec = new PBEKeySpec(HexUtil.b(mixed).toCharArray(), bytes(salt), ITERATIONS, keyLength * 8);
            String algorithm = sha256 ? "PBKDF2WithHmacSHA256" : "PBKDF2WithHmacSHA1";
            return SecretKeyFactory.getInstance(algorithm).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("root key derivation failed", e);
        }
    }

    private static byte[] bytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    private static int at(byte[] b, int i) {
        return i < b.length ? b[i] : 0;
    }
}

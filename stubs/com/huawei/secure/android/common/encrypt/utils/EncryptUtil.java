/*
 * Stand-in for the platform vendor's secure-utility library: secure random bytes and the
 * decoding of Base64 RSA keys.
 */
package com.huawei.secure.android.common.encrypt.utils;

import android.util.Base64;

import com.huawei.secure.android.common.util.HexUtil;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class EncryptUtil {
    private static volatile boolean useDrbg;

    private EncryptUtil() {
    }

    /** Asks for a DRBG-backed generator where the platform has one. */
    public static void i(boolean drbg) {
        useDrbg = drbg;
    }

    public static SecureRandom c() {
        if (useDrbg) {
            try {
                return SecureRandom.getInstance("DRBG");
            } catch (NoSuchAlgorithmException e) {
                // the platform has no DRBG: fall back to its default generator
            }
        }
        return new SecureRandom();
    }

    public static byte[] d(int length) {
        byte[] bytes = new byte[Math.max(length, 0)];
        c().nextBytes(bytes);
        return bytes;
    }

    /** Hex of length random bytes. */
    public static String e(int length) {
        return HexUtil.b(d(length));
    }

    public static byte[] generateSecureRandom(int length) {
        return d(length);
    }

    public static String generateSecureRandomStr(int length) {
        return e(length);
    }

    /** A PKCS#8 RSA private key from Base64, or null. */
    public static PrivateKey f(String base64Key) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** An X.509 RSA public key from Base64, or null. */
    public static PublicKey g(String base64Key) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}

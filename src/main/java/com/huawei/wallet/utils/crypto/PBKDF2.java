package com.huawei.wallet.utils.crypto;

import android.os.Build;

import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 password hashes, stored as "iterations:salt:hash" (salt and hash in hex). From
 * Android O on the hash uses HMAC-SHA256; the legacy hashes of older systems use HMAC-SHA1.
 */
public final class PBKDF2 {
    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";

    private static final String LEGACY_ALGORITHM = "PBKDF2WithHmacSHA1";

    private static final int ITERATIONS = 10000;

    private static final int SALT_BYTES = 16;

    private static final int HASH_BITS = 256;

    private PBKDF2() {
    }

    private static boolean useLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations, int bits, boolean legacy)
        throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, bits);
        try {
            return SecretKeyFactory.getInstance(legacy ? LEGACY_ALGORITHM : ALGORITHM).generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
        }
    }

    public static String createHash(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] salt = new byte[SALT_BYTES];
        SecureCommonUtil.getSecureRandom().nextBytes(salt);
        byte[] hash = pbkdf2(password, salt, ITERATIONS, HASH_BITS, useLegacy());
        return ITERATIONS + ":" + HEXUtils.bytesToHex(salt) + ":" + HEXUtils.bytesToHex(hash);
    }

    public static String hashPassword(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return createHash(password);
    }

    /**
     * Whether password matches a stored hash; isLegacyHash tells a hash made with HMAC-SHA1.
     * A malformed stored hash never matches.
     */
    public static boolean validatePassword(String password, String correctHash, boolean isLegacyHash)
        throws NoSuchAlgorithmException, InvalidKeySpecException {
        String[] parts = correctHash == null ? new String[0] : correctHash.split(":");
        if (password == null || parts.length != 3) {
            return false;
        }
        int iterations;
        try {
            iterations = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            return false;
        }
        byte[] salt = HEXUtils.hexToBytes(parts[1]);
        byte[] expected = HEXUtils.hexToBytes(parts[2]);
        if (salt.length == 0 || expected.length == 0) {
            return false;
        }
        byte[] actual = pbkdf2(password, salt, iterations, expected.length * 8, isLegacyHash);
        return MessageDigest.isEqual(expected, actual);
    }
}

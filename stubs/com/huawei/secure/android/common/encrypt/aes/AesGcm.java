/*
 * Stand-in for the platform vendor's secure-utility library: AES-GCM (128-bit tag) through
 * javax.crypto. String keys and IVs are hex; String results are hex. Forms without an IV draw a
 * random 12-byte IV and put it in front of the ciphertext. Failures give "" or an empty array.
 */
package com.huawei.secure.android.common.encrypt.aes;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcm {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    private AesGcm() {
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        if (iv == null || iv.length == 0) {
            throw new GeneralSecurityException("empty iv");
        }
        return Aes.run(TRANSFORMATION, mode, key, new GCMParameterSpec(128, iv), data);
    }

    public static byte[] encrypt(byte[] content, byte[] key, byte[] iv) {
        try {
            return crypt(Cipher.ENCRYPT_MODE, content, key, iv);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    public static byte[] decrypt(byte[] content, byte[] key, byte[] iv) {
        try {
            return crypt(Cipher.DECRYPT_MODE, content, key, iv);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    /** The random IV followed by the ciphertext. */
    public static byte[] encrypt(byte[] content, byte[] key) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] cipherText = encrypt(content, key, iv);
        return cipherText.length == 0 ? cipherText : Aes.concat(iv, cipherText);
    }

    public static String encrypt(String content, byte[] key, byte[] iv) {
        return content == null ? "" : HexUtil.b(encrypt(content.getBytes(StandardCharsets.UTF_8), key, iv));
    }

    public static String decrypt(String hexContent, byte[] key, byte[] iv) {
        return text(decrypt(HexUtil.c(hexContent), key, iv));
    }

    public static String encrypt(String content, String hexKey, String hexIv) {
        return encrypt(content, HexUtil.c(hexKey), HexUtil.c(hexIv));
    }

    public static String decrypt(String hexContent, String hexKey, String hexIv) {
        return text(decrypt(HexUtil.c(hexContent), HexUtil.c(hexKey), HexUtil.c(hexIv)));
    }

    public static String encrypt(String content, String hexKey) {
        return content == null ? "" : HexUtil.b(encrypt(content.getBytes(StandardCharsets.UTF_8), HexUtil.c(hexKey)));
    }

    /** Reverses encrypt(String, String): the first 12 bytes of the hex are the IV. */
    public static String decrypt(String hexContent, String hexKey) {
        byte[] data = HexUtil.c(hexContent);
        if (data.length <= IV_LENGTH) {
            return "";
        }
        return text(decrypt(Arrays.copyOfRange(data, IV_LENGTH, data.length), HexUtil.c(hexKey),
                Arrays.copyOf(data, IV_LENGTH)));
    }

    private static String text(byte[] plain) {
        return new String(plain, StandardCharsets.UTF_8);
    }
}

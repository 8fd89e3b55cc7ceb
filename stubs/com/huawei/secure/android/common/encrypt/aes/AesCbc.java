/*
 * Stand-in for the platform vendor's secure-utility library: AES-CBC with PKCS#5 padding through
 * javax.crypto. String keys and IVs are hex; String results are hex. Forms without an IV draw a
 * random 16-byte IV and put it in front of the ciphertext. Failures give "" or an empty array.
 */
package com.huawei.secure.android.common.encrypt.aes;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public final class AesCbc {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AesCbc() {
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            if (iv == null || iv.length != IV_LENGTH) {
                throw new GeneralSecurityException("bad iv");
            }
            return Aes.run(TRANSFORMATION, mode, key, new IvParameterSpec(iv), data);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    /** Decrypts raw ciphertext bytes. */
    public static byte[] p(byte[] content, byte[] key, byte[] iv) {
        return crypt(Cipher.DECRYPT_MODE, content, key, iv);
    }

    /** The random IV followed by the ciphertext. */
    public static byte[] x(byte[] content, byte[] key) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] cipherText = crypt(Cipher.ENCRYPT_MODE, content, key, iv);
        return cipherText.length == 0 ? cipherText : Aes.concat(iv, cipherText);
    }

    /** Encrypts text to hex ciphertext with the given key and IV. */
    public static String w(String content, byte[] key, byte[] iv) {
        return content == null ? "" : HexUtil.b(crypt(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key, iv));
    }

    /** Decrypts hex ciphertext to text with the given key and IV. */
    public static String n(String hexContent, byte[] key, byte[] iv) {
        return new String(p(HexUtil.c(hexContent), key, iv), StandardCharsets.UTF_8);
    }

    public static String decrypt(String hexContent, byte[] key, byte[] iv) {
        return n(hexContent, key, iv);
    }

    public static String u(String content, String hexKey, String hexIv) {
        return w(content, HexUtil.c(hexKey), HexUtil.c(hexIv));
    }

    public static String encrypt(String content, String hexKey, String hexIv) {
        return u(content, hexKey, hexIv);
    }

    public static String t(String content, String hexKey) {
        return content == null ? "" : HexUtil.b(x(content.getBytes(StandardCharsets.UTF_8), HexUtil.c(hexKey)));
    }

    public static String encrypt(String content, String hexKey) {
        return t(content, hexKey);
    }

    /** Reverses t: the first 16 bytes of the hex are the IV. */
    public static String k(String hexContent, String hexKey) {
        byte[] data = HexUtil.c(hexContent);
        if (data.length <= IV_LENGTH) {
            return "";
        }
        byte[] plain = p(Arrays.copyOfRange(data, IV_LENGTH, data.length), HexUtil.c(hexKey),
                Arrays.copyOf(data, IV_LENGTH));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static String decrypt(String hexContent, String hexKey) {
        return k(hexContent, hexKey);
    }
}

package com.huawei.openalliance.ad.ppskit.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode for the kit's stored fields: the text is encrypted under the key with a fresh
 * random IV, and the IV and ciphertext go together as one Base64 string. Anything that fails to
 * encrypt or decrypt gives null.
 */
public final class CbcCryptUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int IV_BYTES = 16;

    private CbcCryptUtils() {
    }

    public static String cbcEncrypt(String plain, byte[] key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[IV_BYTES + body.length];
            System.arraycopy(iv, 0, all, 0, IV_BYTES);
            System.arraycopy(body, 0, all, IV_BYTES, body.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String cbcDecrypt(String encrypted, byte[] key) {
        if (encrypted == null || key == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(encrypted, Base64.NO_WRAP);
            if (all.length <= IV_BYTES) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, IV_BYTES));
            byte[] plain = cipher.doFinal(all, IV_BYTES, all.length - IV_BYTES);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}

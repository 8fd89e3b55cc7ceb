/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, for callers that hold raw key and
 * IV bytes. Each call builds its own Cipher, so calls share no state, and a
 * GeneralSecurityException yields an empty array instead of a throw.
 */
package com.huawei.wallet.security;

import com.huawei.secure.android.common.util.LogsUtil;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcHelper {
    public static byte[] decryptCbc(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        try {
            // SecretKeySpec throws IllegalArgumentException for a null or empty key, which this
            // catch does not cover.
            SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(ivBytes));
            // The key length picks AES-128, 192 or 256 and the IV must be 16 bytes; a wrong-size
            // key or IV, or bad padding on decrypt, lands in the catch.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogsUtil.k("AesCbc", " cbc decrypt data error" + e.getMessage());
            return new byte[0];
        }
    }

    public static byte[] encryptCbc(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(ivBytes));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogsUtil.k("AesCbc", " cbc encrypt data error" + e.getMessage());
            return new byte[0];
        }
    }

    /**
     * An empty result is the only failure signal, so callers must check the length.
     */
    public static byte[] encrypt(byte[] data, byte[] keyBytes, byte[] ivBytes) { return encryptCbc(data, keyBytes, ivBytes); }

    public static byte[] decrypt(byte[] data, byte[] keyBytes, byte[] ivBytes) { return decryptCbc(data, keyBytes, ivBytes); }
}

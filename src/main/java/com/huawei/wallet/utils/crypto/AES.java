package com.huawei.wallet.utils.crypto;

import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of text. Keys and IVs are passed as hex text (as the generate methods make
 * them); Base64 text and, last, the plain characters are accepted too. Cipher text is Base64,
 * or hex from encryptToHex. A failure gives "" and is logged.
 */
public final class AES {
    private static final String TAG = "AES";

    private static final String DEFAULT_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int KEY_BYTES = 16;

    private AES() {
    }

    private static byte[] randomBytes() {
        byte[] bytes = new byte[KEY_BYTES];
        SecureCommonUtil.getSecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * 16 random bytes as hex, for a key or an IV.
     */
    public static String generateKey() {
        return HEXUtils.bytesToHex(randomBytes());
    }

    public static String generateKeyBase64() {
        return Base64.encodeToString(randomBytes(), Base64.NO_WRAP);
    }

    public static String generateAesKey() { return generateKey(); }
    public static String generateRandomKey() { return generateKey(); }
    public static String getRandomKey() { return generateKey(); }
    public static String getaeskey() { return generateKey(); }
    public static String getKey() { return generateKey(); }
    public static String generateSignKey() { return generateKey(); }
    public static String generateSecInfo() { return generateKey(); }
    public static String getRandomPass() { return generateKey(); }
    public static String generateIv() { return generateKey(); }
    public static String generateAesIv() { return generateKey(); }
    public static String generateRandomIv() { return generateKey(); }
    public static String getRandomIv() { return generateKey(); }
    public static String getAesIV() { return generateKey(); }
    public static String getIv() { return generateKey(); }
    public static String generateIvBase64() { return generateKeyBase64(); }

    private static byte[] keyBytes(String text) {
        if (text == null) {
            return new byte[0];
        }
        if (HEXUtils.isHexString(text) && text.length() % 2 == 0) {
            return HEXUtils.hexToBytes(text);
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static byte[] crypt(int mode, byte[] input, String key, String iv, String transformation) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation == null ? DEFAULT_TRANSFORMATION : transformation);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes(key), "AES");
        if (transformation != null && transformation.contains("/ECB/")) {
            cipher.init(mode, keySpec);
        } else {
            cipher.init(mode, keySpec, new IvParameterSpec(keyBytes(iv)));
        }
        return cipher.doFinal(input);
    }

    private static byte[] encryptBytes(String content, String key, String iv, String transformation) {
        if (content == null || key == null) {
            return null;
        }
        try {
            return crypt(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key, iv, transformation);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogC.e(TAG, "encrypt failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public static String encrypt(String content, String key, String iv, String transformation) {
        byte[] result = encryptBytes(content, key, iv, transformation);
        return result == null ? "" : Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String encrypt(String content, String key, String iv) { return encrypt(content, key, iv, DEFAULT_TRANSFORMATION); }
    public static String encryptToBase64WithIv(String content, String key, String iv) { return encrypt(content, key, iv, DEFAULT_TRANSFORMATION); }

    public static String encryptToHex(String content, String key, String iv, String transformation) {
        byte[] result = encryptBytes(content, key, iv, transformation);
        return result == null ? "" : HEXUtils.bytesToHex(result);
    }

    /**
     * Decrypts Base64 cipher text made by encrypt.
     */
    public static String decrypt(String content, String key, String iv) {
        if (content == null || key == null) {
            return "";
        }
        try {
            byte[] plain = crypt(Cipher.DECRYPT_MODE, Base64.decode(content, Base64.NO_WRAP), key, iv, DEFAULT_TRANSFORMATION);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogC.e(TAG, "decrypt failed: " + e.getClass().getSimpleName(), false);
            return "";
        }
    }

    public static String decryptFromBase64WithIv(String content, String key, String iv) { return decrypt(content, key, iv); }

    public static byte[] asBin(String hex) { return HEXUtils.hexToBytes(hex); }
    public static String asHex(byte[] bytes) { return HEXUtils.bytesToHex(bytes); }
    public static byte[] stringToBytes(String text) { return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8); }
    public static String bytesToString(byte[] bytes) { return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8); }
    public static String encodeToString(byte[] bytes) { return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP); }
    public static byte[] decodeToBytes(String text) { return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP); }
}

package com.torderix.sdk.qrcode.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a text key (its UTF-8 bytes, 16, 24 or 32 of them). ECB gives the cipher text in hex;
 * GCM gives "iv:cipher text" in hex, like Sm2Util.sm4Encrypt. Failures give null.
 */
public final class RsaCrypto {
    private static final int GCM_IV_BYTES = 12;
    private static final int GCM_TAG_BITS = 128;

    private RsaCrypto() {
    }

    public static String aesEcbEncrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
            return HexCodec.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil2.error("aes ecb encrypt failed", e);
            return null;
        }
    }

    public static String aesEcbDecrypt(String hex, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(cipher.doFinal(HexCodec.decode(hex)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil2.error("aes ecb decrypt failed", e);
            return null;
        }
    }

    public static String aesGcmEncrypt(String text, String key) {
        try {
            byte[] iv = new byte[GCM_IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(GCM_TAG_BITS, iv));
            return HexCodec.encode(iv) + ":" + HexCodec.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil2.error("aes gcm encrypt failed", e);
            return null;
        }
    }

    public static String aesGcmDecrypt(String message, String key) {
        try {
            String[] parts = message.split(":");
            if (parts.length != 2) {
                LogUtil2.error("encrypted message format error");
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(GCM_TAG_BITS, HexCodec.decode(parts[0])));
            return new String(cipher.doFinal(HexCodec.decode(parts[1])), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil2.error("aes gcm decrypt failed", e);
            return null;
        }
    }

    private static SecretKeySpec aesKey(String key) {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}

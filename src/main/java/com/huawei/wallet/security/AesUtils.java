/*
 * Produces random hex strings for AES keys and IVs and wraps strings with such keys.
 * generateAesKey and generateIv make the same call: 16 bytes from generateSecureRandom,
 * hex-encoded by toHexString. encryptWithGcm encrypts with a fresh key and prefixes the result
 * with that key. encryptAesKey joins a prefix to a key before passing it with secretData to
 * RSAEncrypt.
 */
package com.huawei.wallet.security;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.rsa.RSAEncrypt;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Locale;

public class AesUtils {
    public static final String LOG_TAG = "AesUtils";
    public static final String GCM_KEY_PREFIX = "G-";
    public static final String AES_SEPARATOR = "-AES-";

    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps a signed byte to 0..255, and single digits get a leading zero,
            // so each byte gives two chars: -1 gives ff, 10 gives 0a.
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            builder.append(hex);
        }
        return builder.toString().toUpperCase(Locale.US).trim();
    }

    public static String encryptWithGcm(String data, String remoteKey) {
        String aesKey = generateAesKey();
        if (TextUtils.isEmpty(remoteKey) || TextUtils.isEmpty(data)) {
            LogC.error(LOG_TAG, "encryptStringByAESGCM, aesKey is illeagal");
            return "";
        }
        String encryptByAesKey = AesGcm.encrypt(data, remoteKey, aesKey);
        // The layout is G-, the hex key, a colon, then AesGcm's output. An empty remoteKey or data
        // returns an empty string instead.
        return new StringBuilder().append(GCM_KEY_PREFIX).append(aesKey).append(":").append(encryptByAesKey).toString();
    }

    public static String encryptAesKey(String aesKey, String prefix, String secretData) {
        if (TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(secretData)) {
            LogC.error(LOG_TAG, "genAesKey, aesKey is illeagal");
            return "";
        }
        // A null prefix is appended as the text null by StringBuilder.
        String encryptAesKey = new StringBuilder().append(prefix).append(AES_SEPARATOR).append(aesKey).toString();
        return RSAEncrypt.d(encryptAesKey, secretData);
    }


    public static byte[] generateSecureRandom(int length) {
        EncryptUtil.i(true);
        byte[] byteRandom = EncryptUtil.d(length);
        if (byteRandom == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "generateSecureRandom return null", false);
            // With an empty array, toHexString and so generateAesKey return an empty string.
            byteRandom = new byte[0];
        }
        return byteRandom;
    }

    public static String generateHexRandom(int length) {
        byte[] byteRandom = generateSecureRandom(length);
        return toHexString(byteRandom);
    }

    public static String generateAesKey() {
        return generateHexRandom(16);
    }

    public static String generateIv() {
        return generateHexRandom(16);
    }
}

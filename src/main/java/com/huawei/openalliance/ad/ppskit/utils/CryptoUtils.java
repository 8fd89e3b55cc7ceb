package com.huawei.openalliance.ad.ppskit.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.openalliance.ad.ppskit.AdLogger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Encrypts text with an AES key kept in the Android key store under an alias.
 */
public final class CryptoUtils {
    private static final String TAG = "CryptoUtils";

    private static final String KEY_STORE = "AndroidKeyStore";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private CryptoUtils() {
    }

    /**
     * The text encrypted with the alias's key (made on first use), as Base64 of the IV followed by
     * the cipher text; an empty string for empty text or when the key store cannot be used.
     */
    public static String encrypt(String alias, String plain) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(alias));
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + encrypted.length);
            buffer.put(iv).put(encrypted);
            return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        } catch (Exception | Error e) {
            AdLogger.warn(TAG, "encrypt failed: %s", e.getClass().getSimpleName());
            return "";
        }
    }

    private static synchronized Key getKey(String alias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        Key key = keyStore.getKey(alias, null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}

/*
 * Stand-in for the platform vendor's secure-utility library: AES-GCM under a key kept by alias
 * in the AndroidKeyStore. Where the platform has no AndroidKeyStore (a JVM host), the key is
 * generated once per process and kept in memory, so text encrypted in an earlier process no
 * longer decrypts there. Results are hex of the IV followed by the ciphertext; failures give ""
 * or an empty array.
 */
package com.huawei.secure.android.common.encrypt.keystore.aes;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.HexUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmKS {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final Map<String, SecretKey> PROCESS_KEYS = new HashMap<>();

    private AesGcmKS() {
    }

    private static synchronized SecretKey key(String alias) throws GeneralSecurityException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
        } catch (GeneralSecurityException | IOException e) {
            SecretKey key = PROCESS_KEYS.get(alias);
            if (key == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                key = generator.generateKey();
                PROCESS_KEYS.put(alias, key);
            }
            return key;
        }
        if (keyStore.containsAlias(alias)) {
            return (SecretKey) keyStore.getKey(alias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    /** The IV the cipher chose, followed by the ciphertext. */
    public static byte[] m(String alias, byte[] content) {
        if (TextUtils.isEmpty(alias) || content == null) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(alias));
            byte[] cipherText = cipher.doFinal(content);
            byte[] iv = cipher.getIV();
            byte[] out = Arrays.copyOf(iv, iv.length + cipherText.length);
            System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
            return out;
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    public static byte[] g(String alias, byte[] content) {
        if (TextUtils.isEmpty(alias) || content == null || content.length <= IV_LENGTH) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(128, content, 0, IV_LENGTH));
            return cipher.doFinal(content, IV_LENGTH, content.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    public static String l(String alias, String content) {
        return content == null ? "" : HexUtil.b(m(alias, content.getBytes(StandardCharsets.UTF_8)));
    }

    public static String f(String alias, String hexContent) {
        return new String(g(alias, HexUtil.c(hexContent)), StandardCharsets.UTF_8);
    }

    public static String encrypt(String alias, String content) {
        return l(alias, content);
    }

    public static String decrypt(String alias, String hexContent) {
        return f(alias, hexContent);
    }
}

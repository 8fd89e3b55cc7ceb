package com.huawei.nfc.carrera.logic.ta.otherdevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keys received from another device, kept in private preferences under their key id, each value
 * sealed with an AES-GCM key of the Android key store. Without a key store nothing is kept.
 */
public class AESStore {
    private static final String TAG = "AESStore";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String MASTER_ALIAS = "other_device_key_store";
    private static final String PREFS = "other_device_keys";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final Context context;

    public AESStore(Context context) {
        this.context = context;
    }

    private static synchronized SecretKey masterKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (!keyStore.containsAlias(MASTER_ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(MASTER_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(MASTER_ALIAS, null);
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Seals and stores key under keyId; false when either is empty or sealing fails. */
    public boolean saveKey(String keyId, String key) {
        if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, masterKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(key.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return prefs().edit().putString(keyId, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
        } catch (Exception | LinkageError e) {
            LogC.e(TAG, "saveKey failed: " + e.getMessage());
            return false;
        }
    }

    /** The key stored under keyId, "" when there is none or it cannot be opened. */
    public String getKey(String keyId) {
        String stored = TextUtils.isEmpty(keyId) ? null : prefs().getString(keyId, null);
        if (stored == null) {
            return "";
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, masterKey(), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception | LinkageError e) {
            LogC.e(TAG, "getKey failed: " + e.getMessage());
            return "";
        }
    }
}

package com.huawei.nfc.carrera.logic.crypto;

import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES for NFC data: stored data goes through the wallet's persistent key; data that only lives as
 * long as the app process uses a random key made by initKey (AES-GCM, Base64 of IV and cipher text).
 */
public final class NFCAesManager {
    private static final String TAG = "NFCAesManager";
    private static final NFCAesManager INSTANCE = new NFCAesManager();
    private static final int IV_LENGTH = 12;
    private SecretKey appLifeCycleKey;

    public static NFCAesManager getInstance() {
        return INSTANCE;
    }

    public String encrypt(String content) {
        return CommonAegisAESManager.getInstance().encrypt(content);
    }

    public String decrypt(String content) {
        return CommonAegisAESManager.getInstance().decrypt(content);
    }

    public String encryptPersistent(String content) {
        return encrypt(content);
    }

    public String descryptPersistent(String content) {
        return decrypt(content);
    }

    public synchronized void initKey() {
        if (appLifeCycleKey != null) {
            return;
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            appLifeCycleKey = generator.generateKey();
        } catch (GeneralSecurityException e) {
            LogC.e(TAG, "initKey failed: " + e.getClass().getSimpleName(), false);
        }
    }

    /** Null for null content or when encryption fails. */
    public String encryptInAppLifeCycle(String content) {
        initKey();
        if (content == null || appLifeCycleKey == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, appLifeCycleKey, new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + data.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(data, 0, out, IV_LENGTH, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogC.e(TAG, "encryptInAppLifeCycle failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }
}

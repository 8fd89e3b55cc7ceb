package com.huawei.nfc.carrera.logic.ta.otherdevice;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA key pairs kept in the Android key store under an alias. The public key is handed to the
 * other device, which wraps its pass backup key with it; only this device can unwrap it.
 */
public final class RSAKeyStore {
    private static final String TAG = "RSAKeyStore";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    private static final int KEY_SIZE = 2048;

    private RSAKeyStore() {
    }

    /** The public key under alias; the pair is made on first use. Null when no key store. */
    public static synchronized PublicKey getPublicKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE);
                generator.initialize(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(KEY_SIZE)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .build());
                generator.generateKeyPair();
            }
            Certificate certificate = keyStore.getCertificate(alias);
            return certificate == null ? null : certificate.getPublicKey();
        } catch (Exception | LinkageError e) {
            LogC.e(TAG, "getPublicKey failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Decrypts hex cipher text with the private key under alias and answers the plain bytes as
     * hex; "" when there is no key or the text does not decrypt.
     */
    public static String decrypt(String alias, String content) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            if (privateKey == null) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            byte[] plain = cipher.doFinal(HexByteHelper.hexStringToByteArray(content));
            return HexByteHelper.byteArrayToHexString(plain);
        } catch (Exception | LinkageError e) {
            LogC.e(TAG, "decrypt failed: " + e.getMessage());
            return "";
        }
    }

    public static String decryptContent(String alias, String content) {
        return decrypt(alias, content);
    }
}

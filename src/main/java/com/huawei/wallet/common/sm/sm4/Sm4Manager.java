/*
 * Exposes SM4-GCM encryption and decryption as static calls that take a key string and data and
 * return a string. Each call builds a fresh Sm4Cryptor from the key passed through HexUtil.c,
 * takes an encrypt or decrypt handler from it, feeds the data in and reads the encoded result out,
 * so no cryptor state is shared between calls. Checked key and cipher failures are logged and
 * turned into an empty string, the same value returned for empty input, so callers cannot tell an
 * error from an empty result.
 */
package com.huawei.wallet.common.sm.sm4;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.common.sm.sm4.gcm.CipherException;
import com.huawei.wallet.common.sm.sm4.gcm.DecryptHandler;
import com.huawei.wallet.common.sm.sm4.gcm.EncryptHandler;
import com.huawei.wallet.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.wallet.common.sm.sm4.gcm.Sm4Alg;
import com.huawei.wallet.common.sm.sm4.gcm.Sm4Cryptor;
import com.huawei.wallet.commonbase.log.LogC;

import java.security.InvalidKeyException;

public class Sm4Manager {
    public static final String TAG = "Sm4Manager";

    /**
     * Returns random hex from the shared secure-util helper, with 16 as the requested size.
     */
    public static String generateKey() {
        return PetalPaySecureUtil.generateSecureRandomHex(16);
    }

    /**
     * An empty key or empty text returns "" at once, before any cipher work; otherwise the result
     * is the handler's hex output, or "" if the key or the cipher fails.
     */
    public static String encryptToHex(String cryptoKey, String rawData) {
        if (TextUtils.isEmpty(cryptoKey) || TextUtils.isEmpty(rawData)) {
            return "";
        }
        String cipherTextHex = "";
        Sm4Cryptor.Builder sm4CryptorBuilder = new Sm4Cryptor.Builder();
        try {
            // The algorithm is fixed to Sm4Alg.SM4_GCM; an unusable key shows up here as
            // InvalidKeyException.
            Sm4Cryptor sm4Cryptor = sm4CryptorBuilder.withSecretKey(HexUtil.c(cryptoKey)).withAlgorithm(Sm4Alg.SM4_GCM).build();
            EncryptHandler sm4Cipher = sm4Cryptor.encrypt();
            cipherTextHex = sm4Cipher.from(rawData).toHex();
        } catch (InvalidKeyException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is invalidKey", false);
        } catch (CipherException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is cipher", false);
        }
        return cipherTextHex;
    }

    /**
     * Unlike encryptToHex, rawData is not checked, so an empty array still goes on to be
     * encrypted; the result is Base64 text, or "" on an empty key or a failure.
     */
    public static String encryptToBase64(String cryptoKey, byte[] rawData) {
        if (TextUtils.isEmpty(cryptoKey)) {
            return "";
        }
        String cipherTextHex = "";
        Sm4Cryptor.Builder sm4CryptorBuilder = new Sm4Cryptor.Builder();
        try {
            Sm4Cryptor sm4Cryptor = sm4CryptorBuilder.withSecretKey(HexUtil.c(cryptoKey)).withAlgorithm(Sm4Alg.SM4_GCM).build();
            EncryptHandler sm4Cipher = sm4Cryptor.encrypt();
            cipherTextHex = sm4Cipher.from(rawData).toBase64();
        } catch (InvalidKeyException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is invalidKey", false);
        } catch (CipherException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is cipher", false);
        }
        return cipherTextHex;
    }

    /**
     * Same as encryptToBase64 but produces hex; the byte array is used as given, with no
     * text-to-bytes step as in encryptToHex.
     */
    public static String encryptBytesToHex(String cryptoKey, byte[] rawData) {
        if (TextUtils.isEmpty(cryptoKey)) {
            return "";
        }
        String cipherTextHex = "";
        Sm4Cryptor.Builder sm4CryptorBuilder = new Sm4Cryptor.Builder();
        try {
            Sm4Cryptor sm4Cryptor = sm4CryptorBuilder.withSecretKey(HexUtil.c(cryptoKey)).withAlgorithm(Sm4Alg.SM4_GCM).build();
            EncryptHandler sm4Cipher = sm4Cryptor.encrypt();
            cipherTextHex = sm4Cipher.from(rawData).toHex();
        } catch (InvalidKeyException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is invalidKey", false);
        } catch (CipherException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is cipher", false);
        }
        return cipherTextHex;
    }

    /**
     * Decrypts hex text produced with the same key and returns the plaintext as a string, or "" on
     * empty input, a bad key or failed decryption such as a wrong key or altered text.
     */
    public static String decrypt2(String sm4SessionKey, String cipherTextHex) {
        if (TextUtils.isEmpty(cipherTextHex) || TextUtils.isEmpty(sm4SessionKey)) {
            return "";
        }
        String result = "";
        Sm4Cryptor.Builder sm4CryptorBuilder = new Sm4Cryptor.Builder();
        try {
            // Only the key is given to the builder here, unlike the encrypt methods.
            Sm4Cryptor sm4Cryptor = sm4CryptorBuilder.withSecretKey(HexUtil.c(sm4SessionKey))
                    .build();
            DecryptHandler sm4Cipher = sm4Cryptor.decrypt();
            result = sm4Cipher.fromHex(cipherTextHex).toRawString();
        } catch (CipherException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is CipherException", false);
        } catch (InvalidKeyException e) {
            LogC.errorWithFlagRaw(TAG, "getSM4GCMSessionKey is InvalidKeyException", false);
        }
        return result;
    }

}

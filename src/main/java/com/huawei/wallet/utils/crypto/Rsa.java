package com.huawei.wallet.utils.crypto;

import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with Base64 public keys (X.509): SHA256withRSA signature checks and OAEP encryption.
 */
public final class Rsa {
    private static final String TAG = "Rsa";

    private Rsa() {
    }

    private static PublicKey publicKey(String key) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
    }

    /**
     * Whether sign (Base64) is a valid SHA256withRSA signature of content under the key. Missing
     * input or a bad key or signature gives false.
     */
    public static boolean verify(String content, String sign, String key) {
        if (content == null || sign == null || key == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey(key));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.NO_WRAP));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogC.e(TAG, "verify failed: " + e.getClass().getSimpleName(), false);
            return false;
        }
    }

    public static boolean doCheck(String content, String sign, String key) { return verify(content, sign, key); }

    /**
     * Encrypts content with RSA/OAEP (SHA-256) under the key; Base64 result, "" on failure.
     */
    public static String encryptV2(String content, String key) {
        if (content == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey(key));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogC.e(TAG, "encryptV2 failed: " + e.getClass().getSimpleName(), false);
            return "";
        }
    }
}

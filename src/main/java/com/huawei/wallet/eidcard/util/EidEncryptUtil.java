package com.huawei.wallet.eidcard.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts a value for a pass server: AES-256-GCM under a fresh key (the pass type as associated
 * data, the IV in front of the cipher text), the key wrapped with the server's RSA public key
 * (OAEP, SHA-256).
 */
public final class EidEncryptUtil {
    private static final String TAG = "IDCard:EidEncryptUtil";

    private static final int IV_LENGTH = 12;

    private EidEncryptUtil() {
    }

    /** Null when an input is empty or encryption fails. */
    public static EidEncryptInfo encrypt(String passTypeId, String serverPublicKey, String value) {
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(serverPublicKey) || TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey aesKey = generator.generateKey();
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            aes.updateAAD(passTypeId.getBytes(StandardCharsets.UTF_8));
            byte[] cipherText = aes.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] ivAndCipher = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, ivAndCipher, 0, iv.length);
            System.arraycopy(cipherText, 0, ivAndCipher, iv.length, cipherText.length);

            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(serverPublicKey)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] wrappedKey = rsa.doFinal(aesKey.getEncoded());
            return new EidEncryptInfo(Base64.getEncoder().encodeToString(ivAndCipher),
                    Base64.getEncoder().encodeToString(wrappedKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "encrypt failed", false);
            return null;
        }
    }
}

/*
 * Encrypts bytes or UTF-8 text with an RSA public key supplied as Base64 X.509 data, and can
 * Base64-encode the ciphertext. encryptStringToBase64ByPublicKey turns text into bytes and passes
 * them to encryptToBase64ByPublicKey. That method calls encryptByPublicKey, which builds the key
 * through generateRSAPublicKey and runs the cipher, and encodeToBase64 makes the final string.
 * Failures are logged, not thrown: the byte-level methods return an empty array or a null key, and
 * the string-level methods turn those into null.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSAUtil {
    /**
     * Transformation callers can pass in; the encrypt path always applies SHA-256 OAEP parameters
     * to whatever transformation it receives.
     */
    public static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    public static final String TAG = "RSAUtil";

    /**
     * NO_WRAP keeps the result on a single line with no inserted line breaks.
     */
    public static String encodeToBase64(byte[] byteArray)
    {
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Decodes the Base64 string into bytes and parses them as an X.509-encoded RSA public key. It
     * returns null when the algorithm is unavailable, when the bytes are not a valid key, or when
     * the Base64 is malformed and decode throws IllegalArgumentException.
     */
    public static PublicKey generateRSAPublicKey(String publicKeyBase64)
    {
        PublicKey publicKey = null;
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.NO_WRAP)));
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "generateRSAPublicKey:NoSuchAlgorithmException");
            return publicKey;
        } catch (InvalidKeySpecException e) {
            LogC.error(TAG, "generateRSAPublicKey:InvalidKeySpecException");
            return publicKey;
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "generateRSAPublicKey:IllegalArgumentException");
            return publicKey;
        }
    }

    /**
     * Returns the raw ciphertext, never null. An empty array means failure: null data, an empty
     * key or transformation, an unparsable key, or any cipher exception. OAEP limits plaintext per
     * call, so a 2048-bit key with SHA-256 takes at most 256 - 2*32 - 2 = 190 bytes. Longer data
     * fails in doFinal with IllegalBlockSizeException and yields the empty array.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKeyBase64, String transformation)
    {
        if (data == null || TextUtils.isEmpty(publicKeyBase64) || TextUtils.isEmpty(transformation)) {
            LogC.info(TAG, "encryptByPublicKey:some param is empty.");
            return new byte[0];
        }
        PublicKey pubKey = generateRSAPublicKey(publicKeyBase64);
        if (pubKey == null) {
            LogC.info(TAG, "encryptByPublicKey:pubKey is null.");
            return new byte[0];
        }
        try {
            Cipher instance = Cipher.getInstance(transformation);
            // OAEP with SHA-256 as digest and SHA-1 for MGF1
            instance.init(1,pubKey,new OAEPParameterSpec("SHA-256", "MGF1",MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            return instance.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "encryptByPublicKey NoSuchAlgorithmException.");
        } catch (NoSuchPaddingException e) {
            LogC.error(TAG, "encryptByPublicKey NoSuchPaddingException.");
        } catch (InvalidKeyException e) {
            LogC.error(TAG, "encryptByPublicKey InvalidKeyException.");
        } catch (IllegalBlockSizeException e) {
            LogC.error(TAG, "encryptByPublicKey IllegalBlockSizeException.");
        } catch (BadPaddingException e) {
            LogC.error(TAG, "encryptByPublicKey BadPaddingException.");
        } catch (InvalidAlgorithmParameterException e) {
            LogC.error(TAG, "encryptByPublicKey InvalidAlgorithmParameterException.");
        }
        return new byte[0];
    }

    @Nullable
    public static String encryptStringToBase64ByPublicKey(@Nullable String content, @Nullable String publicKeyBase64, @Nullable String transformation)
    {
        // Null text gives null; other text is encoded as UTF-8 before encryption.
        if (content != null) {
            return encryptToBase64ByPublicKey(content.getBytes(StandardCharsets.UTF_8), publicKeyBase64, transformation);
        }
        LogC.error(TAG, "encryptToBase64ByPublicKey:input param is null.");
        return null;
    }

    @Nullable
    public static String encryptToBase64ByPublicKey(@Nullable byte[] data, @Nullable String publicKeyBase64, @Nullable String transformation)
    {
        if (data == null || TextUtils.isEmpty(publicKeyBase64) || TextUtils.isEmpty(transformation)) {
            LogC.error(TAG, "encryptToBase64ByPublicKey:some param is empty.");
            return null;
        }
        byte[] encryptByPublicKey = encryptByPublicKey(data, publicKeyBase64, transformation);
        // encryptByPublicKey signals failure with an empty array, so that case maps to null here
        // rather than to an empty Base64 string.
        if (encryptByPublicKey == null || encryptByPublicKey.length == 0) {
            LogC.error(TAG, "encryptToBase64ByPublicKey:byteResult is null.");
            return null;
        }
        return encodeToBase64(encryptByPublicKey);
    }
}

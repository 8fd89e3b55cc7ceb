/*
 * RSA helpers built on the Java Cipher and KeyFactory APIs, with Android Base64 for text encoding.
 * processData is the single path for every encryption and decryption: it takes the transformation
 * from the caller, such as the OAEP SHA-256 string in CIPHER_TRANSFORMATION, and turns any cipher
 * failure into an empty array. Key parsing decodes Base64 into X.509 (public) or PKCS#8 (private)
 * specs and returns null on failure. generateRsaKeyPair produces a new 3072-bit pair as Base64
 * strings keyed by publicKey and privateKey.
 */
package com.huawei.wallet.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RSAUtil {
    public static final String CIPHER_TRANSFORMATION = "RSA/NONE/OAEPWithSHA-256AndMGF1Padding";
    public static final int DEFAULT_FLAG = 0;
    public static final String PRIVATE_KEY_NAME = "privateKey";
    public static final String PUBLIC_KEY_NAME = "publicKey";
    public static final String TAG = "RSAUtil ";

    /**
     * Runs the cipher in the given mode (1 = encrypt, 2 = decrypt); returns an empty array on failure.
     */
    public static byte[] processData(byte[] data, Key key, int mode, String transformation) {
        // This zero-length array is returned on a null key and from every catch, so a failure
        // reaches callers only as empty output plus a log line.
        byte[] result = new byte[0];
        if (key == null) {
            LogC.error(TAG, " processData key is null");
            return result;
        }
        try {
            // A new Cipher is created on each call, so no cipher state carries over between calls
            // or threads.
            Cipher instance = Cipher.getInstance(transformation);
            instance.init(mode, key);
            return instance.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            LogC.warn(TAG, " processData NoSuchAlgorithmException ", false);
            return result;
        } catch (NoSuchPaddingException e) {
            LogC.warn(TAG, " processData NoSuchPaddingException ", false);
            return result;
        } catch (InvalidKeyException e) {
            LogC.warn(TAG, " processData InvalidKeyException ", false);
            return result;
        } catch (BadPaddingException e) {
            LogC.warn(TAG, " processData BadPaddingException ", false);
            return result;
        } catch (IllegalBlockSizeException e) {
            LogC.warn(TAG, " processData IllegalBlockSizeException ", false);
            return result;
        }
    }

    public static byte[] decryptByPrivate(String data, PrivateKey privateKey, int flags, String transformation) {
        byte[] decoded;
        try {
            // Flags follow Android Base64, for example DEFAULT_FLAG 0 or Base64.NO_WRAP. Malformed
            // Base64 raises IllegalArgumentException, which returns an empty array before any
            // decryption is attempted.
            decoded = Base64.decode(data, flags);
        } catch (IllegalArgumentException e) {
            LogC.warn(TAG, " keyStrToPrivate IllegalArgumentException ", false);
            return new byte[0];
        }
        return processData(decoded, privateKey, 2, transformation);
    }

    public static String decryptToStrByPrivate(String data, PrivateKey privateKey, int flags, String transformation) {
        try {
            // A failed decryption yields an empty array, which becomes an empty string rather than
            // null; null comes only from the encoding exception.
            return new String(decryptByPrivate(data, privateKey, flags, transformation), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.warn(TAG, " decryptedToStrByPrivate UnsupportedEncodingException ", false);
            return null;
        }
    }

    public static String encryptToStrByPublic(byte[] data, PublicKey publicKey, int flags, String transformation) {
        // If processData fails, its empty array is encoded, so the result is an empty string
        // rather than null.
        return Base64.encodeToString(processData(data, publicKey, 1, transformation), flags);
    }

    public static Map<String, String> generateRsaKeyPair() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
        // Unlike the other methods here, a missing RSA provider is thrown to the caller instead of
        // being logged.
        KeyPairGenerator instance = KeyPairGenerator.getInstance("RSA");
        // 3072 is the modulus size in bits, and the randomness comes from SecureCommonUtil's
        // SecureRandom.
        instance.initialize(3072, secureRandom);
        KeyPair generateKeyPair = instance.generateKeyPair();
        // NO_WRAP keeps each encoded key on one line. The encoded forms are X.509 for the public
        // key and PKCS#8 for the private key, which are the forms parsePublicKey and
        // parsePrivateKey decode.
        String publicKeyString = Base64.encodeToString(generateKeyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKeyString = Base64.encodeToString(generateKeyPair.getPrivate().getEncoded(), Base64.NO_WRAP);
        Map<String, String> hashMap = new HashMap<>(16);
        hashMap.put(PUBLIC_KEY_NAME, publicKeyString);
        hashMap.put(PRIVATE_KEY_NAME, privateKeyString);
        return hashMap;
    }

    public static byte[] encrypt(byte[] data, Key key, String transformation) {
        return processData(data, key, 1, transformation);
    }

    public static byte[] decrypt(byte[] data, Key key, String transformation) {
        return processData(data, key, 2, transformation);
    }

    public static PublicKey parsePublicKey(String keyString, int flags) {
        // Null or empty input returns null before any decoding is attempted.
        if (TextUtils.isEmpty(keyString)) {
            LogC.info(TAG, "keyStrToPublicKey empty value");
            return null;
        }
        PublicKey publicKey = null;
        try {
            // Base64 errors are caught here; key-spec errors are caught inside bytesToPublicKey,
            // which also returns null.
            publicKey = bytesToPublicKey(Base64.decode(keyString, flags));
        } catch (IllegalArgumentException e) {
            LogC.warn(TAG, " keyStrToPublicKey IllegalArgumentException ", false);
        }
        return publicKey;
    }

    public static PublicKey bytesToPublicKey(byte[] keyBytes) {
        try {
            // X509EncodedKeySpec expects the DER bytes produced by PublicKey.getEncoded.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (NoSuchAlgorithmException e) {
            LogC.warn(TAG, " keyStrToPublicKey NoSuchAlgorithmException ", false);
            return null;
        } catch (InvalidKeySpecException e) {
            LogC.warn(TAG, " keyStrToPublicKey InvalidKeySpecException ", false);
            return null;
        } catch (IllegalArgumentException e) {
            LogC.warn(TAG, " keyStrToPublicKey IllegalArgumentException ", false);
            return null;
        }
    }

    /**
     * Unlike parsePublicKey, there is no empty check first; Base64 and key-spec failures both end
     * in null.
     */
    public static PrivateKey parsePrivateKey(String keyString, int flags) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(keyString, flags)));
        } catch (NoSuchAlgorithmException e) {
            LogC.warn(TAG, " keyStrToPrivate NoSuchAlgorithmException ", false);
            return null;
        } catch (InvalidKeySpecException e) {
            LogC.warn(TAG, " keyStrToPrivate InvalidKeySpecException ", false);
            return null;
        } catch (IllegalArgumentException e) {
            LogC.warn(TAG, " keyStrToPrivate IllegalArgumentException ", false);
            return null;
        }
    }

    // Other names under which callers use the same encryption and keys.
    public static String encryptToBase64ByPublicKey(byte[] data, PublicKey publicKey, int flags, String transformation) { return encryptToStrByPublic(data, publicKey, flags, transformation); }
    public static String encryptDataByPublicKey(byte[] data, PublicKey publicKey, int flags, String transformation) { return encryptToStrByPublic(data, publicKey, flags, transformation); }
    /**
     * This encrypt overload differs from encrypt(byte[], Key, String) by taking Base64 flags and
     * returning Base64 text instead of raw bytes.
     */
    public static String encrypt(byte[] data, PublicKey publicKey, int flags, String transformation) { return encryptToStrByPublic(data, publicKey, flags, transformation); }
    /**
     * Takes raw ciphertext bytes, unlike decryptByPrivate, which first decodes Base64 text.
     */
    public static byte[] decryptData(byte[] data, PrivateKey privateKey, String transformation) { return decrypt(data, privateKey, transformation); }
    public static PublicKey getPublicKey(String keyString, int flags) { return parsePublicKey(keyString, flags); }
    public static PublicKey keyStrToPublicKey(String keyString, int flags) { return parsePublicKey(keyString, flags); }
}

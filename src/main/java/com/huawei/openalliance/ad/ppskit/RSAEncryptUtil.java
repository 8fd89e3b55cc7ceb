/*
 * Signs strings with RSA-PSS keys held in the Android Keystore under a caller-chosen alias, and
 * verifies RSA signatures against supplied public keys. Signing and public-key export fetch the
 * entry through getKeyEntry, which first generates a 3072-bit key pair if keyExists finds none, so
 * a new alias creates a key as a side effect. hasPrivateKey checks without creating one. Each
 * public method catches Throwable, logs only the exception class name, and reports failure as an
 * empty string, null or false.
 */
package com.huawei.openalliance.ad.ppskit;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.openalliance.ad.ppskit.utils.ByteStringUtil;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RSAEncryptUtil {
    public static final String TAG = "PPSRSAEncrypt";

    private static final String LOG_TAG = "RSAEncryptUtil";

    /**
     * Bit size of generated keys, and the minimum modulus length isKeyLengthValid accepts.
     */
    private static final int KEY_SIZE = 3072;

    /**
     * Returns the certificate public key's encoded bytes converted by
     * ByteStringUtil.bytesToString, or an empty string on any failure; an unknown alias gets a
     * fresh key pair first.
     */
    public static String getPublicKeyBase64(String alias) {
        try {
            KeyStore.Entry privateKeyEntry = getKeyEntry(alias);
            // instanceof is also false for a null entry, so a failed load or generation ends here
            // with an empty string.
            if (!(privateKeyEntry instanceof PrivateKeyEntry)) {
                AdLogger.warn(LOG_TAG, "Not an instance of a PrivateKeyEntry");
                return "";
            }
            PrivateKeyEntry entry = (PrivateKeyEntry) privateKeyEntry;
            Certificate certificate = entry.getCertificate();
            PublicKey publicKey = certificate.getPublicKey();
            return ByteStringUtil.bytesToString(publicKey.getEncoded());
        } catch (Throwable e) {
            AdLogger.warn(LOG_TAG, "get key exception : " + e.getClass().getSimpleName());
        }
        return "";
    }

    /**
     * Returns a Base64 (DEFAULT flags) SHA-256 RSA-PSS signature over the UTF-8 bytes of source;
     * an empty alias or source returns an empty string before the keystore is touched.
     */
    public static String sign(String alias, String source) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(source)) {
            AdLogger.warn(LOG_TAG, "alias or content is null");
            return "";
        }

        try {
            KeyStore.Entry privateKeyEntry = getKeyEntry(alias);
            if (!(privateKeyEntry instanceof PrivateKeyEntry)) {
                AdLogger.warn(LOG_TAG, "Not an instance of a PrivateKeyEntry");
                return "";
            }
            PrivateKeyEntry entry = (PrivateKeyEntry) privateKeyEntry;
            // PSS with SHA-256 matches the padding and one of the digests authorized when
            // generateKeyPair created the key.
            Signature s = Signature.getInstance("SHA256withRSA/PSS");
            s.initSign(entry.getPrivateKey());
            s.update(source.getBytes("UTF-8"));
            byte[] signBytes = Base64.encode(s.sign(), Base64.DEFAULT);
            return new String(signBytes, "UTF-8");
        } catch (Throwable e) {
            AdLogger.warn(LOG_TAG, "encrypt exception : " + e.getClass().getSimpleName());
        }
        return "";
    }

    /**
     * Parses an embedded Base64 X.509 public-key encoding into an RSA PublicKey; returns null if
     * decoding or parsing throws.
     */
    public static PublicKey getPublicKey3() {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode("MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEA67s2IdcCvkfndK4BoR5JXuOkfzYM7z9y81CX++F2zFYW70OTbcBxweuaR3kRKW7bAGFLJ+D70Ih2NuZP1ZYoSrcft/bs6kZQEzm7PowrO3AGe7fQbRy2ayf2AQGhEe6xMTheH0TkaE0d+zW3ZneJ9O8KNkWACA4IUxwke1I/gc8JwjQlIL2+cfsgjUpVflJEzUFuADdJh57QgTYc7yt8bISmo4L9PmivOrQsIpD3DPYGqi9RCmGoQ8npEfXwy72FKy2aDBIkoNsgzwsBt1CcUY5dSEuodkiWXtaYUMcypaTf9pgCp35AWwQJcSeP7rGENbYhdesFs3maK8SYsYOUfZ0WgaukdS9gmXJ8gPwIMW4QDoDa+r5KK0MnvZWvg3pcbX/H2IwghnMWwsRRDLIJiP5sKiE7NW8Ld4z1sYOmLj42/WLoezKGK3Ul7z0pBvWH8DgklMzqsEc5E7Zf4rSWcNlYhywMhGwd2PWgYWta2nM+cjbJ6yLdcn9Tk1cnWhFFAgMBAAE=", Base64.NO_WRAP);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyBytes);
            return keyFactory.generatePublic(publicKeySpec);
        } catch (Throwable e) {
            AdLogger.error(LOG_TAG, "getPpsLandPubKey error: %s", e.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Verifies a Base64 SHA-256 RSA-PSS signature over content's UTF-8 bytes; empty content or
     * sign, a null key, or a key under 3072 bits gives false before any signature work.
     */
    public static boolean verifySign(Context ctx, String content, String sign, RSAPublicKey publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || !isKeyLengthValid(publicKey)) {
            AdLogger.warn(LOG_TAG, "content or public key or sign value is null");
            return false;
        }
        try {
            Signature s = Signature.getInstance("SHA256withRSA/PSS");
            s.initVerify(publicKey);
            s.update(content.getBytes("UTF-8"));
            return s.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Throwable e) {
            AdLogger.warn(LOG_TAG, "check sign exception: " + e.getClass().getSimpleName());
        }
        return false;
    }

    /**
     * Verifies with a caller-named algorithm and does no key-length check; content bytes come from
     * ByteStringUtil.stringToBytes, and the signature is Base64-decoded with NO_WRAP.
     */
    public static boolean verifySignWithAlgorithm(String content, String sign, String algorithm,
                                                  PublicKey publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(algorithm)
                || publicKey == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initVerify(publicKey);
            signature.update(ByteStringUtil.stringToBytes(content));
            return signature.verify(
                    Base64.decode(sign.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (Throwable e) {
            AdLogger.error(LOG_TAG, "verify error: %s", e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Same checks and flow as verifySign, but uses SHA256WithRSA, which is PKCS#1 v1.5 padding
     * rather than PSS.
     */
    public static boolean verifySha256Sign(String content, String sign, RSAPublicKey publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || !isKeyLengthValid(publicKey)) {
            AdLogger.warn(LOG_TAG, "content or public key or sign value is null");
            return false;
        }
        try {
            Signature s = Signature.getInstance("SHA256WithRSA");
            s.initVerify(publicKey);
            s.update(content.getBytes("UTF-8"));
            return s.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Throwable e) {
            AdLogger.warn(LOG_TAG, "check sign exception: " + e.getClass().getSimpleName());
        }
        return false;
    }

    /**
     * Compares the modulus bit length with KEY_SIZE; for example, a 2048-bit key gives 2048 < 3072
     * and is rejected, while 3072 or 4096 passes.
     */
    private static boolean isKeyLengthValid(RSAPublicKey publicKey) {
        if (publicKey == null) {
            return false;
        }
        int bitLength = publicKey.getModulus().bitLength();
        return bitLength >= KEY_SIZE;
    }

    /**
     * Reports whether alias already holds a private key entry; the keyExists guard means
     * getKeyEntry is only reached for an existing key, so no key pair is generated here.
     */
    public static boolean hasPrivateKey(final String alias) {
        if (!keyExists(alias)) {
            AdLogger.warn(LOG_TAG, "key pair not exists");
            return false;
        }
        KeyStore.Entry privateKeyEntry = getKeyEntry(alias);
        if (privateKeyEntry instanceof PrivateKeyEntry) {
            return true;

        } else {
            AdLogger.warn(LOG_TAG, "Not an instance of a PrivateKeyEntry");
            return false;
        }
    }

    /**
     * Loads the keystore entry for alias after generating a key pair when none exists; returns
     * null if loading throws or nothing was stored.
     */
    private static KeyStore.Entry getKeyEntry(String alias) {
        if (!keyExists(alias)) {
            generateKeyPair(alias);
        }
        KeyStore.Entry entry = null;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            if (ks == null) {
                return null;
            }
            ks.load(null);
            entry = ks.getEntry(alias, null);

        } catch (Throwable e) {
            AdLogger.warn(LOG_TAG, "load entry exception : " + e.getClass().getSimpleName());
        }
        return entry;
    }

    /**
     * True only when getKey returns a non-null key; any keystore error counts as absent, which
     * makes getKeyEntry attempt generation.
     */
    private static boolean keyExists(String alias) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            Key key = ks.getKey(alias, null);
            if (key != null) {
                return true;
            }
        } catch (Throwable e) {
            AdLogger.warn(LOG_TAG, "key pair exists exciption : "
                    + e.getClass().getSimpleName());
        }
        return false;
    }

    /**
     * Creates a 3072-bit RSA key pair inside the Android Keystore, authorized only for sign and
     * verify with SHA-256 or SHA-512 digests and PSS padding; returns null if the alias already
     * exists or generation throws.
     */
    @TargetApi(23)
    private static KeyPair generateKeyPair(String alias) {
        if (keyExists(alias)) {
            AdLogger.warn(LOG_TAG, "Key pair exits");
            return null;
        }

        KeyPair keyPair = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore");

            kpg.initialize(new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256,
                            KeyProperties.DIGEST_SHA512)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                    .setKeySize(KEY_SIZE)
                    .build());

            // The private key stays in the keystore under alias; getKeyEntry ignores this return
            // value and reads the entry back by alias.
            keyPair = kpg.generateKeyPair();
        } catch (Throwable e) {
            AdLogger.warn(LOG_TAG, "generate keypair exception: "
                    + e.getClass().getSimpleName());
        }
        return keyPair;
    }

}

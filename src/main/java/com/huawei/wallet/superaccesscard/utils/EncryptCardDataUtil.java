/*
 * Holds per-card RSA key pairs and performs the encryption steps for card data. getRsaPublicKey
 * and getRsaPrivateKey create a 3072-bit pair on first use of a card name and keep it in
 * keyPairCache on the singleton, so the public key handed out and the private key later used by
 * decryptByRsaOaep come from the same pair. buildAuthorizationCardInfo works the other way: it
 * encrypts card info and community keys with a fresh AES key and wraps that key with a supplied
 * RSA public key. Both RSA directions use OAEP with SHA-256 and MGF1, and most failures are logged
 * and turned into empty or null results.
 */
package com.huawei.wallet.superaccesscard.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.secure.android.common.util.LogsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.server.entity.AuthorizationCardInfo;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptCardDataUtil {
    public static final String LOG_TAG = "EncryptCardDataUtil";
    /**
     * Monitor for the lazy creation of instance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String PRIVATE_KEY_FIELD = "privateKey";
    public static final String PUBLIC_KEY_FIELD = "publicKey";
    /**
     * Matches whitespace runs and single tab, carriage return or newline characters, so
     * removeWhitespace strips them before Base64 decoding.
     */
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
    public static volatile EncryptCardDataUtil instance;
    /**
     * Card name to a map holding the Base64 public and private key under PUBLIC_KEY_FIELD and
     * PRIVATE_KEY_FIELD; within this class entries are only added by generateRsaKeyPair and never
     * removed, so a pair lasts as long as the singleton.
     */
    public final Map<String, Map<String, String>> keyPairCache = new HashMap();

    /**
     * Fills size bytes from SecureCommonUtil's SecureRandom; if that throws, an empty array is
     * returned instead.
     */
    public static byte[] generateSecureRandomBytes(int size) {
        try {
            SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
            byte[] result = new byte[size];
            secureRandom.nextBytes(result);
            return result;
        } catch (Exception e) {
            LogsUtil.p(LOG_TAG, "[SuperAccessCard] generate secure random error", true);
            return new byte[0];
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under LOCK stops two threads from each creating one.
     */
    public static EncryptCardDataUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EncryptCardDataUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Decodes no-wrap Base64; malformed input is logged and yields an empty array.
     */
    public final byte[] decodeBase64(String input) {
        try {
            return Base64.decode(input, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogC.error(LOG_TAG, "decodeBase64 IllegalArgumentException");
            return new byte[0];
        }
    }

    /**
     * Turns input into bytes: format "Base64" (any case) strips whitespace and Base64-decodes, any
     * other format takes the UTF-8 bytes. Empty input gives an empty array.
     */
    public final byte[] decodeInput(String input, String format) {
        if (TextUtils.isEmpty(input)) {
            return new byte[0];
        }
        try {
            if (format.equalsIgnoreCase("Base64")) {
                return decodeBase64(removeWhitespace(input));
            }
            return input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.error(LOG_TAG, "[SuperAccessCard] decodeString fail, UnsupportedEncodingException");
            return new byte[0];
        }
    }

    /**
     * Decrypts Base64 ciphertext with the private key cached for cardName and returns the
     * plaintext as a UTF-8 string. The data must have been encrypted with the public key from
     * getRsaPublicKey for the same card name in this process; if no pair exists yet, a new one is
     * made that cannot match earlier data. Security failures are logged and give an empty string,
     * while an empty decrypted result gives null through encodeOutput.
     */
    public String decryptByRsaOaep(String encryptData, String cardName) {
        try {
            PrivateKey privateKey = loadPrivateKey(getRsaPrivateKey(cardName));
            Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, privateKey);
            return encodeOutput(cipher.doFinal(decodeInput(encryptData, "Base64")), "String");
        } catch (NoSuchPaddingException e) {
            LogC.error(LOG_TAG, "[SuperAccessCard] decryptByRSAWithOaep fail, NoSuchPaddingException");
        } catch (NoSuchAlgorithmException e2) {
            LogC.error(LOG_TAG, "[SuperAccessCard] decryptByRSAWithOaep fail, NoSuchAlgorithmException");
        } catch (BadPaddingException e3) {
            LogC.error(LOG_TAG, "[SuperAccessCard] decryptByRSAWithOaep fail, BadPaddingException");
        } catch (IllegalBlockSizeException e4) {
            LogC.error(LOG_TAG, "[SuperAccessCard] decryptByRSAWithOaep fail, IllegalBlockSizeException");
        } catch (InvalidKeyException e5) {
            LogC.error(LOG_TAG, "[SuperAccessCard] decryptByRSAWithOaep fail, InvalidKeyException");
        } catch (GeneralSecurityException e6) {
            LogC.error(LOG_TAG, "[SuperAccessCard] decryptByRSAWithOaep fail, GeneralSecurityException");
        }
        return "";
    }

    public final String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /**
     * Inverse of decodeInput: "Base64" (any case) gives a no-wrap Base64 string, any other format
     * a UTF-8 string. Null or empty input returns null, not an empty string.
     */
    public final String encodeOutput(byte[] input, String format) {
        if (input == null || input.length == 0) {
            return null;
        }
        try {
            if (format.equalsIgnoreCase("Base64")) {
                return encodeBase64(input);
            }
            return new String(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.error(LOG_TAG, "[SuperAccessCard] encodeString fail, UnsupportedEncodingException");
            return "";
        }
    }

    /**
     * Encrypts cardInfo, and communityKeys when not empty, under the same fresh 16-byte AES key
     * but each with its own 16-byte IV, formatting each as HexUtil.b(iv) + ":" + the
     * AesGcm.encrypt output. The AES key, passed through HexUtil.b, is taken as UTF-8 bytes,
     * RSA-encrypted with publicKey and Base64-encoded. An exception there returns null; if
     * rsaEncrypt returns an empty array because publicKey is empty or unusable, the key field
     * becomes an empty string.
     */
    public AuthorizationCardInfo buildAuthorizationCardInfo(String publicKey, String cardInfo, String communityKeys) {
        byte[] aesKey = generateSecureRandomBytes(16);
        byte[] enCardInfoIv = generateSecureRandomBytes(16);
        byte[] enCommunityKeysIv = generateSecureRandomBytes(16);
        String enCardInfo = HexUtil.b(enCardInfoIv) + ":" + AesGcm.encrypt(cardInfo, aesKey, enCardInfoIv);
        // Stays empty when no community keys are given, so the third field of the result is never
        // null.
        String enCommunityKeys = "";
        if (!TextUtils.isEmpty(communityKeys)) {
            LogC.info(LOG_TAG, "[SuperAccessCard] communityKeys is not empty");
            enCommunityKeys = HexUtil.b(enCommunityKeysIv) + ":" + AesGcm.encrypt(communityKeys, aesKey, enCommunityKeysIv);
        }
        String enAesKey;
        try {
            enAesKey = Base64.encodeToString(rsaEncrypt(publicKey, HexUtil.b(aesKey).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogC.info(LOG_TAG, "[SuperAccessCard] genChannelInfo fail, Exception");
            return null;
        }
        return new AuthorizationCardInfo(enAesKey, enCardInfo, enCommunityKeys);
    }

    /**
     * Generates a 3072-bit RSA pair with the shared SecureRandom, stores both halves as no-wrap
     * Base64 (X.509 for the public key and PKCS#8 for the private key, as getEncoded yields for
     * RSA) under cardName, replacing any earlier pair, and returns the map.
     */
    public final Map<String, String> generateRsaKeyPair(String cardName) throws NoSuchAlgorithmException {
        SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        keyPairGen.initialize(3072, secureRandom);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        String publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP);
        Map<String, String> map = new HashMap(16);
        map.put(PUBLIC_KEY_FIELD, publicKey);
        map.put(PRIVATE_KEY_FIELD, privateKey);
        this.keyPairCache.put(cardName, map);
        return map;
    }

    /**
     * Expects the PKCS#8 Base64 form written by generateRsaKeyPair.
     */
    public final PrivateKey loadPrivateKey(String privateKeyStr) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decodeBase64(privateKeyStr)));
    }

    /**
     * Returns the cached private key for cardName, creating and caching a pair if none exists; an
     * empty string means RSA key generation is unavailable.
     */
    public final String getRsaPrivateKey(String cardName) {
        Map<String, String> map;
        if (this.keyPairCache.containsKey(cardName)) {
            map = this.keyPairCache.get(cardName);
            return map.get(PRIVATE_KEY_FIELD);
        }
        try {
            map = generateRsaKeyPair(cardName);
            return map.get(PRIVATE_KEY_FIELD);
        } catch (NoSuchAlgorithmException e) {
            LogC.error(LOG_TAG, "[SuperAccessCard] getRsaPrivateKey fail, UnsupportedEncodingException");
            return "";
        }
    }

    /**
     * Public half of the same cached pair, created on the first request for cardName; data later
     * given to decryptByRsaOaep for that card must be encrypted with this key.
     */
    public String getRsaPublicKey(String cardName) {
        Map<String, String> map;
        if (this.keyPairCache.containsKey(cardName)) {
            map = this.keyPairCache.get(cardName);
            return map.get(PUBLIC_KEY_FIELD);
        }
        try {
            map = generateRsaKeyPair(cardName);
            return map.get(PUBLIC_KEY_FIELD);
        } catch (NoSuchAlgorithmException e) {
            LogC.error(LOG_TAG, "[SuperAccessCard] getRsaPublicKey fail, UnsupportedEncodingException");
            return "";
        }
    }

    /**
     * Parses a no-wrap Base64 X.509 public key; decoding and spec failures are logged and return
     * null, as does a key that is not an RSAPublicKey.
     */
    public final RSAPublicKey loadPublicKey(String publicKeyStr) {
        try {
            byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
            if (keyFactory.generatePublic(x509KeySpec) instanceof RSAPublicKey) {
                return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
            }
        } catch (NoSuchAlgorithmException e) {
            LogC.error(LOG_TAG, "[SuperAccessCard] loadPublicKeyByStr fail, NoSuchAlgorithmException");
        } catch (InvalidKeySpecException e2) {
            LogC.error(LOG_TAG, "[SuperAccessCard] loadPublicKeyByStr fail, InvalidKeySpecException");
        } catch (NullPointerException e3) {
            LogC.error(LOG_TAG, "[SuperAccessCard] loadPublicKeyByStr fail, NullPointerException");
        } catch (IllegalArgumentException e4) {
            LogC.error(LOG_TAG, "[SuperAccessCard] loadPublicKeyByStr fail, IllegalArgumentException");
        }
        return null;
    }

    public final String removeWhitespace(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        return WHITESPACE_PATTERN.matcher(input).replaceAll("");
    }

    /**
     * Encrypts with RSA OAEP (SHA-256, MGF1), returning an empty array when publicKey is empty or
     * cannot be parsed; other cipher failures propagate to the caller. With a 3072-bit key, OAEP
     * allows at most 384 - 2*32 - 2 = 318 bytes of content.
     */
    public byte[] rsaEncrypt(String publicKey, byte[] content2Encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
        if (TextUtils.isEmpty(publicKey)) {
            LogC.error(LOG_TAG, "[SuperAccessCard] rsaEncrypt fail, publicKey is empty");
            return new byte[0];
        }
        RSAPublicKey rsaPublicKey = loadPublicKey(publicKey);
        if (rsaPublicKey == null) {
            LogC.error(LOG_TAG, "[SuperAccessCard] rsaEncrypt fail, publicKey is null");
            return new byte[0];
        }
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, rsaPublicKey);
        return cipher.doFinal(content2Encrypt);
    }
}

/*
 * Wraps one RSA key pair per alias, held in the Android keystore, and uses it for OAEP encryption
 * with the public key and decryption with the private key; it also reads single values from an
 * asset properties file. Each key-using call first runs initKeyStore, which reloads the
 * AndroidKeyStore and creates a key pair under the alias when none exists: 3072 bits for
 * "TRANSPUBLICKEY" and 2048 bits for any other alias. Encryption takes the public key from the
 * alias's certificate and re-parses its encoded bytes through toPublicKey. Decryption fetches the
 * private key straight from the keystore. Failures are logged and turned into an empty array or
 * null instead of being thrown.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class EncryptRsa {
    public static final int CERT_VALIDITY_YEARS = 20;

    public static final String CONFIG_FILE_NAME = "cfg.properties";

    public static final String EMPTY_STRING = "";

    public static final String KEY_ALIAS = "TheEncryptionForCCMPV1";

    public static final int RSA_KEY_SIZE = 2048;

    public static final int RSA_KEY_SIZE_LARGE = 3072;

    public static final int SMALL_KEY_SIZE_UNUSED = 8;

    public static final String TAG = "EncryptRsa";

    public static final String TRANSFORMATION = "RSA/ECB/OAEPPadding";

    public static final int INVALID_VALUE = -1;

    /**
     * Lazily created shared instance; getInstance creates it while holding the class lock.
     */
    public static EncryptRsa instance;

    /**
     * Read once, when the instance is built; createNewKeys refuses to run while this is null.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    /**
     * Null until initKeyStore runs; each initKeyStore call replaces it with a freshly loaded
     * keystore, and the synchronized methods read it under the instance lock.
     */
    public KeyStore keyStore;

    public static EncryptRsa getInstance() {
        synchronized (EncryptRsa.class) {
            if (instance == null) {
                instance = new EncryptRsa();
            }
        }
        return instance;
    }

    public static String getKeyAlias() {
        return KEY_ALIAS;
    }

    /**
     * Opens cfg.properties from the app assets and looks up one key. A key missing from the file
     * gives null, while a file that cannot be opened or read gives the empty string.
     */
    public static String getConfigProperty(Context context, String property) {
        InputStream is = null;
        Properties properties = new Properties();
        String result = "";
        try {
            is = context.getAssets().open(CONFIG_FILE_NAME);
            properties.load(is);
            result = properties.getProperty(property, null);
            properties.clear();
        } catch (IOException e) {
            LogC.warn(TAG, "getProperties IOException, no cfg.properties", false);
        } finally {
            IOUtils.closeQuietly(is);
        }
        return result;
    }

    /**
     * Parses X.509-encoded public key bytes, which is the form getPublicKeyEncoded returns, into
     * an RSA key. Bytes that do not parse are logged and give null.
     */
    public final RSAPublicKey toPublicKey(byte[] pubKey) {
        RSAPublicKey result = null;
        try {
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pubKey);
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            result = (RSAPublicKey)keyFac.generatePublic(x509KeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            LogC.e(TAG, "byte2PublicKey error:");
            result = null;
        }
        return result;
    }

    /**
     * Needs both context and keyStore, so initKeyStore must load the keystore first. An alias that
     * already exists is left as it is, so size only takes effect when the pair is first created.
     * An empty alias is logged and skipped.
     */
    public final void createNewKeys(String alias, int size) {
        if (this.context == null) {
            LogC.e(TAG, "createNew:context is null.");
            return;
        }
        if (this.keyStore == null) {
            LogC.e(TAG, "createNew:keyStore is null.");
            return;
        }
        if ("".equals(alias)) {
            LogC.e(TAG, "GenerateNew - String is empty");
        } else {
            try {
                if (!this.keyStore.containsAlias(alias)) {
                    // The self-signed certificate is valid from now until 20 years later, which
                    // matches CERT_VALIDITY_YEARS although a literal is used here.
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 20);
                    // purposes 3: encrypt and decrypt
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, 3).
                            setKeySize(size).
                            setEncryptionPaddings(new String[] {"OAEPPadding"}).
                            setDigests(new String[] {"SHA-256"}).
                            setCertificateNotBefore(start.getTime()).
                            setCertificateNotAfter(end.getTime()).
                            build();
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    kpg.initialize(spec);
                    // The generated pair is stored in the keystore under the alias, and later
                    // lookups read it from there, so the returned pair is not kept.
                    kpg.generateKeyPair();
                } else {
                    LogC.trace(TAG, "the key has been created");
                }
            } catch (KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | ProviderException | NullPointerException ex) {
                LogC.e(TAG, "createNewKeys Exception:");
            }
        }
        // Logged on every path, including an empty alias and a failed generation.
        LogC.verbose(TAG, "Key pair are create");
    }

    /**
     * Returns an empty array for an empty alias, null or empty input, a missing key, or any cipher
     * failure. initKeyStore runs first, so a key pair is created if the alias has none.
     */
    public synchronized byte[] decryptByteArray(byte[] byteArray, String keyAlias) {
        if (!"".equals(keyAlias)) {
            byte[] result = new byte[0];
            if (byteArray != null && byteArray.length > 0) {
                initKeyStore(keyAlias);
                try {
                    // AndroidKeyStore entries take no password, so null is passed.
                    PrivateKey privateKeyEntry = (PrivateKey)this.keyStore.getKey(keyAlias, null);
                    if (privateKeyEntry == null) {
                        return new byte[0];
                    }
                    // SHA-256 as the main digest with MGF1 over SHA-1. This must be identical to
                    // the spec in encryptByteArray, or doFinal rejects the padding.
                    OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
                    Cipher inputCipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE.
                    inputCipher.init(2, privateKeyEntry, spec);
                    // A single doFinal call, so the input must be one ciphertext block of the
                    // modulus size: 256 bytes for a 2048-bit key, 384 for a 3072-bit key.
                    result = inputCipher.doFinal(byteArray);
                } catch (UnrecoverableEntryException | KeyStoreException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | javax.crypto.BadPaddingException | javax.crypto.IllegalBlockSizeException ex) {
                    LogC.e(TAG, "decryptByteArray Exception:");
                } catch (Exception e) {
                    LogC.e(TAG, "decryptByteArray Exception:");
                }
                return result;
            }
            return new byte[0];
        }
        return new byte[0];
    }

    /**
     * Null data or a null or empty alias is logged, reported to analytics and answered with an
     * empty array. Empty but non-null data goes on to the cipher. The key pair is created on
     * demand through getPublicKeyEncoded.
     */
    public synchronized byte[] encryptByteArray(byte[] byteArray, String keyAlias) {
        if (byteArray == null || TextUtils.isEmpty(keyAlias)) {
            LogC.e(TAG, "EncryptString - String is empty");
            reportEvent("EncryptString - String is empty");
            return new byte[0];
        }
        byte[] result = new byte[0];
        try {
            Cipher inputCipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
            // When the alias has no certificate, the key bytes are empty and toPublicKey returns
            // null, which gives an empty result here.
            RSAPublicKey rsaPublicKey = toPublicKey(getPublicKeyEncoded(keyAlias));
            if (rsaPublicKey == null) {
                return new byte[0];
            }
            // Mode 1 is Cipher.ENCRYPT_MODE.
            inputCipher.init(1, rsaPublicKey, spec);
            // OAEP with SHA-256 costs 2*32+2 = 66 bytes of each block, so a 2048-bit key takes at
            // most 256-66 = 190 bytes of plaintext and a 3072-bit key 318. Longer input fails here
            // and is reported.
            result = inputCipher.doFinal(byteArray);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | javax.crypto.BadPaddingException | javax.crypto.IllegalBlockSizeException ex) {
            LogC.e(TAG, "encryptByteArray Exception:");
            // The reported text is the exception message, which may be null.
            reportEvent(ex.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Returns null for an empty alias or a keystore error. Like the other lookups, it creates the
     * pair if the alias has none.
     */
    public synchronized PrivateKey getPrivateKey(String alias) {
        PrivateKey result = null;
        if (!"".equals(alias)) {
            initKeyStore(alias);
            try {
                result = (PrivateKey)this.keyStore.getKey(alias, null);
            } catch (UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e) {
                LogC.e(TAG, "getPrivateKey failed, alias=" + alias + "exception=" + String.valueOf(e.getClass()));
            }
        }
        return result;
    }

    /**
     * Returns the certificate's public key in its encoded form. It returns an empty array for an
     * empty alias, a missing certificate or key, or any error.
     */
    public synchronized byte[] getPublicKeyEncoded(String alias) {
        byte[] result = new byte[0];
        if (!"".equals(alias)) {
            initKeyStore(alias);
            try {
                Certificate certificate = this.keyStore.getCertificate(alias);
                if (certificate == null) {
                    LogC.e(TAG, "certificate is null");
                    return new byte[0];
                }
                PublicKey pubKey = certificate.getPublicKey();
                if (pubKey == null) {
                    LogC.e(TAG, "pubKey is null");
                    return new byte[0];
                }
                result = pubKey.getEncoded();
            } catch (KeyStoreException ex) {
                LogC.e(TAG, "encryptString Key Exception:");
            } catch (Exception e) {
                LogC.e(TAG, "getPublicKey has exception");
            }
        } else {
            LogC.e(TAG, "EncryptString - String is empty");
        }
        return result;
    }

    /**
     * load(null) must run before the AndroidKeyStore can be queried. The alias picks the size:
     * "TRANSPUBLICKEY" gets 3072 bits and "wallet" would get 2048.
     */
    public final synchronized void initKeyStore(String alias) {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);
            int rsaKeySize = TextUtils.equals(alias, "TRANSPUBLICKEY") ? RSA_KEY_SIZE_LARGE : RSA_KEY_SIZE;
            createNewKeys(alias, rsaKeySize);
        } catch (KeyStoreException | NoSuchAlgorithmException | java.security.cert.CertificateException | IOException ex) {
            // Failure is only logged. Callers then go on with whatever keyStore now holds.
            LogC.e(TAG, "initKeyStore Exception:");
        }
    }

    /**
     * Builds an ordered map holding the current time, a fixed event id and the result text, which
     * is stored under two keys. It sends the map as an operation event of type 0.
     */
    public void reportEvent(String result) {
        LinkedHashMap<String, String> analyticValues = new LinkedHashMap();
        analyticValues.put("log_time", new Date(System.currentTimeMillis()).toString());
        analyticValues.put("event_id", "Wallet_CommonBase_01");
        analyticValues.put("event_result_des", result);
        analyticValues.put("log", result);
        WalletHiAnalytics.reportOperationEvent(0, "Wallet_CommonBase_01", analyticValues);
    }

    /**
     * Same as getPublicKeyEncoded and decryptByteArray, under other names.
     */
    public byte[] getPublicKey(String alias) { return getPublicKeyEncoded(alias); }
    public byte[] decrypt(byte[] byteArray, String keyAlias) { return decryptByteArray(byteArray, keyAlias); }
}

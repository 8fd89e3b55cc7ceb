/*
 * Generates SM2 key pairs as EC keys on the sm2p256v1 curve through the BouncyCastle provider. A
 * lazily created singleton registers that provider when it is constructed. genSM2KeyPair asks for
 * the provider by the name "BC", so callers go through getInstance before generating keys. One
 * lock object guards both the creation of the instance and each key generation.
 */
package com.huawei.petalpay.usercommon.base.util;

import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;

/**
 Crypt Util.
 */
public class CryptUtil {
    public static final String BC_KEY_STORE_PROVIDER = "BC";
    private static final String TAG = "CryptUtil";
    /**
     * Zero-length array used only as a monitor, shared by getInstance and genSM2KeyPair.
     */
    private static final byte[] SYNC_LOCK = new byte[0];
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile CryptUtil instance;
    /**
     * Curve parameters are built once when the class loads and reused for every generated key
     * pair.
     */
    private static X9ECParameters x9ECParameters = GMNamedCurves.getByName("sm2p256v1");
    private static ECParameterSpec ecParameterSpec =
        new ECParameterSpec(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN());

    private CryptUtil() {
        try {
            // Any provider already registered as BC is removed so that a new BouncyCastleProvider
            // is the one found under that name.
            Security.removeProvider(BC_KEY_STORE_PROVIDER);
            if (Security.getProvider(BC_KEY_STORE_PROVIDER) == null) {
                Security.insertProviderAt(new BouncyCastleProvider(), 0);
            }
        } catch (Throwable exc) {
            LogPetalPay.error(TAG, "CrypUtil initialization error. ", false); 
        }
    }

    public static CryptUtil getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new CryptUtil();
                }
            }
        }
        return instance;
    }

    /**
     Generate local key pair.

     @return SM2 key pair
     */
    public KeyPair genSM2KeyPair() {
        KeyPairGenerator keyGen;
        KeyPair keyPair = null;
        LogPetalPay.info(TAG, " start to generate SM2 Keypair and then store", false);
        synchronized (SYNC_LOCK) {
            try {
                keyGen = KeyPairGenerator.getInstance("EC", BC_KEY_STORE_PROVIDER);
                // Passing the SM2 curve spec turns the generic EC generator into an SM2 key
                // generator.
                keyGen.initialize(ecParameterSpec, PetalPaySecureUtil.generateSecureRandom());
                keyPair = keyGen.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                LogPetalPay.error(TAG, "gen SM2 keypair error no such algorithm", false);
            } catch (InvalidAlgorithmParameterException e) {
                LogPetalPay.error(TAG, "gen SM2 keypair algorithm parameter error", false);
            } catch (NoSuchProviderException e) {
                LogPetalPay.error(TAG, "NoSuchProviderException error", false);
            }
        }
        // Null when any of the caught exceptions occurred, so callers must check before use.
        return keyPair;
    }
}

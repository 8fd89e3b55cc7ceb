/*
 * Binds biometric authentication to an existing keystore entry directly through the KeyStore of
 * type HwKeyStore, serving as the fallback that HccmWrapper uses when its primary manager fails to
 * bind. A single instance comes from the Holder class and caches the loaded KeyStore in mKeyStore
 * after the first successful load. bindBiometricAuth picks one of two variants by
 * RomVersionUtil.isNewHonorApi(); both derive the entry alias from the account, read the entry
 * stored under it, and write that same entry back with a protection built from the bind type and
 * visual flag.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.security.keystore.AdditionalKeyProtection;
import com.huawei.security.keystore.HwUniversalKeyStoreException;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * huawei KeyStore or honor KeyStore
 *
 */
public class PayHccmRequestManagerBackUp {
    private static final String TAG = "PayHccmRequestManagerBackUp";

    private static final int ERROR_CODE_KEY_BINDED = 100001;

    private static final String KEY_STORE_TYPE = "HwKeyStore";

    private static final String PAY_CERTIFICATE_ALIAS_TAG = "com.huawei.wallet";

    /**
     * Loaded lazily by the bind methods; while loading fails it stays null, and the next bind call
     * tries again.
     */
    private KeyStore mKeyStore;

    private PayHccmRequestManagerBackUp() {

    }

    /**
     * The alias is the SHA_256 digest of PAY_CERTIFICATE_ALIAS_TAG, an underscore and the account,
     * so account "abc" hashes "<tag>_abc" and the same account always maps to the same alias.
     */
    private String generateAliasName(String dcpcAccount) {
        StringBuilder sb = new StringBuilder();
        sb.append(PAY_CERTIFICATE_ALIAS_TAG);
        sb.append("_");
        sb.append(dcpcAccount);
        return SHA_256.digest(sb.toString(), null);
    }

    /**
     * getInstance
     *
     * @return PayHccmRequestManagerBackUp
     */
    public static PayHccmRequestManagerBackUp getInstance() {
        // Holder is initialized on the first call, and JVM class initialization runs only once, so
        // every caller shares one instance.
        return Holder.INSTANCE;
    }

    private KeyStore getKeyStore() {
        KeyStore keyStore = null;
        String str = "";
        try {
            // A KeyStore must be loaded before use; load(null, null) loads it without a stream or
            // password.
            keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            keyStore.load(null, null);
        } catch (KeyStoreException e) {
            str = "getKeyStore  KeyStoreException " + e.getMessage();
            LogPetalPay.error(TAG, "getKeyStore  KeyStoreException", false);
        } catch (IOException e2) {
            str = "getKeyStore  IOException " + e2.getMessage();
            LogPetalPay.error(TAG, "getKeyStore  IOException", false);
        } catch (CertificateException e3) {
            str = "getKeyStore  CertificateException " + e3.getMessage();
            LogPetalPay.error(TAG, "getKeyStore  CertificateException", false);
        } catch (NoSuchAlgorithmException e4) {
            str = "getKeyStore  NoSuchAlgorithmException " + e4.getMessage();
            LogPetalPay.error(TAG, "getKeyStore  NoSuchAlgorithmException", false);
        }
        // Any of the four caught exceptions sets str, which reports once and discards the
        // keystore; this also drops an instance that getInstance created but whose load then
        // failed.
        if (!TextUtils.isEmpty(str)) {
            LogPetalPay.logAndReport(TAG + "_getKeyStore", str, false, true);
            keyStore = null;
        }
        return keyStore;
    }

    /**
     * bindBiometricAuth
     *
     * @param dcpcAccount   dcpcAccount
     * @param keyProtection keyProtection
     * @param isVisual      isVisual
     * @return whether the binding succeeded
     */
    public boolean bindBiometricAuth(String dcpcAccount, int keyProtection, boolean isVisual) {
        return RomVersionUtil.isNewHonorApi() ? bindBiometricAuthHonor(dcpcAccount, keyProtection, isVisual) :
                bindBiometricAuthHW(dcpcAccount, keyProtection, isVisual);
    }

    public boolean bindBiometricAuthHW(String dcpcAccount, int keyProtection, boolean isVisual) {
        LogPetalPay.info(TAG, "use backup bindBiometricAuthHW for bindType: " + keyProtection);
        if (mKeyStore == null) {
            mKeyStore = getKeyStore();
            if (mKeyStore == null) {
                LogPetalPay.logAndReport(TAG, "bindBiometricAuthHW keyStore is null", false, true);
                return false;
            }
        }
        String str = "";
        try {
            str = generateAliasName(dcpcAccount);
            // The protection is built before the lookup, so an error from the builder also ends in
            // the catch block and returns false.
            AdditionalKeyProtection build = new AdditionalKeyProtection.Builder().setBiometricAuthenticationRequired(
                    keyProtection, isVisual).build();
            // generateAliasName returns the same alias as str, so the entry is read from and
            // written back under one alias.
            KeyStore.Entry entry = mKeyStore.getEntry(generateAliasName(dcpcAccount), null);
            if (entry == null) {
                LogPetalPay.logAndReport(TAG, "bindBiometricAuthHW KeyStore.Entry entry null, uid isEmpty: " +
                        TextUtils.isEmpty(dcpcAccount) + ", mAlias isEmpty: " + TextUtils.isEmpty(str) + ", " +
                        "bindType: " + keyProtection, false, true);
                return false;
            }
            // Writes back the entry just read, under its own alias, now with the new protection
            // attached.
            mKeyStore.setEntry(str, entry, build);
            LogPetalPay.info(TAG, "bindBiometricAuthHW success");
            return true;
        } catch (Exception e) {
            LogPetalPay.logAndReport(TAG, "bindBiometricAuthHW fail, bindType: " + keyProtection + ", " +
                    "uid isEmpty: " + TextUtils.isEmpty(dcpcAccount) + ", error: " + e.getClass().getSimpleName() + ", " +
                    "detail: " + e.getMessage(), false, true);
            // A cause of type HwUniversalKeyStoreException with error code 100001, the same value
            // as ERROR_CODE_KEY_BINDED, is treated as a successful bind; every other failure
            // returns false.
            Throwable cause = e.getCause();
            if (!(cause instanceof HwUniversalKeyStoreException) ||
                    ((HwUniversalKeyStoreException) cause).getErrorCode() != 100001) {
                return false;
            }
            LogPetalPay.warn(TAG, "bindBiometricAuthHW fail, repeat faceId to bind", false);
            return true;
        }
    }

    public boolean bindBiometricAuthHonor(String dcpcAccount, int keyProtection, boolean isVisual) {
        // Same flow as bindBiometricAuthHW but with the com.hihonor keystore classes, and with no
        // info log on success.
        if (mKeyStore == null) {
            mKeyStore = getKeyStore();
            if (mKeyStore == null) {
                LogPetalPay.logAndReport(TAG, "bindBiometricAuthHonor keyStore is null", false, true);
                return false;
            }
        }
        String str = "";
        try {
            str = generateAliasName(dcpcAccount);
            com.hihonor.android.security.keystore.AdditionalKeyProtection.Builder builder =
                    new com.hihonor.android.security.keystore.AdditionalKeyProtection.Builder();
            com.hihonor.android.security.keystore.AdditionalKeyProtection build =
                    builder.setBiometricAuthenticationRequired(keyProtection,
                            isVisual).build();
            KeyStore.Entry entry = mKeyStore.getEntry(generateAliasName(dcpcAccount), null);
            if (entry == null) {
                LogPetalPay.logAndReport(TAG, "bindBiometricAuthHonor KeyStore.Entry entry null, uid isEmpty: " +
                                TextUtils.isEmpty(dcpcAccount) + ", mAlias isEmpty: " + TextUtils.isEmpty(str) + ", " +
                                "bindType: " + keyProtection, false, true);
                return false;
            }
            mKeyStore.setEntry(str, entry, build);
            return true;
        } catch (Exception e) {
            String str2 = "bindBiometricAuthHonor fail, bindType: " + keyProtection + ", uid isEmpty: " +
                    TextUtils.isEmpty(dcpcAccount) + ", error: " + e.getClass().getSimpleName() + ", " +
                    "detail: " + e.getMessage();
            Throwable cause = e.getCause();
            LogPetalPay.logAndReport(TAG, str2, false, true);
            // Only the com.hihonor HwUniversalKeyStoreException with code 100001 counts as success
            // here; the other exception class is not checked.
            if (!(cause instanceof com.hihonor.android.security.keystore.HwUniversalKeyStoreException) ||
                    ((com.hihonor.android.security.keystore.HwUniversalKeyStoreException) cause).getErrorCode() != 100001) {
                return false;
            }
            LogPetalPay.warn(TAG, "bindBiometricAuthHonor fail, repeat faceId to bind", false);
            return true;
        }
    }

    public static class Holder {
        private static final PayHccmRequestManagerBackUp INSTANCE = new PayHccmRequestManagerBackUp();

        private Holder() {
        }
    }
}

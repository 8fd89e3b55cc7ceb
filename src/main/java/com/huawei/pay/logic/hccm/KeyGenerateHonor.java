/*
 * Generates an RSA key pair inside the "HwKeyStore" keystore of the "HwUniversalKeyStoreProvider"
 * provider and reports the outcome through a KeyGenerateHonor.KeyGenCallback. The key's
 * attestation challenge is a SHA-256 hash of an access-token credential. Callers first call
 * initGenKeyPairParam to store alias, token, padding and validity years, then generateKeyPairAsync
 * or generateKeyPairSync, which store the callback and run doGenerateKeyPair. These fields are
 * shared state, so parameters must be set before generation starts. Failures become an integer
 * code, with 0 meaning success, that showResult sends to onSuccess or onError.
 */
package com.huawei.pay.logic.hccm;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.hihonor.android.security.keystore.HwKeyGenParameterSpec;
import com.hihonor.android.security.keystore.HwUniversalKeyStoreException;
import com.hihonor.application.hnpay.TokenInfo;
import com.hihonor.security.hccm.EnrollmentException;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;

public class KeyGenerateHonor {

    private static final String TAG = "KeyGenerateHonor";

    /**
     * Alias length must fall in MIN_ALIAS_LEN..MAX_ALIAS_LEN inclusive, checked by
     * checkParamAlias, so 1 to 89 characters pass.
     */
    private static final int MIN_ALIAS_LEN = 1;

    private static final int MAX_ALIAS_LEN = 89;

    /**
     * Inclusive bounds on the token credential length, enforced in checkParamToken.
     */
    private static final int MIN_TOKEN_LEN = 1;

    private static final int MAX_TOKEN_LEN = 512;

    private static final int MIN_URL_LEN = 1;

    private static final int MAX_URL_LEN = 4096;

    private static final int RSA_KEY_SIZE = 2048;

    private String mAlias;

    private TokenInfo mTokenHonor;

    private String mSigPadding;

    private KeyGenCallback mCallback;

    /**
     * Keystore type and provider name passed to KeyStore.getInstance; the provider name is also
     * given to KeyPairGenerator, so the key is created in that provider.
     */
    private String honorKeyStoreType = "HwKeyStore";

    private String honorKeyStoreProvider = "HwUniversalKeyStoreProvider";

    /**
     * Certificate lifetime in years; stays 5 unless initGenKeyPairParam receives a positive value.
     */
    private int mValidYears = 5;

    private boolean checkCallBack() {
        boolean result = mCallback != null;
        if (!result) {
            LogC.error(TAG, "Honor Parameter callBackFunction is null.", false);
        }
        return result;
    }

    /**
     * Checks run left to right and stop at the first failure, so only that failure is logged.
     * Because the callback is checked, even a direct doGenerateKeyPair call fails unless a
     * generate method stored a callback first.
     */
    private boolean checkGenKeyPairParams() {
        return checkSigAlgPadding() && checkCallBack() && checkParamToken() && checkParamAlias();
    }

    private boolean checkParamAlias() {
        boolean result = mAlias != null && mAlias.length() >= MIN_ALIAS_LEN && mAlias.length() <= MAX_ALIAS_LEN;
        if (!result) {
            LogC.error(TAG, "Honor Parameter Alias contains invalid value. alias is isValid.", false);
        }
        return result;
    }

    /**
     * Requires a non-null token whose type is exactly "AccessToken" (case-sensitive) and whose
     * credential has 1 to 512 characters; a 513-character credential fails.
     */
    private boolean checkParamToken() {
        boolean result = mTokenHonor != null && mTokenHonor.getCredential() != null && mTokenHonor.getType() != null
                && mTokenHonor.getCredential().length() >= MIN_TOKEN_LEN
                && mTokenHonor.getCredential().length() <= MAX_TOKEN_LEN
                && "AccessToken".equals(mTokenHonor.getType());
        if (!result) {
            LogC.error(TAG, "Honor Parameter Token contains invalid value.", false);
        }
        return result;
    }

    private boolean checkSigAlgPadding() {
        boolean result = mSigPadding != null && !mSigPadding.isEmpty();
        if (!result) {
            LogC.error(TAG, "Honor Parameter sigAlgPadding is empty.", false);
        }
        return result;
    }

    /**
     * Maps the code to the callback: 0 calls onSuccess, and any other value calls onError with
     * that value. With no callback the result is only logged.
     */
    private void showResult(int errorCode) {
        if (mCallback == null) {
            LogC.error(TAG, "Honor Parameter callBackFunction is null.", false);
            return;
        }
        if (errorCode == 0) {
            mCallback.onSuccess();
        } else {
            mCallback.onError(errorCode);
        }
    }

    /**
     * A validation failure throws EnrollmentException with code -1 before the keystore is touched.
     * The checked exceptions caught below are logged by type and rethrown unchanged. Anything
     * else, such as a ProviderException from key generation, passes through uncaught.
     */
    public void doGenerateKeyPair()
            throws Exception {
        if (!checkGenKeyPairParams()) {
            LogC.error(TAG, "Honor Parameters for generate key pairs are invalid!", false);
            throw new EnrollmentException("Honor Parameters for generate key pairs are invalid!", -1);
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(honorKeyStoreType, honorKeyStoreProvider);
            keyStore.load(null, null);

            //set years validity.
            Calendar notAfterTime = Calendar.getInstance();
            // The end of validity is the current instant plus mValidYears calendar years, e.g.
            // five years from now with the default; the spec below sets the start to now.
            notAfterTime.add(Calendar.YEAR, mValidYears);
            Date notAfter = notAfterTime.getTime();

            LogC.debug(TAG, "Honor key dose not exists, generate it", false);
            MessageDigest digestMessage = MessageDigest.getInstance("SHA-256");

            if (mTokenHonor == null) {
                LogC.error(TAG, "Honor Parameters for generate key pairs are invalid! Token is null", false);
                throw new EnrollmentException("Honor Parameters for generate key pairs are invalid!", -1);
            }
            // The 32-byte SHA-256 digest of the UTF-8 credential becomes the attestation
            // challenge, so the key's attestation carries a value derived from this token.
            byte[] challenge = digestMessage.digest(mTokenHonor.getCredential().getBytes("UTF-8"));
            if (challenge == null) {
                LogC.error(TAG, "Honor Generate key error, challenge is null.", false);
                throw new EnrollmentException("Honor Generate key error, challenge is null.", -1);
            }

            // Builds the key spec: SHA-256 digest, the padding normalised in initGenKeyPairParam,
            // the validity window computed above, the challenge, and no user authentication
            // requirement.
            HwKeyGenParameterSpec keyGenParameterSpec = new HwKeyGenParameterSpec.Builder(mAlias,
                12).setDigests("SHA-256").setSignaturePaddings(mSigPadding)
                    .setCertificateNotBefore(new Date())
                    .setCertificateNotAfter(notAfter)
                    .setAttestationChallenge(challenge)
                    .setUserAuthenticationRequired(false)
                    .setIsAddtionalProtectionAllowed(true).build();
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", honorKeyStoreProvider);
            keyPairGenerator.initialize(keyGenParameterSpec);
            // The pair is created inside the provider under mAlias. The returned KeyPair is not
            // kept, so later use has to look the key up by alias.
            keyPairGenerator.generateKeyPair();
        } catch (KeyStoreException e) {
            LogC.error(TAG, "Honor Get unexpected exception while generating key pair. e: KeyStoreException", false);
            throw e;
        } catch (NoSuchProviderException e) {
            LogC.error(TAG, "Honor Get unexpected exception while generating key pair. e: noSuchProviderException", false);
            throw e;
        } catch (IOException e) {
            // This branch also catches UnsupportedEncodingException from getBytes, which is an
            // IOException subclass.
            LogC.error(TAG, "Honor Get unexpected exception while generating key pair. e: IOException", false);
            throw e;
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "Honor Get unexpected exception while generating key pair. e: NoSuchAlgorithmException", false);
            throw e;
        } catch (CertificateException e) {
            LogC.error(TAG, "Honor Get unexpected exception while generating key pair. e: CertificateException", false);
            throw e;
        } catch (InvalidAlgorithmParameterException e) {
            LogC.error(TAG, "Honor Get unexpected exception while generating key pair. e: InvalidAlgorithmParameterException", false);
            throw e;
        }
    }

    /**
     * Stores the callback and runs generation on a KeyGenerateTask. The method returns at once,
     * and the result arrives later through the callback.
     */
    public void generateKeyPairAsync(@NonNull KeyGenCallback callback) {
        mCallback = callback;
        new KeyGenerateTask().execute();
    }

    /**
     * Runs generation on the calling thread and ends with showResult for any Exception.
     * EnrollmentException maps to its own code, and other exceptions go through
     * handleHwUniversalKeyStoreException.
     */
    public void generateKeyPairSync(@NonNull KeyGenCallback callback)
            throws Exception {
        mCallback = callback;
        int errorCode = 0;
        try {
            doGenerateKeyPair();
        } catch (EnrollmentException e) {
            LogC.error(TAG, "Honor Generate key pair failed with error message EnrollmentException.", false);
            errorCode = e.getErrorCode();
        } catch (Exception e) {
            errorCode = handleHwUniversalKeyStoreException(e);
        }
        showResult(errorCode);
    }

    /**
     * Only a ProviderException whose direct cause is HwUniversalKeyStoreException yields that
     * cause's error code. Every other exception, including one wrapped more deeply, maps to -9.
     */
    public int handleHwUniversalKeyStoreException(Exception e) {
        if ((e instanceof ProviderException) && (e.getCause() instanceof HwUniversalKeyStoreException)) {
            LogC.error(TAG, "Honor Get HwUniversalKeyStoreException while generating key pair.HwUniversalKeyStoreException", false);
            return ((HwUniversalKeyStoreException) e.getCause()).getErrorCode();
        }
        LogC.error(TAG, "Honor Generate key pair failed with error message [Exception].", false);
        return -9;
    }

    /**
     * Inner, non-static task, so it can call the enclosing object's doGenerateKeyPair and
     * showResult; the private constructor limits creation to this class.
     */
    @SuppressLint("StaticFieldLeak")
    public class KeyGenerateTask extends AsyncTask<Void, Void, Integer> {

        private KeyGenerateTask() {
        }

        /**
         * Runs off the main thread and returns the same codes as generateKeyPairSync: 0, the
         * EnrollmentException code, or the handleHwUniversalKeyStoreException result.
         */
        @Override
        public Integer doInBackground(Void... voids) {
            int errorCode = 0;
            try {
                doGenerateKeyPair();
            } catch (EnrollmentException e) {
                LogC.error(TAG, "Honor Generate key pair failed with error message EnrollmentException.", false);
                errorCode = e.getErrorCode();
            } catch (Exception e) {
                errorCode = handleHwUniversalKeyStoreException(e);
            }
            return errorCode;
        }

        /**
         * AsyncTask calls this on the main thread, so the callback is invoked there.
         */
        @Override
        public void onPostExecute(Integer errCode) {
            showResult(errCode);
        }
    }

    /**
     * Must run before a generate method. Padding is normalised case-insensitively: null, empty or
     * "pkcs1" become "PKCS1", and "pss" becomes "PSS".
     */
    public void initGenKeyPairParam(@NonNull String alias, @NonNull TokenInfo tokenHonor, String sigPadding, int validYears) {
        // sigAlgPadding is null/empty, set it to PKCS1
        if (sigPadding == null || sigPadding.isEmpty() || "PKCS1".equalsIgnoreCase(sigPadding)) {
            mSigPadding = "PKCS1";
        } else if ("PSS".equalsIgnoreCase(sigPadding)) {
            mSigPadding = "PSS";
        } else {
            LogC.info(TAG, "Honor Signature padding method is not supported!", false);
            // The rejection happens before any field is written, so alias, token and years keep
            // their previous values.
            throw new InvalidParameterException("Signature padding method is not supported!");
        }
        mAlias = alias;
        mTokenHonor = tokenHonor;
        // A zero or negative value keeps the current years: 0 leaves 5 on a fresh object, while 3
        // sets 3.
        mValidYears = validYears <= 0 ? mValidYears : validYears;
        LogC.info(TAG, "Honor version 1.0: init key gen params succeed", false);
    }
}

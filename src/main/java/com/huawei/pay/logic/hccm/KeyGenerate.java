/*
 * Generates an RSA key pair through a hardware keystore provider, with an attestation challenge
 * equal to the SHA-256 digest of an access token. Callers must first call initGenKeyPairParam to
 * set padding, alias, token and validity. Then generateKeyPairSync or generateKeyPairAsync stores
 * the callback and runs doGenerateKeyPair, either on the calling thread or in a KeyGenerateTask.
 * Both paths turn a failure into an integer code: an EnrollmentException code, a
 * HwUniversalKeyStoreException code found as the cause of a ProviderException, or -9. showResult
 * reports 0 through onSuccess and any other code through onError. The parameters and the callback
 * are instance fields shared by all these methods, so two generations running on one instance
 * would overwrite each other's state.
 */
package com.huawei.pay.logic.hccm;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.huawei.security.hccm.EnrollmentException;
import com.huawei.security.keystore.HwKeyGenParameterSpec;
import com.huawei.security.keystore.HwUniversalKeyStoreException;
import com.huawei.wallet.commonbase.log.LogC;
import com.hwawei.application.hwpay.TokenInfo;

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

/**
 * 生成密钥对的类
 *
 *
 */
public class KeyGenerate {
    private static final String TAG = KeyGenerate.class.getSimpleName();

    /**
     * token最短长度
     */
    private static final int MIN_TOKEN_LEN = 1;

    /**
     * token最长长度
     */
    private static final int MAX_TOKEN_LEN = 512;

    /**
     * url 最短长度
     */
    private static final int MIN_URL_LEN = 1;

    /**
     * alias最短长度
     */
    private static final int MIN_ALIAS_LEN = 1;

    /**
     * alias 最长长度
     */
    private static final int MAX_ALIAS_LEN = 89;

    /**
     * url 最长长度
     */
    private static final int MAX_URL_LEN = 4096;

    /**
     * 密钥长度2048
     */
    private static final int RSA_KEY_SIZE = 2048;

    /**
     * HW key的keyStore类型
     */
    private String keyStoreType = "HwKeyStore";

    /**
     * HW key的KeyStore提供者
     */
    private String keyStoreProvider = "HwUniversalKeyStoreProvider";

    /**
     * 密钥签名的padding,目前支持两种:1.PKCS1; 2.PSS;
     * 未指定时为PKCS1
     */
    private String mSigPadding;

    /**
     * key的别名
     */
    private String mAlias;

    /**
     * token数字证书
     */
    private TokenInfo mToken;

    /**
     * 密钥对有效期，单位：年，默认5年
     */
    private int mValidYears = 5;

    /**
     * 异步回调函数
     */
    private KeyGenCallback mCallback;

    /**
     * Key生成回调基类
     *
     */
    @SuppressLint("StaticFieldLeak")
    public class KeyGenerateTask extends AsyncTask<Void, Void, Integer> {
        /**
         * With a private constructor, tasks are created only inside this class, through
         * generateKeyPairAsync. As an inner class, each task reads the enclosing instance's
         * parameters and callback.
         */
        private KeyGenerateTask() {
        }

        /**
         * Runs off the main thread and returns 0 on success or the mapped error code.
         * EnrollmentException is caught first so its own code is kept instead of going through the
         * generic mapping.
         */
        @Override
        public Integer doInBackground(Void... args) {
            int errorCode = 0;
            try {
                doGenerateKeyPair();
            } catch (EnrollmentException e) {
                LogC.error(TAG, "Generate key pair failed with error message EnrollmentException.", false);
                errorCode = e.getErrorCode();
            } catch (Exception e) {
                errorCode = handleHwUniversalKeyStoreException(e);
            }

            return errorCode;
        }

        /**
         * AsyncTask delivers this on the main thread, so the callback also runs there.
         */
        @Override
        public void onPostExecute(Integer errorCode) {
            showResult(errorCode);
        }
    }

    /**
     * Padding is normalized case-insensitively: "pss" is stored as "PSS", while null, empty and
     * "pkcs1" all become "PKCS1". Any other value throws before alias, token or validity are
     * touched, so those keep their earlier values. Alias and token are not checked here;
     * checkGenKeyPairParams checks them at generation time.
     */
    public void initGenKeyPairParam(
        @NonNull String alias, @NonNull TokenInfo tokenInfo, String signatureAlg, int validityInYears) {
        // 支持哪种签名的padding
        if ((signatureAlg == null) || (signatureAlg.isEmpty()) || ("PKCS1".equalsIgnoreCase(signatureAlg))) {
            mSigPadding = "PKCS1";
        } else if ("PSS".equalsIgnoreCase(signatureAlg)) {
            mSigPadding = "PSS";
        } else {
            LogC.info(TAG, "Signature padding method is not supported!", false);
            throw new InvalidParameterException("Signature padding method is not supported!");
        }
        mAlias = alias;
        mToken = tokenInfo;
        // 设置密钥的有效期，非正数时保留原值
        mValidYears = validityInYears <= 0 ? mValidYears : validityInYears;
        LogC.info(TAG, "version 1.0: init key gen params succeed", false);
    }

    /**
     * 检查生成密钥对的参数
     *
     * @return boolean
     */
    private boolean checkGenKeyPairParams() {
        // The checks run in order (padding, callback, token, alias) and short-circuit, so only the
        // first failure is logged. Because the callback is part of the check, calling
        // doGenerateKeyPair directly before any callback has been stored fails.
        if (checkSigAlgPadding() && checkCallBack() && checkParamToken() && checkParamAlias()) {
            return true;
        }
        return false;
    }

    /**
     * 检查签名类型 sigAlgPadding
     * Check signature type sigAlgPadding
     *
     * @return boolean
     */
    private boolean checkSigAlgPadding() {
        // mSigPadding stays null until initGenKeyPairParam succeeds, so this check also detects a
        // missing init call.
        if ((mSigPadding == null) || (mSigPadding.isEmpty())) {
            LogC.error(TAG, "Parameter sigAlgPadding is empty.", false);
            return false;
        }
        return true;
    }

    /**
     * 检查callback回调接口 callBackFunction
     * Check the callback callBack Function
     *
     * @return 回调接口是否非空
     */
    private boolean checkCallBack() {
        if (mCallback != null) {
            return true;
        }
        LogC.error(TAG, "Parameter callBackFunction is null.", false);
        return false;
    }

    /**
     * 检查token acToken
     * Examine the token acToken
     *
     * @return 是否是AccessToken
     */
    private boolean checkParamToken() {
        // A valid token has a credential of 1 to 512 characters and a type that exactly equals
        // "AccessToken", with case counted. A 513-character credential or the type "accesstoken"
        // is rejected.
        if (mToken == null || mToken.getCredential() == null || mToken.getType() == null) {
            LogC.error(TAG, "Parameter Token contains invalid value.", false);
            return false;
        }
        if (mToken.getCredential().length() < MIN_TOKEN_LEN
                || mToken.getCredential().length() > MAX_TOKEN_LEN) {
            LogC.error(TAG, "Parameter Token contains invalid value.", false);
            return false;
        }
        if (!"AccessToken".equals(mToken.getType())) {
            LogC.error(TAG, "Parameter Token contains invalid value.", false);
            return false;
        }
        return true;
    }

    /**
     * 检查alias
     * Check alias
     *
     * @return 是否合法
     */
    private boolean checkParamAlias() {
        boolean isValid = false;
        // Alias length must fall within 1 to 89 inclusive, so an empty alias fails.
        isValid = mAlias != null && (mAlias.length() >= MIN_ALIAS_LEN) && (mAlias.length() <= MAX_ALIAS_LEN);
        if (!isValid) {
            LogC.error(TAG, "Parameter Alias contains invalid value. alias is isValid.", false);
            return false;
        }
        return true;
    }

    /**
     * 同步方式生成密钥对的接口
     * Interface that generates a key pair synchronously
     *
     * @param callBackFunction KeyGenCallback
     */
    public void generateKeyPairSync(@NonNull KeyGenCallback callBackFunction) throws Exception {
        // Runs on the caller's thread, and the callback fires before this method returns. Every
        // Exception is caught and turned into a code, so failures reach the callback instead of
        // propagating.
        int errorCode = 0;
        mCallback = callBackFunction;

        try {
            doGenerateKeyPair(); // 生成密钥对
        } catch (EnrollmentException e) {
            LogC.error(TAG, "Generate key pair failed with error message EnrollmentException.", false);
            errorCode = e.getErrorCode();
        } catch (Exception e) {
            errorCode = handleHwUniversalKeyStoreException(e);
        }
        showResult(errorCode);
    }

    /**
     * Shared by the synchronous and task paths. Only a ProviderException whose direct cause is a
     * HwUniversalKeyStoreException keeps that error code; everything else, including the checked
     * exceptions rethrown by doGenerateKeyPair, maps to -9.
     */
    public int handleHwUniversalKeyStoreException(Exception e) {
        if (e instanceof ProviderException) {
            Throwable cause = e.getCause();
            if (cause instanceof HwUniversalKeyStoreException) {
                LogC.error(TAG,
                    "Get HwUniversalKeyStoreException while generating key pair."
                            + "HwUniversalKeyStoreException",
                    false);
                HwUniversalKeyStoreException he = (HwUniversalKeyStoreException) cause;
                return he.getErrorCode();
            }
        }
        LogC.error(TAG, "Generate key pair failed with error message [Exception].", false);
        return -9;
    }

    /**
     * 异步方式生成密钥对的接口 generateKeyPairAsync
     * 注意：生成密钥过程可能耗时，结果通过回调返回
     *
     * @param callBackFunction KeyGenCallback 异步回调函数接口
     */
    public void generateKeyPairAsync(@NonNull KeyGenCallback callBackFunction) {
        // The callback must be stored before the task starts, because onPostExecute reads it
        // through showResult.
        mCallback = callBackFunction;
        KeyGenerateTask keyGenTask = new KeyGenerateTask();
        keyGenTask.execute();
    }

    /**
     * doGenerateKeyPair 生成密钥对
     * 校验参数后，按HwKeyGenParameterSpec配置向KeyStore申请密钥
     */
    public void doGenerateKeyPair() throws Exception {
        // A parameter failure surfaces as EnrollmentException with code -1, which the callers pass
        // on as onError(-1).
        if (checkGenKeyPairParams() == false) { // 检验参数
            LogC.error(TAG, "Parameters for generate key pairs are invalid!", false);
            throw new EnrollmentException("Parameters for generate key pairs are invalid!",
                -1);
        }
        try {
            KeyStore mHKS = KeyStore.getInstance(keyStoreType, keyStoreProvider); // 实例化KeyStore
            // Loading with a null stream and a null password initializes the keystore instance,
            // which must happen before it is used.
            mHKS.load(null, null);
            // 设置密钥有效期
            Calendar expirDate = Calendar.getInstance();
            // The validity window runs from now to now plus mValidYears. With the default of 5,
            // the certificate expires five years after generation.
            expirDate.add(Calendar.YEAR, mValidYears);
            Date certNotAfter = expirDate.getTime();
            LogC.debug(TAG, "key dose not exists, generate it", false);
            // 计算证书挑战字
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (mToken == null) {
                LogC.error(TAG, "Parameters for generate key pairs are invalid! Token is null", false);
                throw new EnrollmentException("Parameters for generate key pairs are invalid!",
                        -1);//-1:Invalid Parameter
            }
            // The challenge is the 32-byte SHA-256 digest of the credential's UTF-8 bytes, so any
            // credential length gives the same challenge size.
            byte[] accessToken = digest.digest(mToken.getCredential().getBytes("UTF-8"));
            if (accessToken == null) {
                LogC.error(TAG, "Generate key error, challenge is null.", false);
                throw new EnrollmentException("Generate key error, challenge is null.", -1);
            }
            Date certNotBefore = new Date();
            // 设置密钥用途和申请参数
            HwKeyGenParameterSpec.Builder builder = new HwKeyGenParameterSpec.Builder(
                mAlias,
                12)
                    .setDigests(new String[]{"SHA-256"})
                    .setSignaturePaddings(new String[]{mSigPadding})
                    .setCertificateNotBefore(certNotBefore)
                    .setCertificateNotAfter(certNotAfter)
                    .setAttestationChallenge(accessToken)
                    .setUserAuthenticationRequired(false)
                    .setIsAddtionalProtectionAllowed(true);

            // The spec fixes SHA-256 as the only digest and the padding chosen in
            // initGenKeyPairParam as the only signature padding.
            HwKeyGenParameterSpec spec = builder.build();
            // The generator comes from the same provider named for the keystore, so that provider
            // creates the pair under mAlias.
            KeyPairGenerator kpg = KeyPairGenerator
                    .getInstance("RSA", keyStoreProvider);
            kpg.initialize(spec);
            kpg.generateKeyPair(); // 注意：生成密钥的过程可能耗时
        } catch (KeyStoreException e) {
            LogC.error(TAG, "Get unexpected exception while generating key pair. e: KeyStoreException", false);
            throw e;
        } catch (NoSuchProviderException e) {
            LogC.error(TAG, "Get unexpected exception while generating key pair. e: noSuchProviderException", false);
            throw e;
        } catch (IOException e) {
            LogC.error(TAG, "Get unexpected exception while generating key pair. e: IOException", false);
            throw e;
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "Get unexpected exception while generating key pair. e: NoSuchAlgorithmException", false);
            throw e;
        } catch (CertificateException e) {
            LogC.error(TAG, "Get unexpected exception while generating key pair. e: CertificateException", false);
            throw e;
        } catch (InvalidAlgorithmParameterException e) {
            LogC.error(TAG, "Get unexpected exception while generating key pair. e: InvalidAlgorithmParameterException", false);
            throw e;
        }
        return;
    }

    /**
     * 调用回调接口返回结果
     *
     * @param errorCode int
     */
    private void showResult(int errorCode) {
        // With no callback the result is only logged and then dropped.
        if (mCallback == null) {
            LogC.error(TAG, "Parameter callBackFunction is null.", false);
            return;
        }
        if (errorCode == 0) {
            mCallback.onSuccess();
        } else {
            mCallback.onError(errorCode);
        }
    }
}

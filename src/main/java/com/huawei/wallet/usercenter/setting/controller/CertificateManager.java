/*
 * Static helpers that make sure a pay certificate exists on supported devices, retrying each step
 * a bounded number of times. initCertificate checks pay-certificate and face hardware support,
 * then signs in to HUAWEI ID with an attempt budget of 3. A successful sign-in stores the access
 * token on the current AccountInfo and queries the certificate. If the query fails, a key is
 * generated on the thread pool, and on success the certificate is updated in another pool task
 * using a CA certificate from assets. Failed sign-in, key-generation errors and most update errors
 * retry with times lowered by one until times is 1.
 */
package com.huawei.wallet.usercenter.setting.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.hccm.KeyGenCallback;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateManager {
    public static final String TAG = CertificateManager.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * The three entry points only delegate; retry paths re-enter through them with times minus
     * one, so each retry restarts its step from the beginning.
     */
    public static void ensureCertificate(final String cardUserId, final String accessToken, final int times) {
        CertificateManager.queryOrGenerateCertificate(cardUserId, accessToken, times);
    }

    public static void ensureCertificateFromSignIn(final Activity activity, final int times) {
        CertificateManager.signInHuaweiId(activity, times);
    }

    public static void updateCertificate(final String cardUserId, final String accessToken, final int times) {
        CertificateManager.updateCertificateWithRetry(cardUserId, accessToken, times);
    }

    public static void initCertificate(final Activity activity) {
        boolean isSupportPayCertificate = PayHccmUtil.getInstance().isSupportPayCertificate();
        boolean checkHardwareSupport = FaceManager.getInstance(activity).checkHardwareSupport();
        LogC.info(TAG, "CertificateManager certificateInit isSupportCert：" + isSupportPayCertificate, false);
        LogC.info(TAG, "CertificateManager certificateInit checkHardware：" + checkHardwareSupport, false);
        // Both the pay-certificate capability and face hardware are required; otherwise nothing is
        // attempted.
        if (isSupportPayCertificate && checkHardwareSupport) {
            // 3 is the total number of sign-in attempts, and the same budget carries on into the
            // query, key-generation and update steps.
            CertificateManager.signInHuaweiId(activity, 3);
        } else {
            LogC.info(TAG, "CertificateManager phone is not support certificate", false);
        }
    }

    public static void queryOrGenerateCertificate(final String cardUserId, final String accessToken, final int times) {
        // Called on the caller's thread; a certificate counts as present only with return code 0
        // and a non-empty return string.
        final PayHccmResponse response = PayHccmRequestManager.getInstance().queryPayCertificate(cardUserId);
        if (response.getReturnCode() == 0 && !TextUtils.isEmpty(response.getReturnStr())) {
            LogC.info(TAG, "CertificateManager query certificate success", false);
        } else {
            LogC.info(TAG, "CertificateManager query certificate fail", false);
            final KeyGenCallback keyGenCallback = new KeyGenCallback() {
                @Override
                public void onSuccess() {
                    LogC.info(CertificateManager.getTag(), "CertificateManager generate key success", false);
                    // The update runs in a new pool task rather than inside the callback, and it
                    // keeps the same times budget.
                    ThreadPoolFactory.executeByType(10010, CertificateManager.getTag(), "updatePayCertificate", new WalletRunnable() {
                        @Override
                        public void run() {
                            CertificateManager.updateCertificate(cardUserId, accessToken, times);
                        }
                    });
                }

                @Override
                public void onError(final int errorCode) {
                    LogC.info(CertificateManager.getTag(), "CertificateManager generate key error: Error (" + errorCode + ")", false);
                    // times counts the remaining attempts: with 3, generation is tried at most
                    // three times (3, 2, 1). Each retry starts again from the query, so a
                    // certificate that appears in the meantime ends the loop.
                    if (times > 1) {
                        LogC.info(CertificateManager.getTag(), "CertificateManager times: " + times, false);
                        CertificateManager.ensureCertificate(cardUserId, accessToken, times - 1);
                    }
                }
            };
            ThreadPoolFactory.executeByType(10010, TAG, "executeGenKeyRequest", new WalletRunnable() {
                @Override
                public void run() {
                    try {
                        PayHccmRequestManager.getInstance().executeGenKeyRequest(cardUserId, accessToken, keyGenCallback);
                    } catch (Exception e) {
                        LogC.info(CertificateManager.getTag(), "executeGenKeyRequest Exception", false);
                    }
                }
            });
        }
    }

    public static X509Certificate loadCertificateFromAssets(final String certName) {
        String newCertName = certName;
        // On Honor devices the asset is read from the honor/ subfolder, e.g. ca_certificate.cer
        // becomes honor/ca_certificate.cer.
        if (PayHccmUtil.getInstance().isHonorDevice()) {
            newCertName = "honor/" + certName;
        }
        InputStream inStream = null;
        // Stays null if the asset cannot be opened or parsed; the finally block closes the stream
        // either way.
        X509Certificate x509Certificate = null;
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            inStream = PayCommonContext.getInstance().getContext().getAssets().open(newCertName);
            x509Certificate = (X509Certificate) cf.generateCertificate(inStream);
        } catch (CertificateException e) {
            LogC.error(CertificateManager.TAG, "CertificateManager getCertificate fail: CertificateException", false);
        } catch (IOException e) {
            LogC.error(CertificateManager.TAG, "CertificateManager getCertificate fail: IOException", false);
        } finally {
            IOUtils.closeQuietly(inStream);
        }
        return x509Certificate;
    }

    public static void signInHuaweiId(final Activity activity, final int times) {
        HmsAccountManager.getInstance(activity).signIn(new HmsAccountManager.SignInCallback() {
            @Override
            public void onResult(final SignInResult signInResult) {
                // On success the new access token is set on the AccountInfo held by AccountManager
                // before the certificate check uses the same token and user id.
                if (signInResult.isSuccess()) {
                    LogC.info(CertificateManager.getTag(), "CertificateManager HmsAccountManager signIn at success", false);
                    final AccountInfo mAccountInfo = AccountManager.getInstance().getAccountInfo();
                    final AbstractAuthAccount authAccount = signInResult.getAuthHuaweiId();
                    mAccountInfo.setAccessToken(authAccount.getAccessToken());
                    CertificateManager.ensureCertificate(mAccountInfo.getUserId(), authAccount.getAccessToken(), times);
                } else {
                    LogC.error(CertificateManager.getTag(), "CertificateManager hms signIn at fail", false);
                    // With times 3, sign-in is tried at most three times; each retry passes the
                    // same activity.
                    if (times > 1) {
                        LogC.info(CertificateManager.getTag(), "CertificateManager times: " + times, false);
                        CertificateManager.ensureCertificateFromSignIn(activity, times - 1);
                    }
                }
            }
        });
    }

    public static void updateCertificateWithRetry(final String cardUserId, final String accessToken, final int times) {
        // The certificate may be null if loading failed; it is passed to updatePayCertificate
        // unchanged.
        final X509Certificate certificate = CertificateManager.loadCertificateFromAssets("ca_certificate.cer");
        final PayHccmResponse response = PayHccmRequestManager.getInstance().updatePayCertificate(cardUserId, accessToken, certificate,
                null);
        if (response.getReturnCode() == 0) {
            LogC.info(CertificateManager.TAG, "CertificateManager update certificate success", false);
        } else if (response.getReturnCode() != -13 && response.getReturnCode() != -19) {
            LogC.info(CertificateManager.TAG, "CertificateManager update certificate error", false);
            if (times > 1) {
                LogC.info(CertificateManager.TAG, "CertificateManager times: " + times, false);
                CertificateManager.updateCertificateWithRetry(cardUserId, accessToken, times - 1);
            }
        } else {
            LogC.error(CertificateManager.TAG, "CertificateManager update certificate error for old inner certificate Or system time is error",
                false);
        }
    }
}

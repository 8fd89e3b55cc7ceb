/*
 * Makes sure a payment certificate exists for the signed-in account. initCertificate checks device
 * support and signs in to HMS, and the sign-in result feeds the account id and token into a query.
 * A missing certificate triggers key generation, followed by a certificate update. Each stage
 * takes a shared attempt budget, times, and retries itself with times-1 while times is above 1, so
 * whatever budget remains after sign-in retries carries into the certificate stages. Key
 * generation and the update run on the thread pool with type 10010, while the query runs on
 * whichever thread calls queryOrGenerateCertificate.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.presenter;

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
    public static final String TAG = "CertificateManager";
    /**
     * 查询或生成证书
     * @param accountId  账号信息
     * @param accessToken token信息
     * @param times  重试次数
     */
    public static void ensureCertificate(final String accountId, final String accessToken, final int times) {
        // Also the re-entry point for key-generation retries, so each retry starts again with a
        // fresh query.
        queryOrGenerateCertificate(accountId,accessToken,times);
    }
    /**
     * 登录HMS后查询或生成证书
     * @param activity  Activity
     * @param times  重试次数
     */
    public static void signInAndRetry(Activity activity, int times) {
        // Retry entry for sign-in. Each call starts a new sign-in with the given budget.
        signInHms(activity,times);
    }
    /**
     * 更新证书
     * @param accountId  accountID
     */
    public static void updateCertificate(final String accountId, String accessToken, final int times) {
        // Called from the pool thread once key generation succeeds.
        updateCertificateWithRetry(accountId,accessToken,times);
    }
    /**
     * init certificate.use query and generate
     */
    public static void initCertificate(Activity activity) {
        boolean isSupportCert = PayHccmUtil.getInstance().isSupportPayCertificate();
        boolean checkHardware = FaceManager.getInstance(activity).checkHardwareSupport();

        LogC.infoWithFlag(TAG,"CertificateManager certificateInit isSupportCert："+ isSupportCert,false);
        LogC.infoWithFlag(TAG,"CertificateManager certificateInit checkHardware："+ checkHardware,false);
        // Both the certificate feature check and the hardware check must pass, otherwise nothing
        // is attempted. The budget of 3 allows up to three sign-in attempts.
        if (isSupportCert && checkHardware) {
            signInHms(activity, 3);
        } else {
            LogC.infoWithFlag(TAG,"CertificateManager phone is not support certificate",false);
        }
    }
    /**
     * query certificate, if none, generate key and then update certificate
     */
    public static void queryOrGenerateCertificate(final String accountId,final String accessToken, final int times) {
        PayHccmResponse queryResp = PayHccmRequestManager.getInstance().queryPayCertificate(accountId);
        // A certificate counts as present only when the return code is 0 and the returned string
        // is non-empty. Anything else goes to key generation.
        if (queryResp.getReturnCode() == 0 && !TextUtils.isEmpty(queryResp.getReturnStr())) {
            LogC.infoWithFlag(TAG,"CertificateManager query certificate success",false);
        } else {
            LogC.infoWithFlag(TAG,"CertificateManager query certificate fail",false);
            KeyGenCallback keyGenCallback = new KeyGenCallback() {
                @Override
                public void onSuccess() {
                    LogC.infoWithFlag(TAG,"CertificateManager generate key success",false);
                    ThreadPoolFactory.executeByType(10010, "CertificateManager", "checkHccmCertificate",
                            new Runnable() {
                                @Override
                                public void run() {
                                updateCertificate(accountId,accessToken, times);
                                }
                    });
                }
                @Override
                public void onError(int error) {
                    LogC.infoWithFlag(TAG,"CertificateManager generate key error: Error ("+error+")",false);
                    // With times=3, key-generation errors allow at most two more full
                    // query-and-generate rounds, with times 2 and then 1.
                    if (times > 1) {
                        LogC.infoWithFlag(TAG,"CertificateManager times: "+times,false);
                        // 重试
                        ensureCertificate(accountId,accessToken,times-1);
                    }
                }
            };
            ThreadPoolFactory.executeByType(10010, "CertificateManager", "checkHccmCertificate",
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An exception thrown while starting the request is logged and not
                                // retried here.
                                PayHccmRequestManager.getInstance().executeGenKeyRequest(accountId,accessToken, keyGenCallback);
                            } catch (Exception e) {
                                LogC.infoWithFlag(TAG,"executeGenKeyRequest Exception",false);
                            }
                        }
            });
        }
    }

    /**
     * Returns null when the asset cannot be read or parsed. The stream is closed in every case.
     */
    public static X509Certificate loadCaCertificate(String fileAsset) {
        X509Certificate certificate;
        InputStream inCA = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            inCA = PayCommonContext.getInstance().getContext().getAssets().open(fileAsset);
            certificate = (X509Certificate) certificateFactory.generateCertificate(inCA);
        } catch (CertificateException e) {
            LogC.errorWithFlagRaw(TAG,"CertificateManager getCertificate fail: CertificateException",false);
            certificate = null;
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG,"CertificateManager getCertificate fail: IOException",false);
            certificate = null;
        } finally {
            IOUtils.closeQuietly(inCA);
        }
        return certificate;
    }

    public static void signInHms (Activity activity, final int times) {
        HmsAccountManager.getInstance(activity).signIn(new HmsAccountManager.SignInCallback() {
            @Override
            public void onResult(SignInResult signInResult) {
                if (signInResult.isSuccess()) {
                    LogC.infoWithFlag(TAG,"CertificateManager HmsAccountManager signIn at success",false);
                    // The fresh access token is stored on the shared account info before the
                    // certificate flow uses it. The user id comes from that account info, not from
                    // the sign-in result.
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
                    AbstractAuthAccount account = signInResult.getAuthHuaweiId();
                    accountInfo.setAccessToken(account.getAccessToken());
                    ensureCertificate(accountInfo.getUserId(), account.getAccessToken(), times);
                } else {
                    LogC.errorWithFlagRaw(TAG,"CertificateManager hms signIn at fail",false);
                    // For example, signIn fails with times=3, retries with 2 and succeeds, and
                    // ensureCertificate then gets a budget of 2.
                    if (times > 1) {
                        LogC.infoWithFlag(TAG,"CertificateManager times: "+times,false);
                        signInAndRetry(activity, times-1);
                    }
                }
            }
        });
    }
    public static void updateCertificateWithRetry(final String accountId, String accessToken, final int times) {
        // The value -13 matches QueryCertificateFail.ERROR_CODE_MINUS_13. That code is logged and
        // not retried, unlike other non-zero codes.
        int errorCodeInnerNewCert = -13;
        String ca_certificate = "ca_certificate.cer";
        // A null CA certificate from a failed load is still passed on to the update request.
        X509Certificate caCertificate = loadCaCertificate(ca_certificate);
        PayHccmResponse updateResp = PayHccmRequestManager.getInstance().updatePayCertificate(accountId, accessToken, caCertificate, null);
        if (updateResp.getReturnCode() == 0) {
            LogC.infoWithFlag(TAG,"CertificateManager update certificate success",false);
        } else if (updateResp.getReturnCode() == errorCodeInnerNewCert) {
            LogC.errorWithFlagRaw(TAG,"CertificateManager update certificate error for old inner certificate",false);
        } else {
            LogC.infoWithFlag(TAG,"CertificateManager update certificate error",false);
            if (times > 1) {
                LogC.infoWithFlag(TAG,"CertificateManager times: "+times,false);
                // Retries run at once on the same thread, with no delay between attempts.
                updateCertificateWithRetry(accountId, accessToken, times-1);
            }
        }
    }
}

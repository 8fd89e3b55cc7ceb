/*
 * Obtains a pay certificate for the account given to queryCertificate and reports the outcome to a
 * view as a numeric code. queryCertificate first checks fingerprint state and whether a
 * certificate already exists; if neither ends the flow, signInForCert signs in to get an auth
 * code. On success, executeGenKeyRequest runs key generation on a pool thread, and its success
 * callback chains into updatePayCertificate. updatePayCertificate loads a CA certificate from
 * assets and submits the request on another pool thread. Every outcome goes through getCallbck, so
 * a view that is no longer held is skipped silently.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.IOUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmResponseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmWrapper;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.ui.inter.ApplyHccmIView;
import com.huawei.petalpay.usercommon.function.security.util.PetalPayBiometricsManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 申请HCCM支付证书的presenter
 *
 */
public class ApplyHccmCertPresenter {
    private static final String TAG = "ApplyHccmCertPresenter";

    /**
     * Held weakly so this presenter does not keep the view alive; getCallbck returns null once the
     * view has been collected.
     */
    WeakReference<ApplyHccmIView> callback;

    public ApplyHccmCertPresenter(ApplyHccmIView callback) {
        this.callback = new WeakReference<>(callback);
    }

    /**
     * Calls updatePayCertificate only on the success callback, passing the same account, auth code
     * and transaction id along, so a key must exist before the certificate request is made.
     */
    private void executeGenKeyRequest(final String signInHuaweiId, final String authCode, String walletTranId) {
        Caller.None success = () -> updatePayCertificate(signInHuaweiId, authCode, walletTranId);
        final Caller.One<Integer> error = result -> {
            LogPetalPay.info(TAG, "generate key error: Error (" + result + ")", false);
            LogPetalPay.error(TAG, "HmsAccountManager executeGenKeyRequest at fail", false);
            ApplyHccmIView mCallbck = getCallbck();
            // An error result of 100 is reported as 1018 and any other value as 1019, for example
            // 7 gives 1019.
            if (result == 100) {
                if (mCallbck == null) {
                    return;
                }
                mCallbck.hccmRequestCertificateFail(1018);
            } else {
                if (mCallbck == null) {
                    return;
                }
                mCallbck.hccmRequestCertificateFail(1019);
            }
        };
        // Any exception the wrapper throws while starting the request is reported with the same
        // 1019 code as a non-100 error result.
        ThreadPoolManagerUtils.execute(TAG, "executeGenKeyRequest", () -> {
            try {
                HccmWrapper.executeGenKeyRequest(signInHuaweiId, authCode, success, error);
            } catch (Exception e) {
                LogPetalPay.info(TAG, "executeGenKeyRequest Exception", false);
                ApplyHccmIView mCallbck = getCallbck();
                if (mCallbck != null) {
                    mCallbck.hccmRequestCertificateFail(1019);
                }
            }
        }
        );
    }

     /*
      * get certificate
      *
      * @param assetsCertName CERTIFICATE_NAME the certificate name in assets
      * @return X509Certificate
      */
    public static X509Certificate getCertificate(String assetsCertName) {
        String mCertificateName = assetsCertName;
        // On Honor devices the asset is read from a subfolder, so "ca_certificate.cer" becomes
        // "honor/ca_certificate.cer".
        if (PetalPayPhoneDeviceUtil.isHonorPhone()) {
            mCertificateName = "honor/" + mCertificateName;
        }
        CertificateFactory cf = null;
        X509Certificate mCertificate = null;
        InputStream mAssetsInputStream = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            mAssetsInputStream = AppContextWrapper.getApplicationContext().getAssets().open(mCertificateName);
            // If the asset cannot be opened or parsed, the error is logged and the method returns
            // null instead of throwing.
            mCertificate = (X509Certificate) cf.generateCertificate(mAssetsInputStream);
        } catch (CertificateException e) {
            LogPetalPay.error(TAG, "CertificateManager getCertificate fail: CertificateException", false);
        } catch (IOException e) {
            LogPetalPay.error(TAG, "CertificateManager getCertificate fail: IOException", false);
        } finally {
            // Runs on every path, including when open failed and the stream is still null.
            IOUtils.closeQuietly(mAssetsInputStream);
        }
        return mCertificate;
    }

    /**
     * supportDoubleSignIn allows one retry: the retry passes false, so a second 2005 result falls
     * through to the 1020 branch and recursion stops after two attempts.
     */
    private void signInForCert(Activity activity, String walletTranId, String signInBindAccount, boolean supportDoubleSignIn) {
        HwAccountManagerWrapper.signIn(activity, authCode -> {
            LogPetalPay.info(TAG, "HmsAccountManager signIn at success", false);
            executeGenKeyRequest(signInBindAccount, authCode, walletTranId);

        }, result -> {
            ApplyHccmIView mCallbck = getCallbck();
            if (supportDoubleSignIn && (result == 2005)) {
                LogPetalPay.error(TAG, "HmsAccountManager signIn at fail but retry", false);
                signInForCert(activity, walletTranId, signInBindAccount, false);
            } else if (result == 2005) {
                LogPetalPay.error(TAG, "HmsAccountManager signIn at fail, network error", false);
                if (mCallbck == null) {
                    return;
                }
                mCallbck.hccmRequestCertificateFail(1020);
            } else if (result == 2) {
                if (mCallbck == null) {
                    return;
                }
                mCallbck.hccmRequestCertificateFail(-14);
            } else {
                LogPetalPay.error(TAG, "HmsAccountManager signIn at fail", false);
                if (mCallbck == null) {
                    return;
                }
                mCallbck.hccmRequestCertificateFail(1017);
            }
        });
    }

    /**
     * Apply for certificate
     *
     * @param signInBindAccount signInBindAccount
     * @param authCode          authCode
     * @param walletTranId      walletTranId
     */
    private void updatePayCertificate(final String signInBindAccount, final String authCode, String walletTranId) {
        // The request and the view callbacks below run on the pool thread, not on the UI thread.
        ThreadPoolManagerUtils.execute(TAG, "updatePayCertificate", new PetalPayRunnable() {
            @Override
            public void run() {
                //获取证书
                X509Certificate cert = getCertificate("ca_certificate.cer");
                // cert is null when getCertificate failed, and it is passed on unchanged.
                HccmResponseWrapper hccmResponseWrapper = HccmWrapper.updatePayCertificate(signInBindAccount, authCode, cert, null);
                // Success reports 11111; return codes -19 and -13 are passed on as they are; any
                // other failure becomes 1016.
                if (hccmResponseWrapper.isSuccessful()) {
                    ApplyHccmIView mCallbck = getCallbck();
                    if (mCallbck == null) {
                        return;
                    }
                    mCallbck.hccmRequestCertificateSuccess(11111);
                } else if (hccmResponseWrapper.getReturnCode() == -19) {
                    ApplyHccmIView mCallbck = getCallbck();
                    if (mCallbck == null) {
                        return;
                    }
                    mCallbck.hccmRequestCertificateFail(-19);
                } else if (hccmResponseWrapper.getReturnCode() == -13) {
                    ApplyHccmIView mCallbck = getCallbck();
                    if (mCallbck == null) {
                        return;
                    }
                    mCallbck.hccmRequestCertificateFail(-13);
                } else {
                    //failed result
                    ApplyHccmIView mCallbck = getCallbck();
                    if (mCallbck != null) {
                        mCallbck.hccmRequestCertificateFail(1016);
                    }
                    LogPetalPay.error(TAG, "HmsAccountManager signIn at fail", false);
                }
            }
        });
    }

    /**
     * Returns null both when no reference was set and when the referenced view has been collected,
     * so each caller checks for null before notifying.
     */
    public ApplyHccmIView getCallbck() {
        if (callback != null) {
            ApplyHccmIView presenter = callback.get();
            if (presenter != null) {
                return presenter;
            }
        }
        return null;
    }

    /**
     * 判断签名服务是否可用
     *
     * @return boolean
     */
    public boolean isSupportPayCertificate() {
        // Returns exactly what HccmWrapper.isSupportPayCertificate returns.
        if (HccmWrapper.isSupportPayCertificate()) {
            return true;
        }
        return false;
    }

    /**
     * 查询支付证书，不存在时登录并申请，对外
     *
     * @param activity      activity
     * @param walletTranId  walletTranId
     * @param signInAccount signInAccount
     */
    public void queryCertificate(Activity activity, String walletTranId, String signInAccount) {
        //1、 判空
        if (TextUtils.isEmpty(signInAccount)) {
            //通知UI层需要去注册
            ApplyHccmIView mCallbck = getCallbck();
            if (mCallbck != null) {
                mCallbck.hccmneedRegister();
            }
        }
        //4、查询指纹是否需要更新
        if ((!isSupportPayCertificate())
                && (PetalPayBiometricsManager.getInstance().needResetFingerprint(activity))) {
            // The flow stops with 1016 only when pay certificates are unsupported and the
            // biometrics manager reports that a fingerprint reset is needed; in every other case
            // it goes on to look up an existing certificate.
            LogPetalPay.info(TAG, "reset finger Apply HccmCert fail", false);
            ApplyHccmIView mCallbck = getCallbck();
            if (mCallbck == null) {
                return;
            }
            mCallbck.hccmRequestCertificateFail(1016);
        } else {
            LogPetalPay.info(TAG, "query HccmCert fail", false);
            //3、判断是否有已经申请完成的支付签名
            HccmResponseWrapper mResult = HccmWrapper.queryPayCertificate(signInAccount);
            // An existing certificate reports 11112, which lets the view tell it apart from a
            // newly issued one (11111).
            if (mResult.hasSuccessContent()) {
                LogPetalPay.info(TAG, "have exist hccm signature", false);
                ApplyHccmIView mCallbck = getCallbck();
                if (mCallbck == null) {
                    return;
                }
                //6、申请完成
                mCallbck.hccmRequestCertificateSuccess(11112);
            } else {
                // Starts the sign-in path with one retry allowed for result 2005.
                signInForCert(activity, walletTranId, signInAccount, true);
            }
        }
    }
}

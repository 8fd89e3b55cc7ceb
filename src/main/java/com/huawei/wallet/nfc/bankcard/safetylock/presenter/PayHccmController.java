package com.huawei.wallet.nfc.bankcard.safetylock.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.pay.logic.hccm.KeyGenCallback;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;

import java.lang.ref.WeakReference;
import java.security.cert.X509Certificate;

public class PayHccmController {

    public static final String LOG_TAG = "PayHccmController";

    public static final int KEY_GEN_ERROR_CODE = 100;

    public WeakReference<IHccmCallback> callbackRef = null;

    public PayHccmController(IHccmCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public static class HccmRunnable implements Runnable {
        public KeyGenCallback keyGenCallback;

        public String accessToken;

        public String userId;

        public HccmRunnable(String userId, String accessToken, KeyGenCallback keyGenCallback) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.keyGenCallback = keyGenCallback;
        }

        @Override
        public void run() {
            try {
                PayHccmRequestManager.getInstance().executeGenKeyRequest(this.userId, this.accessToken, this.keyGenCallback);
            } catch (Exception e) {
                LogC.infoWithFlag(PayHccmController.LOG_TAG, "executeGenKeyRequest Exception", false);
                this.keyGenCallback.onError(1019);
            }
        }
    }

    public final void generatePayKey(final String userId, final String accessToken, final String fpId) {
        KeyGenCallback keyGenCallback = new KeyGenCallback() {
            public void onSuccess() {
                PayHccmController.this.updateCertificate(userId, accessToken, fpId);
            }

            public void onError(int errorCode) {
                LogC.infoWithFlag(PayHccmController.LOG_TAG, "generate key error: Error (" + errorCode + ")", false);
                LogC.errorWithFlagRaw(PayHccmController.LOG_TAG, "HmsAccountManager executeGenKeyRequest at fail", false);
                IHccmCallback callback = PayHccmController.this.getCallback();
                if (errorCode == 100) {
                    if (callback != null) {
                        callback.hccmRequestCertificateFail(1018);
                    }
                } else if (callback != null) {
                    callback.hccmRequestCertificateFail(1019);
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "executeGenKeyRequest", new HccmRunnable(userId, accessToken, keyGenCallback));
    }

    public IHccmCallback getCallback() {
        WeakReference<IHccmCallback> weakReference = this.callbackRef;
        IHccmCallback iHccmCallback = null;
        if (weakReference != null) {
            iHccmCallback = weakReference.get();
            if (iHccmCallback != null) {
                return iHccmCallback;
            }
        }
        return iHccmCallback;
    }

    public boolean isPayCertificateSupported() {
        if (PayHccmRequestManager.getInstance().isSupportPayCertificate()) {
            return true;
        }
        return false;
    }

    public final void handleSignInResult(final String userId, final String fpId, boolean canRetry, Activity activity, SignInResult signInResult) {
        if (signInResult.isSuccess()) {
            LogC.infoWithFlag(LOG_TAG, "HmsAccountManager signIn at success", false);
            generatePayKey(userId, signInResult.getAuthHuaweiId().getAccessToken(), fpId);
            return;
        }
        IHccmCallback callback = getCallback();
        if (canRetry && signInResult.getStatus().getStatusCode() == 2005) {
            LogC.errorWithFlagRaw(LOG_TAG, "HmsAccountManager signIn at fail but retry", false);
            signIn(activity, fpId, userId, false);
        } else if (signInResult.getStatus().getStatusCode() == 2005) {
            LogC.errorWithFlagRaw(LOG_TAG, "HmsAccountManager signIn at fail, network error", false);
            if (callback != null) {
                callback.hccmRequestCertificateFail(1020);
            }
        } else if (signInResult.getStatus().getStatusCode() == 2) {
            if (callback != null) {
                callback.hccmRequestCertificateFail(-14);
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "HmsAccountManager signIn at fail", false);
            if (callback != null) {
                callback.hccmRequestCertificateFail(1017);
            }
        }
    }

    public void queryCertificate(Activity activity, String fpId) {
        String userId = AccountManager.getInstance().getUserId2();
        if (TextUtils.isEmpty(userId)) {
            IHccmCallback callback = getCallback();
            if (callback != null) {
                callback.hccmneedRegister();
            }
        }
        PayHccmResponse queryPayCertificate = PayHccmRequestManager.getInstance().queryPayCertificate(AccountManager.getInstance().getUserId2());
        if (queryPayCertificate.getReturnCode() == 0 && !TextUtils.isEmpty(queryPayCertificate.getReturnStr())) {
            LogC.infoWithFlag(LOG_TAG, "have exist hccm signature", false);
            queryPayCertificate.setFpID(fpId);
            IHccmCallback callback = getCallback();
            if (callback != null) {
                callback.onHccmResponse(11112, queryPayCertificate);
            }
            return;
        }
        signIn(activity, fpId, userId, true);
    }

    public final void signIn(final Activity activity, final String fpId, final String userId, final boolean canRetry) {
        HmsAccountManager.getInstance(activity).signIn(
                signInResult -> PayHccmController.this.handleSignInResult(userId, fpId, canRetry, activity, signInResult));
    }

    public final void updateCertificate(final String userId, final String accessToken, final String fpId) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "updatePayCertificate", new Runnable() {
            public void run() {
                X509Certificate loadCaCertificate = CertificateManager.loadCaCertificate("ca_certificate.cer");
                PayHccmResponse updatePayCertificate = PayHccmRequestManager.getInstance().updatePayCertificate(userId, accessToken, loadCaCertificate, null);
                if (updatePayCertificate.getReturnCode() == 0) {
                    updatePayCertificate.setFpID(fpId);
                    IHccmCallback callback = PayHccmController.this.getCallback();
                    if (callback != null) {
                        callback.onHccmResponse(11111, updatePayCertificate);
                    }
                } else if (updatePayCertificate.getReturnCode() == -13) {
                    IHccmCallback callback = PayHccmController.this.getCallback();
                    if (callback != null) {
                        callback.hccmRequestCertificateFail(-13);
                    }
                } else {
                    IHccmCallback callback = PayHccmController.this.getCallback();
                    if (callback != null) {
                        callback.hccmRequestCertificateFail(1016);
                    }
                    LogC.errorWithFlagRaw(PayHccmController.LOG_TAG, "HmsAccountManager signIn at fail", false);
                }
            }
        });
    }
}

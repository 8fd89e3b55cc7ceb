/*
 * Exposes the certificate and biometric-key operations of the PayHccmRequestManager singleton as
 * static calls, and after most of them sends an event through report and
 * HiAnalyticsWrapper.reportDev, named by a BioCert constant and carrying either the outcome or the
 * response's return code. Responses are handed back wrapped in HccmResponseWrapper. Binding falls
 * back to PayHccmRequestManagerBackUp when the primary manager returns false. The static
 * synchronized methods share the lock of the HccmWrapper class, so an abandon and a query never
 * run at the same time.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import androidx.annotation.NonNull;

import com.huawei.pay.logic.hccm.KeyGenCallback;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.HiAnalyticsWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.security.Signature;
import java.security.cert.X509Certificate;

/**
 * HccmWrapper
 *
 */
public class HccmWrapper {
    private static final String TAG = "HccmWrapper";

    /**
     * Event names passed to report; SCENE_ID is sent with every event, and each other constant
     * names one operation.
     */
    public interface BioCert {
        String SCENE_ID = "PetalPay_Bio_cert";
        String GEN_KEY = "PetalPay_Bio_cert_gen_key";
        String BIND = "PetalPay_Bio_cert_bind";
        String QUERY = "PetalPay_Bio_cert_query";
        String UPDATE = "PetalPay_Bio_cert_update";
        String ABANDON = "PetalPay_Bio_cert_abandon";
        String SIGN = "PetalPay_Bio_cert_sign";
    }

    public static synchronized void abandonCertificatate(String str) {
        LogPetalPay.info(TAG, "abandonCertificatate");
        PayHccmRequestManager.getInstance().abandonCertificatate(str);
        report(BioCert.ABANDON, "");
    }

    /**
     * Tries the primary manager first and calls the backup only when it returns false, so the
     * event reports the final outcome: primary false and backup true gives "success: true".
     */
    public static boolean bindBiometricAuth(String str, int i, boolean z) {
        boolean bindBiometricAuth = PayHccmRequestManager.getInstance().bindBiometricAuth(str, i, z);
        if (!bindBiometricAuth) {
            bindBiometricAuth = PayHccmRequestManagerBackUp.getInstance().bindBiometricAuth(str, i, z);
        }
        report(BioCert.BIND, "success: " + bindBiometricAuth);
        return bindBiometricAuth;
    }

    public static boolean checkCerificateValidate(String str, String str2) {
        return PayHccmRequestManager.getInstance().checkCerificateValidate(str, str2);
    }

    /**
     * Results come back through the callback rather than a return value: success reports "success"
     * and then runs none, while an error reports "fail: " plus the code and passes that code to
     * one.
     */
    public static void executeGenKeyRequest(String str, String str2, @NonNull final Caller.None none,
                                            @NonNull final Caller.One<Integer> one) throws Exception {
        PayHccmRequestManager.getInstance().executeGenKeyRequest(str, str2, new KeyGenCallback() {
            @Override
            public void onSuccess() {
                HccmWrapper.report(BioCert.GEN_KEY, "success");
                none.onCall();
            }

            @Override
            public void onError(int i) {
                HccmWrapper.report(BioCert.GEN_KEY, "fail: " + i);
                one.onCall(i);
            }
        });
    }


    public static Signature getSignature() {
        return PayHccmRequestManager.getInstance().getSignature();
    }

    public static boolean isSupportPayCertificate() {
        return PayHccmUtil.getInstance().isSupportPayCertificate();
    }

    /**
     * Reports the return code as text before wrapping the response, so code 0 is sent as "0".
     */
    public static synchronized HccmResponseWrapper queryPayCertificate(String str) {
        LogPetalPay.info(TAG, "queryPayCertificate");
        PayHccmResponse queryPayCertificate = PayHccmRequestManager.getInstance().queryPayCertificate(str);
        report(BioCert.QUERY, "" + queryPayCertificate.getReturnCode());
        return new HccmResponseWrapper(queryPayCertificate);
    }

    /**
     * Sends str both as the first argument and as the fourth, with SCENE_ID third and the detail
     * str2 fifth; the remaining arguments are empty strings or null.
     */
    private static void report(String str, String str2) {
        HiAnalyticsWrapper.reportDev(str, "", BioCert.SCENE_ID, str, str2, "", "", "", null);
    }

    public static HccmResponseWrapper signData(String str) {
        LogPetalPay.info(TAG, "signData");
        PayHccmResponse signData = PayHccmRequestManager.getInstance().signData(str);
        report(BioCert.SIGN, "" + signData.getReturnCode());
        return new HccmResponseWrapper(signData);
    }

    /**
     * Passes the account id read from HwAccountManagerWrapper to the manager's signatureInit.
     */
    public static void signatureInit() {
        PayHccmRequestManager.getInstance().signatureInit(HwAccountManagerWrapper.getAccountId());
    }

    public static HccmResponseWrapper updatePayCertificate(String str, String str2, X509Certificate x509Certificate,
                                                           X509Certificate x509Certificate2) {
        LogPetalPay.info(TAG, "updatePayCertificate");
        PayHccmResponse updatePayCertificate = PayHccmRequestManager.getInstance().updatePayCertificate(str, str2, x509Certificate, x509Certificate2);
        report(BioCert.UPDATE, "" + updatePayCertificate.getReturnCode());
        return new HccmResponseWrapper(updatePayCertificate);
    }
}

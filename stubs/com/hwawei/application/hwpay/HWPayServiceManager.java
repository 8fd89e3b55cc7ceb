// Stand-in for the pay service's HWPayServiceManager: enrols an app certificate with the
// device's certificate service. A plain device has none, so enrolment always fails.
package com.hwawei.application.hwpay;

import com.huawei.security.hccm.EnrollmentException;
import com.huawei.security.hccm.common.callback.EnrollCertificateCallback;

import org.bouncycastle.asn1.x500.X500Name;
import org.json.JSONObject;

import java.security.cert.X509Certificate;

public class HWPayServiceManager {
    private static final int ERROR_NO_SERVICE = -1;

    public HWPayServiceManager() throws EnrollmentException {
    }

    public void initializeCertParams(X500Name subject, String alias, TokenInfo token, JSONObject settings,
            String caAddress, X509Certificate raCert, X509Certificate caCert, String padding,
            EnrollCertificateCallback callback) throws EnrollmentException {
    }

    public void enrollAppCertificate() throws EnrollmentException {
        throw new EnrollmentException("no certificate service on this device", ERROR_NO_SERVICE);
    }
}

// Stand-in for the Honor pay service's HnPayServiceManager: enrols an app certificate with the
// device's certificate service. A plain device has none, so enrolment always fails.
package com.hihonor.application.hnpay;

import com.hihonor.security.hccm.EnrollmentException;
import com.hihonor.security.hccm.common.callback.EnrollCertificateCallback;

import org.bouncycastle.asn1.x500.X500Name;
import org.json.JSONObject;

import java.security.cert.X509Certificate;

public class HnPayServiceManager {
    private static final int ERROR_NO_SERVICE = -1;

    public HnPayServiceManager() throws EnrollmentException {
    }

    public void initializeCertParams(X500Name subject, String alias, TokenInfo token, JSONObject settings,
            String caAddress, X509Certificate raCert, X509Certificate caCert, String padding,
            EnrollCertificateCallback callback) throws EnrollmentException {
    }

    public void enrollAppCertificate() throws EnrollmentException {
        throw new EnrollmentException("no certificate service on this device", ERROR_NO_SERVICE);
    }
}

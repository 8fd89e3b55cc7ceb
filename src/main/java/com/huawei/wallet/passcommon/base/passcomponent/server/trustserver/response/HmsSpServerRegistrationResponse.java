package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;

/**
 * Registration result; the only added data is the certificate.
 */
public class HmsSpServerRegistrationResponse extends HmsSpServerResponse {
    private Certificate certificate;

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }
}

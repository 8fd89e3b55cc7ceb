/*
 * Holds a registration reply with a Certificate object next to the inherited result code; the
 * field name matches the CERTIFICATE key constant.
 */
package com.huawei.wallet.base.pass.third.server.response;

import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;

public class HmsSpServerRegistrationResponse extends HmsSpServerResponse {
    private Certificate certificate;

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }
}

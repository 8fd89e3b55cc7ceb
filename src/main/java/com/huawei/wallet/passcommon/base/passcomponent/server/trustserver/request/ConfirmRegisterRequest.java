/*
 * Carries a pass type identifier, a serial number and a Certificate for a registration
 * confirmation, with no logic beyond getting and setting them.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;

public class ConfirmRegisterRequest {
    /**
     * Stored by reference; setCertificate does not copy the Certificate it is given.
     */
    private Certificate certificate;
    private String passTypeIdentifier;
    private String serialNumber;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Certificate getCertificate() {
        return this.certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }
}

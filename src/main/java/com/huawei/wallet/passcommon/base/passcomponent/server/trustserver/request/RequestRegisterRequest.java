/*
 * Names one pass by its type identifier and serial number for a register request; nothing is
 * checked, and both stay null until set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

public class RequestRegisterRequest {
    private String passTypeIdentifier;
    private String serialNumber;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}

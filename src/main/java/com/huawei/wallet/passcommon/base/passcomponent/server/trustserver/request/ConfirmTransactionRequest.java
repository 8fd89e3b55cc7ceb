/*
 * Holds the four strings of a transaction confirmation (pass type identifier, serial number,
 * transaction type and transaction content), each null until set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

/**
 * No link between transType and transContent is checked here; any pair of values is accepted.
 */
public class ConfirmTransactionRequest {
    private String passTypeIdentifier;
    private String serialNumber;
    private String transContent;
    private String transType;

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

    public String getTransType() {
        return this.transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTransContent() {
        return this.transContent;
    }

    public void setTransContent(String transContent) {
        this.transContent = transContent;
    }
}

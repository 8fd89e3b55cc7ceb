package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

/**
 * A third party's personalize request for a pass: the pass type, its serial number and the
 * token.
 */
public class RequestPersonalizeRequest {
    private String passTypeIdentifier;
    private String serialNumber;
    private String token;

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

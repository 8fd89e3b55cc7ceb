package com.huawei.wallet.passcommon.base.passcomponent.model;

/**
 * The device-linked part of a pass: the NFC kind of card it stands for, its serial number, the
 * service that manages it, its token and the service provider's public key.
 */
public class LinkDevicePass {
    private String nfcType;
    private String serialNumber;
    private String webServiceURL;
    private String token;
    private String spPublickey;
    private String passVersion;
    private String authInfo;
    private String callbackForNonSECard;

    public String getNfcType() {
        return nfcType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getWebServiceURL() {
        return webServiceURL;
    }

    public String getToken() {
        return token;
    }

    public String getSpPublickey() {
        return spPublickey;
    }

    public String getPassVersion() {
        return passVersion;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getCallbackForNonSECard() {
        return callbackForNonSECard;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSpPublickey(String spPublickey) {
        this.spPublickey = spPublickey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }
}

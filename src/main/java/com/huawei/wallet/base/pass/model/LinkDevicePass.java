package com.huawei.wallet.base.pass.model;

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
}

/*
 * Mutable holder for the inputs of one pass update download: the authorization token, the parts of
 * the update URL, the card type and the file suffix, all read by HmsUpdatePassDataTask.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

public class HmsUpdatePassDataTaskBean {
    /**
     * Kept raw; the download task adds the scheme word and the Base64 encoding.
     */
    private String authorizationToken;

    private String passTypeIdentifier;

    private String serialNumber;

    /**
     * Passed, with the URL and the card type, to PassFileOperation.getFilePath to name the local
     * file.
     */
    private String suffix;

    private String passUrl;

    private String version;

    /**
     * Compared as text; only "1" and "2" make the download task fetch the file.
     */
    private String cardType;

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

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

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPassUrl() {
        return this.passUrl;
    }

    public void setPassUrl(String passUrl) {
        this.passUrl = passUrl;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}

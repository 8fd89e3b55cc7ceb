/*
 * Holds the inputs of one pass update for HmsUpdatePassDataTask: the token, base URL, pass
 * identity, version, card type and file suffix. Values are set through plain setters and read back
 * unchanged, with no checks.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

public class HmsUpdatePassDataTaskBean {

    /**
     * Sent raw as the query pass token and, Base64-encoded, in the Authorization header.
     */
    private String authorizationToken;

    /**
     * Base of both the update download URL and the pass query URL.
     */
    private String passUrl;

    /**
     * Passed to PassFileOperation.getPassFilePath when the local file path is chosen.
     */
    private String suffix;

    private String passTypeIdentifier;

    private  String serialNumber;

    private String version;

    /**
     * "1" takes the pass-query route and "2" the direct download; other values start no request.
     */
    private String cardType;

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getPassUrl() {
        return passUrl;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getVersion() {
        return version;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPassUrl(String passUrl) {
        this.passUrl = passUrl;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

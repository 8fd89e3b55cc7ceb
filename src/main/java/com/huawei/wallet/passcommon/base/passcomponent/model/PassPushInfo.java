/*
 * Carries the data for one pass push: an authorization token, a pass type identifier, a push key,
 * a serial number, a type string, a web service URL and a retry count. Each field is a plain value
 * with an unchecked getter and setter.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

public class PassPushInfo {
    private String authorizationToken;
    private String passTypeIdentifier;
    private String pushKey;
    /**
     * Starts at 0; nothing in this class increments it, so any retry counting is up to the caller
     * through setRetryCount.
     */
    private int retryCount;
    private String serialNumber;
    private String type;
    /**
     * Stored as a plain string and never parsed or validated here, so a malformed URL is kept as
     * given.
     */
    private String webServiceURL;

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPushKey() {
        return this.pushKey;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getType() {
        return this.type;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }
}

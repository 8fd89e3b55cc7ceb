/*
 * Holds the details needed to handle one push for a pass: a type, pass type and serial
 * identifiers, an authorization token, a web service URL, a push key and a retry counter. All
 * values are plain fields with getters and setters. Nothing here validates, formats or combines
 * them.
 */
package com.huawei.wallet.base.pass.model;

public class PassPushInfo {
    private String authorizationToken;

    private String passTypeIdentifier;

    private String pushKey;

    /**
     * Starts at 0. The count changes only through setRetryCount, because this class never
     * increments it itself.
     */
    private int retryCount;

    private String serialNumber;

    private String type;

    private String webServiceURL;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    /**
     * The URL is kept as an unchecked string. Any parsing or validation happens in the code that
     * reads it.
     */
    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getPushKey() {
        return this.pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }
}

/*
 * Base body for personalize requests that holds the pass type identifier, pass version, serial
 * number, transaction id and user device id. prepareSignStr joins these five values, and
 * prepareSignStrForNonPay delegates to whatever prepareSignStr the runtime class provides.
 * Subclasses override one or both methods to add their own keys.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * HmsSpServerRequestBody class
 *
 */
public class HmsSpServerRequestBody {
    private String passTypeIdentifier;

    private String passVersion;

    private String serialNumber;

    private String transId;

    private String userDeviceId;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPassVersion() {
        return this.passVersion;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getUserDeviceId() {
        return this.userDeviceId;
    }

    public String prepareSignStr() {
        // Reads the fields directly, so a subclass that overrides the getters does not change this
        // string. Null values are concatenated as "null".
        return "passTypeIdentifier" + "=" + this.passTypeIdentifier + "&" + "passVersion" + "=" + this.passVersion + "&" + "serialNumber" + "=" + this.serialNumber + "&" + "transId" + "=" + this.transId + "&" + "userDeviceId" + "=" + this.userDeviceId;
    }

    /**
     * Dispatches virtually, so a subclass that overrides only prepareSignStr gets the same string
     * for both methods.
     */
    public String prepareSignStrForNonPay() {
        return prepareSignStr();
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }
}

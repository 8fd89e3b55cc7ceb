package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * HmsSpServerRequestBody class
 *
 */
public class HmsSpServerRequestBody {
    /**
     * Shared fields for pass server requests. Subclasses extend the signing strings built below.
     */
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

    /**
     * Five pairs in fixed key order joined by '&'. A null field is written as the text null.
     */
    public String prepareSignStr() {
        return "passTypeIdentifier" + "=" + this.passTypeIdentifier + "&" + "passVersion" + "=" + this.passVersion + "&" + "serialNumber" + "=" + this.serialNumber + "&" + "transId" + "=" + this.transId + "&" + "userDeviceId" + "=" + this.userDeviceId;
    }

    /**
     * Defaults to the pay form. Subclasses override it when the non-pay string must differ.
     */
    public String prepareSignStrForNonPay() {
        return prepareSignStr();
    }

    public void setPassTypeIdentifier(String str) {
        this.passTypeIdentifier = str;
    }

    public void setPassVersion(String str) {
        this.passVersion = str;
    }

    public void setSerialNumber(String str) {
        this.serialNumber = str;
    }

    public void setTransId(String str) {
        this.transId = str;
    }

    public void setUserDeviceId(String str) {
        this.userDeviceId = str;
    }
}

/*
 * Request body for a share token: five input fields and a signature, each with a plain getter and
 * setter. prepareSignStr builds the string to be signed from the five input fields, so all of them
 * should be set before it is called.
 */
package com.huawei.wallet.superaccesscard.server.entity;

public class SuperAccessCardShareTokenRequestBody {
    private String inputInfo;
    private String passTypeIdentifier;
    private String serialNumber;
    private String signature;
    private String transId;
    private String userDeviceId;

    public String getInputInfo() {
        return inputInfo;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSignature() {
        return signature;
    }

    public String getTransId() {
        return transId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    /**
     * Keys appear in alphabetical order joined by '&', and the signature itself is left out.
     * Values are inserted raw without URL encoding, so a null field appears as the text null, as
     * in "inputInfo=null&passTypeIdentifier=…".
     */
    public String prepareSignStr() {
        return "inputInfo=" + inputInfo + "&passTypeIdentifier=" + passTypeIdentifier + "&serialNumber=" + serialNumber + "&transId=" + transId + "&userDeviceId=" + userDeviceId;
    }

    public void setInputInfo(String pInputInfo) {
        inputInfo = pInputInfo;
    }

    public void setPassTypeIdentifier(String pPassTypeIdentifier) {
        passTypeIdentifier = pPassTypeIdentifier;
    }

    public void setSerialNumber(String pSerialNumber) {
        serialNumber = pSerialNumber;
    }

    public void setSignature(String pSignature) {
        signature = pSignature;
    }

    public void setTransId(String pTransId) {
        transId = pTransId;
    }

    public void setUserDeviceId(String pUserDeviceId) {
        userDeviceId = pUserDeviceId;
    }
}

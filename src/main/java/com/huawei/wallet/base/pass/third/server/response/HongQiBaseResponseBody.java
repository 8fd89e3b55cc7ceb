/*
 * Holds the five identifiers shared by register and personalize reply bodies: pass type, serial
 * number, version, user device id and trans id. It turns them into the string that the owning
 * response hashes and signs. RequestPersonalizeResponseBody extends it with key and token fields
 * and overrides prepareSignStr.
 */
package com.huawei.wallet.base.pass.third.server.response;

public class HongQiBaseResponseBody {
    private String passTypeIdentifier;
    private String serialNumber;
    private String passVersion;
    private String userDeviceId;
    private String transId;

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

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getPassVersion() {
        return passVersion;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String prepareSignStr() {
        // Reads through the getters, so a subclass that overrides a getter changes the signed
        // text. Keys are in alphabetical order and null values print as "null"; for example, p, 1,
        // s, t and d give
        // "passTypeIdentifier=p&passVersion=1&serialNumber=s&transId=t&userDeviceId=d".
        return "passTypeIdentifier=" + getPassTypeIdentifier()
                + "&passVersion=" + getPassVersion()
                + "&serialNumber=" + getSerialNumber()
                + "&transId=" + getTransId()
                + "&userDeviceId=" + getUserDeviceId();
    }
}

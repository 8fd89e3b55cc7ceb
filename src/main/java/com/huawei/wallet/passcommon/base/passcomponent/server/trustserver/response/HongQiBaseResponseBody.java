/*
 * Holds five string fields shared by pass responses and turns them into one string for signing
 * through prepareSignStr. RequestRegisterResponse hashes and signs that string, and
 * RequestPersonalizeResponseBody extends this class with more fields and its own version of the
 * string.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

public class HongQiBaseResponseBody {
    private String passTypeIdentifier;
    private String serialNumber;
    private String passVersion;
    private String userDeviceId;
    private String transId;

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getPassVersion() {
        return passVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTransId() {
        return transId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    /**
     * Joins key=value pairs with & in alphabetical key order. For example, type A, version 1,
     * serial S, trans T and device D give
     * passTypeIdentifier=A&passVersion=1&serialNumber=S&transId=T&userDeviceId=D. A null field
     * appends the text null, so an unset passVersion gives passVersion=null. Values are not
     * escaped, so an & or = inside a value stays in the output. Any change to the order or format
     * changes the hash that gets signed.
     */
    public String prepareSignStr() {
        StringBuilder bodyStringBuilder = new StringBuilder();
        bodyStringBuilder.append("passTypeIdentifier=");
        bodyStringBuilder.append(getPassTypeIdentifier());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("passVersion=");
        bodyStringBuilder.append(getPassVersion());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("serialNumber=");
        bodyStringBuilder.append(getSerialNumber());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("transId=");
        bodyStringBuilder.append(getTransId());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("userDeviceId=");
        bodyStringBuilder.append(getUserDeviceId());

        return bodyStringBuilder.toString();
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

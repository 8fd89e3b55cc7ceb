/*
 * Holds the four fields of an unregister request and joins them into a sign string in a fixed
 * order. There is no pass version here, unlike HmsSpServerRequestBody.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * HmsSpServerUnregisterBody class
 *
 */
public class HmsSpServerUnregisterBody {
    private String passTypeIdentifier;

    private String serialNumber;

    private String transId;

    private String userDeviceId;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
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
     * Always writes all four keys, in the order passTypeIdentifier, serialNumber, transId,
     * userDeviceId, with null fields appended as "null". Example: p, n, x, d give
     * "passTypeIdentifier=p&serialNumber=n&transId=x&userDeviceId=d".
     */
    public String prepareSignStr() {
        StringBuilder builder = new StringBuilder();
        builder.append("passTypeIdentifier");
        builder.append('=');
        builder.append(this.passTypeIdentifier);
        builder.append('&');
        builder.append("serialNumber");
        builder.append('=');
        builder.append(this.serialNumber);
        builder.append('&');
        builder.append("transId");
        builder.append('=');
        builder.append(this.transId);
        builder.append('&');
        builder.append("userDeviceId");
        builder.append('=');
        builder.append(this.userDeviceId);
        return builder.toString();
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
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

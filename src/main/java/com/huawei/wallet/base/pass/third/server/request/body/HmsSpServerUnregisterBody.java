/*
 * Holds the four identifiers of an unregister request and builds its sign string from them.
 * prepareSignStr joins the identifiers as key=value pairs in alphabetical key order.
 */
package com.huawei.wallet.base.pass.third.server.request.body;

public class HmsSpServerUnregisterBody {
    private String passTypeIdentifier;
    private String serialNumber;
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

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String prepareSignStr() {
        // Null fields appear as "null", not as empty values; for example, p, s, t and u give
        // "passTypeIdentifier=p&serialNumber=s&transId=t&userDeviceId=u".
        return "passTypeIdentifier=" + passTypeIdentifier + "&serialNumber=" + serialNumber
        + "&transId=" + transId + "&userDeviceId=" + userDeviceId;
    }
}

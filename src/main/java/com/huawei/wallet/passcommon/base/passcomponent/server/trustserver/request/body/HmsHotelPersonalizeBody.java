/*
 * Personalize body for the hotel flow that adds a timestamp and a transport public key to the five
 * shared fields of HmsSpServerRequestBody. Its two overrides build the key=value strings the
 * caller signs, inserting the new fields among the inherited ones.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * HmsHotelPersonalizeBody class
 *
 */
public class HmsHotelPersonalizeBody extends HmsSpServerRequestBody {
    private String timestamp;

    private String transPublicKey;

    public String getTimestamp() {
        return timestamp;
    }

    public String getTransPublicKey() {
        return transPublicKey;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody
    public String prepareSignStr() {
        // Keys follow a fixed alphabetical order, and personalizeCert is always written with an
        // empty value. Because the string is built by concatenation, a null field shows up as the
        // text "null". For example, timestamp "100" gives
        // "...&serialNumber=S&timestamp=100&transId=...".
        return "passTypeIdentifier" + "=" + getPassTypeIdentifier() + "&" + "passVersion" + "=" + getPassVersion() + "&" + "personalizeCert" + "=" + "" + "&" + "serialNumber" + "=" + getSerialNumber() + "&" + "timestamp" + "=" + this.timestamp + "&" + "transId" + "=" + getTransId() + "&" + "transPublicKey" + "=" + this.transPublicKey + "&" + "userDeviceId" + "=" + getUserDeviceId();
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody
    public String prepareSignStrForNonPay() {
        // Same as prepareSignStr but without the personalizeCert key, so the two strings differ
        // only by "personalizeCert=&".
        return "passTypeIdentifier" + "=" + getPassTypeIdentifier() + "&" + "passVersion" + "=" + getPassVersion() + "&" + "serialNumber" + "=" + getSerialNumber() + "&" + "timestamp" + "=" + this.timestamp + "&" + "transId" + "=" + getTransId() + "&" + "transPublicKey" + "=" + this.transPublicKey + "&" + "userDeviceId" + "=" + getUserDeviceId();
    }

    public void setTimestamp(String timeStamp) {
        this.timestamp = timeStamp;
    }

    public void setTransPublicKey(String transPublicKey) {
        this.transPublicKey = transPublicKey;
    }
}

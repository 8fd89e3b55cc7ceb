/*
 * Plain holder for the data of a rebate pass card binding: pass type identifier, serial number,
 * phone, open user id, device id and push token.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

/**
 * Has only the default constructor, so each field is null until its setter runs. Setters store
 * values as given, with no trimming or checks, which leaves validation to the code that reads
 * them.
 */
public class BindRebatePassCardRequest {
    private String deviceId;
    private String openUserId;
    private String passTypeIdentifier;
    private String phone;
    private String pushToken;
    private String serialNumber;

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getOpenUserId() {
        return this.openUserId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPushToken() {
        return this.pushToken;
    }
}

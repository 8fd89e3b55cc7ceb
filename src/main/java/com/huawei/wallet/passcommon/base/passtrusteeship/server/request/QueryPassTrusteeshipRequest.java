/*
 * Request bean for querying trusteeship passes by device, card type and pass identifiers. The
 * public fields have getters and setters. passTypeIdentifier, devicePassFlag and appType are
 * private with getters only, so they stay null unless assigned by other means. The device-type
 * accessors override the base request's, so base-class callers use this class's field.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryPassTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    private String passTypeIdentifier;
    private String devicePassFlag;
    private String appType;
    public String cardType;
    public String deviceId;
    public String deviceType;
    /**
     * passId and passNumber are separate fields; setting one does not fill the other.
     */
    public String passId;
    public String passNumber;
    public String passType;
    public String sn;

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Overrides the base accessor so reads through a base-class reference return this class's
     * field.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getSn() {
        return this.sn;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getDevicePassFlag() {
        return devicePassFlag;
    }

    public String getAppType() {
        return appType;
    }
}

/*
 * Carries the filters of a pass trusteeship query: app type, pass type identifier, card type,
 * device id and type, and sn. All six are Strings with plain getter and setter pairs and no
 * validation, so any field left unset is null.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryPassTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    private String appType;
    private String cardType;
    private String deviceId;
    private String deviceType;
    /**
     * Uses the same field name as LoadPassTrusteeshipRequest, so a query and a load can carry the
     * same identifier value.
     */
    private String passTypeIdentifier;
    private String sn;

    public String getAppType() {
        return this.appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

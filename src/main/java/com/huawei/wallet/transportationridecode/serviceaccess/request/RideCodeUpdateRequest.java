/*
 * Update request for an existing ride code, carrying the code together with cplc, device id and
 * pay type.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class RideCodeUpdateRequest extends CardServerBaseRequest {
    public String cplc;
    public String deviceId;
    public String payType;
    public String rideCode;

    public RideCodeUpdateRequest() {
    }

    /**
     * Fills only rideCode, so cplc, deviceId and payType stay null until their setters or fields
     * are assigned.
     */
    public RideCodeUpdateRequest(String rideCode) {
        this.rideCode = rideCode;
    }

    public String getRideCode() {
        return this.rideCode;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}

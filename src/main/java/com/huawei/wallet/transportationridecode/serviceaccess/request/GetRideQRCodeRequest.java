/*
 * Request carrying only a device id on top of CardServerBaseRequest. The no-argument constructor
 * leaves deviceId null until it is set.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetRideQRCodeRequest extends CardServerBaseRequest {
    public String deviceId;

    public GetRideQRCodeRequest() {
    }

    public GetRideQRCodeRequest(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Request body holding one ride code string on top of CardServerBaseRequest, set through the field
 * or its setter.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetRideCodeRequest extends CardServerBaseRequest {
    public String rideCode;

    public String getRideCode() {
        return this.rideCode;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }
}

/*
 * Adds one long timestamp to CardServerBaseRequest. It stays 0 until setTimeStamp is called, and
 * its unit is whatever the caller supplies.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetPhysicalcardConfigRequest extends CardServerBaseRequest {
    public long timeStamp;

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

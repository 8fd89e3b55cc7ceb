/*
 * Trip lookup request built on ServerAccessBaseRequest rather than CardServerBaseRequest. It holds
 * one trip id, which its only constructor requires.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class QueryStationTripRequest extends ServerAccessBaseRequest {
    public String tripId;

    public QueryStationTripRequest(String tripId) {
        this.tripId = tripId;
    }

    public String getTripId() {
        return this.tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}

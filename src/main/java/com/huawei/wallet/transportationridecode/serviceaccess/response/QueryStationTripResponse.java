/*
 * Wraps one RideCodeStationTripInfo on top of ServerAccessBaseResponse. The field is public, so it
 * can be read directly or through the getter, and it stays null until set.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationridecode.bean.RideCodeStationTripInfo;

public class QueryStationTripResponse extends ServerAccessBaseResponse {
    public RideCodeStationTripInfo stationTripInfo;

    public RideCodeStationTripInfo getStationTripInfo() {
        return this.stationTripInfo;
    }

    public void setStationTripInfo(RideCodeStationTripInfo rideCodeStationTripInfo) {
        this.stationTripInfo = rideCodeStationTripInfo;
    }
}

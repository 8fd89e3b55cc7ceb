/*
 * Pairs a station version string with a list of MetroStationInfo entries. Both start null, so a
 * caller must check getMetroStations before iterating, and the version is kept as text with no
 * comparison logic here.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.MetroStationInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.List;

public class QueryMetroStationInfoResponse extends ServerAccessBaseResponse {
    public String stationVersion;

    public List<MetroStationInfo> metroStations;

    public String getStationVersion() {
        return stationVersion;
    }

    public List<MetroStationInfo> getMetroStations() {
        return metroStations;
    }

    public void setStationVersion(String stationVersion) {
        this.stationVersion = stationVersion;
    }

    public void setMetroStations(List<MetroStationInfo> metroStations) {
        this.metroStations = metroStations;
    }
}

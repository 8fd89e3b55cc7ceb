/*
 * Extends CardServerBaseResponse with two separate lists, one of line info and one of station
 * info, each kept in a public field. Nothing here links a station to its line, and each list stays
 * null until it is set.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

public class QueryRideCodeStationListResponse extends CardServerBaseResponse {
    public List<LineInfo> lines;
    public List<StationInfo> stations;

    public List<LineInfo> getLines() {
        return this.lines;
    }

    public List<StationInfo> getStations() {
        return this.stations;
    }

    public void setLines(List<LineInfo> lines) {
        this.lines = lines;
    }

    public void setStations(List<StationInfo> stations) {
        this.stations = stations;
    }
}

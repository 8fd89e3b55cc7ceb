/*
 * Request for the station list of one line in one city. The no-argument constructor leaves
 * cityCode and lineId null for later assignment.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryRideCodeStationListRequest extends CardServerBaseRequest {
    public String cityCode;

    public String lineId;

    public String getCityCode() {
        return this.cityCode;
    }

    public String getLineId() {
        return this.lineId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public QueryRideCodeStationListRequest() {
    }

    public QueryRideCodeStationListRequest(String cityCode, String lineId) {
        this.cityCode = cityCode;
        this.lineId = lineId;
    }
}

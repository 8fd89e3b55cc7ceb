package com.huawei.nfc.carrera.server.card.request;

public class QueryRideCodeStationListRequest extends CardServerBaseRequest {
    private String opId;
    private String serviceId;
    private String cityCode;
    private String lineCode;

    public String getOpId() {
        return this.opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLineCode() {
        return this.lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public QueryRideCodeStationListRequest() {
    }

    public QueryRideCodeStationListRequest(String lineCode, String cityCode) {
        this.lineCode = lineCode;
        this.cityCode = cityCode;
    }
}

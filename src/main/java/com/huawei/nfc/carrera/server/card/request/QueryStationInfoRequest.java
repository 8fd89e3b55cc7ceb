package com.huawei.nfc.carrera.server.card.request;

import java.util.List;

public class QueryStationInfoRequest extends CardServerBaseRequest {
    private String cityCode;
    private List<String> stations;

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<String> getStations() {
        return this.stations;
    }

    public void setStations(List<String> stations) {
        this.stations = stations;
    }
}

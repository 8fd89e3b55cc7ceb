package com.huawei.nfc.carrera.server.card.model;

public class TransactionsStationInfo {
    private String cityCode;
    private String stationId;
    private String stationName;
    private String cityName;
    private String region;
    private String language;

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStationId() {
        return this.stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return this.stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public TransactionsStationInfo copyOf() {
        TransactionsStationInfo copy = new TransactionsStationInfo();
        copy.cityCode = this.cityCode;
        copy.stationId = this.stationId;
        copy.stationName = this.stationName;
        copy.cityName = this.cityName;
        copy.region = this.region;
        copy.language = this.language;
        return copy;
    }
}

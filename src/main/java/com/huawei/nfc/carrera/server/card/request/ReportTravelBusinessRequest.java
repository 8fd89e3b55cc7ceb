package com.huawei.nfc.carrera.server.card.request;

public class ReportTravelBusinessRequest extends CardServerBaseRequest {
    private String cityCode;
    private String cplc;

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}

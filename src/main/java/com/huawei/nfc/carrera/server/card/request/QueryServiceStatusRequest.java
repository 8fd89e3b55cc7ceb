package com.huawei.nfc.carrera.server.card.request;

public class QueryServiceStatusRequest extends CardServerBaseRequest {
    private String service;
    private String paramString;
    private String deviceId;

    public String getService() {
        return this.service;
    }

    public String getParamString() {
        return this.paramString;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public QueryServiceStatusRequest() {
    }

    public QueryServiceStatusRequest(String service) {
        this.service = service;
    }
}

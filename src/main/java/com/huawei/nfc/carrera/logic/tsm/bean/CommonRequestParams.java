package com.huawei.nfc.carrera.logic.tsm.bean;

public class CommonRequestParams {
    private String functionCallId;
    private String seid;
    private String serviceId;

    public CommonRequestParams(String serviceId, String functionCallId, String seid) {
        this.serviceId = serviceId;
        this.functionCallId = functionCallId;
        this.seid = seid;
    }

    public String getFunctionCallId() {
        return functionCallId;
    }

    public String getSeid() {
        return seid;
    }

    public String getServiceId() {
        return serviceId;
    }
}

package com.huawei.nfc.carrera.logic.tsm.business;

public class BaseRequest<T> {
    private T business;
    private String clientVersion;
    private String version;

    public void setBusiness(T business) {
        this.business = business;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String serviceId;
    private String seid;
    private String mobileType;
    private String functionCallId;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setFunctionCallId(String functionCallId) {
        this.functionCallId = functionCallId;
    }

    private String cplc;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}

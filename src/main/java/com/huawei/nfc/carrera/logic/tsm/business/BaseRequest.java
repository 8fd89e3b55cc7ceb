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
}

package com.huawei.nfc.carrera.server.card.request;

public class QueryFaceNumberRequest extends CardServerBaseRequest {
    private String cplc;
    private String appletAid;

    public String getCplc() {
        return this.cplc;
    }

    public String getAppletAid() {
        return this.appletAid;
    }
}

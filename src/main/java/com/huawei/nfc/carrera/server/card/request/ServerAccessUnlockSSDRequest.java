package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessUnlockSSDRequest extends CardServerBaseRequest {
    private String aid;
    private String cplc;

    public String getAid() {
        return this.aid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public ServerAccessUnlockSSDRequest() {
    }

    public ServerAccessUnlockSSDRequest(String cplc, String aid) {
        this.cplc = cplc;
        this.aid = aid;
    }
}

package com.huawei.nfc.carrera.server.card.request;

public class GetPayStatusRequest extends CardServerBaseRequest {
    private String flag;

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}

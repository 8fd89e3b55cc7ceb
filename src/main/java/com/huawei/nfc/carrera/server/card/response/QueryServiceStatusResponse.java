package com.huawei.nfc.carrera.server.card.response;

public class QueryServiceStatusResponse extends CardServerBaseResponse {
    private boolean status;

    public boolean getStatus() {
        return this.status;
    }
}

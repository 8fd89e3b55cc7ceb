package com.huawei.nfc.carrera.server.card.response;

public class QueryTransAmountActivityResponse extends CardServerBaseResponse {
    private String denomination;

    public String getDenomination() {
        return this.denomination;
    }
}
